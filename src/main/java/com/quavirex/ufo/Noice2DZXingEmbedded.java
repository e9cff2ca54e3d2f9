/*
 * Bridges the ZXing embedded scanner and encoder to the game runner. InitScan launches a scan
 * activity limited to QR codes, and onActivityResult turns its outcome into an async event of type
 * n2d_qr_scan. Encode renders text to a PNG in the cache directory and returns its path.
 */
package com.quavirex.ufo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.yoyogames.runner.RunnerJNILib;

import java.io.File;
import java.io.FileOutputStream;

public class Noice2DZXingEmbedded extends RunnerSocial {

    /**
     * Event code passed to CreateAsynEventWithDSMap, the same value QuaviRexAndroidUtils uses.
     */
    private static final int EVENT_OTHER_SOCIAL = 70;
    /**
     * The request code IntentIntegrator uses for initiateScan, so results from other activities
     * are ignored.
     */
    private static final int RC_QR_SCAN = IntentIntegrator.REQUEST_CODE;


    public void InitScan() {
        IntentIntegrator integrator = new IntentIntegrator(RunnerActivity.CurrentActivity);
        integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
        integrator.setPrompt("Scan Host QR Code");
        integrator.setCameraId(0);
        integrator.setBeepEnabled(false);
        integrator.setBarcodeImageEnabled(true);
        integrator.setOrientationLocked(false);
        integrator.initiateScan();
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        Log.i("yoyo", "N2D ZXing-Embedded onActivityResult called. RequestCode: " + requestCode + ". ResponseCode: " + responseCode);

        if (requestCode == RC_QR_SCAN) {
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, responseCode, intent);
            // A cancelled scan yields null contents, which is sent as an empty result, so the
            // runner gets an event for every result carrying this request code.
            String txtResult = "";

            if (result != null) {
                txtResult = result.getContents();
            }

            int event_map = RunnerJNILib.jCreateDsMap(null, null, null);
            RunnerJNILib.DsMapAddString(event_map, "type", "n2d_qr_scan");
            RunnerJNILib.DsMapAddString(event_map, "result", txtResult != null ? txtResult : "");
            RunnerJNILib.CreateAsynEventWithDSMap(event_map, EVENT_OTHER_SOCIAL);
        }
    }

    public String Encode(String data) {
        try {

            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            // The QR image is 170 by 170 pixels.
            Bitmap bitmap = barcodeEncoder.encodeBitmap(data, BarcodeFormat.QR_CODE, 170, 170);

            // createTempFile adds a unique part to the name, so each call writes a new file, and
            // none is deleted here.
            File tempFile = File.createTempFile("temp_qrcode", ".png", RunnerActivity.CurrentActivity.getCacheDir());

            FileOutputStream fos = new FileOutputStream(tempFile);
            // PNG is lossless, so the quality value of 85 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 85, fos);
            fos.close();

            Log.e("yoyo", "HELLO OOO ::: " + tempFile.getAbsolutePath());

            return tempFile.getAbsolutePath();
        }
        catch (Exception e) {
            Log.e("yoyo", "ZXing XXX ::: ", e);
            // Any failure, including an encoding or file error, returns an empty string instead of
            // a path.
            return "";
        }
    }
}

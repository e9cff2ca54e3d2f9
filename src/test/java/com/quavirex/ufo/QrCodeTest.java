/*
 * Tests Noice2DZXingEmbedded. InitScan should start the embedded ZXing CaptureActivity for a
 * result; the answer given back reaches the extension through RunnerActivity's onActivityResult
 * loop and is posted to RunnerJNILib as an event. Encode writes a PNG to the cache directory,
 * which the test decodes with ZXing's QRCodeReader to prove it holds the text.
 */
package com.quavirex.ufo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.yoyogames.runner.RunnerJNILib;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;

/** Jobs 10 and 11: QR scan through the scanner activity, and QR encode to a PNG. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeTest {

    private RunnerActivity activity;
    private Noice2DZXingEmbedded qr;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(RunnerActivity.class).setup().get();
        qr = (Noice2DZXingEmbedded) activity.mExtensions.get("Noice2DZXingEmbedded");
    }

    private IntentForResult scan() {
        qr.InitScan();
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // receiveResult below finds this request by its intent and hands 0xC0DE back with the
        // answer.
        assertEquals(0xC0DE, started.requestCode);
        assertEquals(CaptureActivity.class.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    @Test
    public void scanResultPostsTheTextAndACancelPostsEmpty() {
        Intent answer = new Intent().putExtra("SCAN_RESULT", "host 42").putExtra("SCAN_RESULT_FORMAT", "QR_CODE");
        shadowOf(activity).receiveResult(scan().intent, Activity.RESULT_OK, answer);
        // Each scan() starts a new request; the cancel carries a null Intent and must still post
        // an event.
        shadowOf(activity).receiveResult(scan().intent, Activity.RESULT_CANCELED, null);

        assertEquals(2, RunnerJNILib.events.size());
        assertEquals(70, RunnerJNILib.events.get(0).type);
        assertEquals("n2d_qr_scan", RunnerJNILib.events.get(0).map.get("type"));
        assertEquals("host 42", RunnerJNILib.events.get(0).map.get("result"));
        // A cancelled scan posts an empty result rather than no event.
        assertEquals("", RunnerJNILib.events.get(1).map.get("result"));
    }

    @Test
    public void encodeWritesAPngThatDecodesBack() throws Exception {
        File png = new File(qr.Encode("join game 4711"));
        assertEquals(activity.getCacheDir(), png.getParentFile());

        Bitmap bitmap = BitmapFactory.decodeFile(png.getPath());
        // The decoded ARGB pixels feed RGBLuminanceSource, which turns them into gray levels;
        // HybridBinarizer then thresholds those for the reader.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        assertEquals("join game 4711", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
    }
}

/*
 * Keeps at most one Wi-Fi lock in high-performance or low-latency mode. acquire creates and takes
 * it once, then logs whether it is held, and release frees it and clears the field.
 */
package com.quavirex.ufo;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

public class N2DWifiUtility extends RunnerSocial {

    private WifiManager.WifiLock _wifiLock;

	public void acquire() {
        if (_wifiLock == null) {
            try {
                WifiManager wifiManager = (WifiManager) RunnerActivity.CurrentActivity.getSystemService(Context.WIFI_SERVICE);
                if (wifiManager != null) {
                    // From Android Q (API 29) onward the low-latency mode is used, and older
                    // versions use the high-performance mode.
                    int lockMode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? WifiManager.WIFI_MODE_FULL_LOW_LATENCY : WifiManager.WIFI_MODE_FULL_HIGH_PERF;
                    _wifiLock = wifiManager.createWifiLock(lockMode,"QuaviRex.WifiLock");
                    // Without reference counting, a single release frees the lock however many
                    // times it was acquired.
                    _wifiLock.setReferenceCounted(false);
                    _wifiLock.acquire();
                }
            } catch (Exception e) {
                Log.e("yoyo", "Failed to acquire WifiLock", e);
            }
        }

        // This check also runs when the lock already existed, so each call reports whether the
        // lock is currently held.
        if (_wifiLock != null) {
            if (_wifiLock.isHeld()) {
                Log.i("yoyo", "Acquired WifiLock");
            } else {
                Log.i("yoyo", "Created WifiLock but !isHeld()");
            }
        }
	}

	public void release() {
        if (_wifiLock != null) {
            try {
                _wifiLock.release();
                _wifiLock = null;
            } catch (Exception e) {
                Log.e("yoyo", "Failed to release WifiLock", e);
            }
        }
	}

}

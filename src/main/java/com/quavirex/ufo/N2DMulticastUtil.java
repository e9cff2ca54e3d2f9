/*
 * Holds at most one reference-counted Wi-Fi multicast lock. acquire creates and takes a lock only
 * when the field is empty, and release frees it and clears the field so a later acquire makes a
 * fresh lock.
 */
package com.quavirex.ufo;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

public class N2DMulticastUtil extends RunnerSocial {

    private WifiManager.MulticastLock _multicastLock;

	public void acquire() {
        if (_multicastLock == null) {
            try {
                WifiManager wifi = (WifiManager) RunnerActivity.CurrentActivity.getSystemService(Context.WIFI_SERVICE);
                if (wifi != null) {
                    _multicastLock = wifi.createMulticastLock("multicastLock");
                    // With reference counting each acquire needs its own release. Only one acquire
                    // is made per lock object, so one release frees it.
                    _multicastLock.setReferenceCounted(true);
                    _multicastLock.acquire();
                }
            } catch (Exception e) {
                Log.e("yoyo", "Failed to acquire Wifi multicast lock", e);
            }
        }

	}

	public void release() {
        if (_multicastLock != null) {
            try {
                _multicastLock.release();
                // The field is cleared only if release did not throw.
                _multicastLock = null;
            } catch (Exception e) {
                Log.e("yoyo", "Failed to release Wifi multicast lock", e);
            }
        }
	}

}

/*
 * Reads and writes the instant-app cookie as UTF-8 text and reports whether the app runs as an
 * instant app. Each method fetches PackageManagerCompat lazily, caches it in the field, and falls
 * back to an empty string or 0.0 when none is available.
 */
package com.quavirex.ufo;

import android.util.Log;

import com.google.android.gms.instantapps.InstantApps;
import com.google.android.gms.instantapps.PackageManagerCompat;

import java.nio.charset.StandardCharsets;

public class QuaviRexInstantAppUtil extends RunnerSocial {

	private PackageManagerCompat m_packageManager = null;

	public void ia_set_cookie(final String inCookieData) {
		if (m_packageManager == null) {
			m_packageManager = InstantApps.getPackageManagerCompat(RunnerActivity.CurrentActivity);
		}
		if (m_packageManager == null) {
			Log.i("yoyo-n2d", "ia_set_cookie::::: no pkg manager");
			return;
		}
		byte[] bytes = inCookieData.getBytes(StandardCharsets.UTF_8);

		// The limit applies to the encoded bytes, so a multibyte character counts as more than
		// one. An oversized string leaves the stored cookie unchanged.
		if (bytes.length <= m_packageManager.getInstantAppCookieMaxSize()) {
			m_packageManager.setInstantAppCookie(bytes);
			Log.i("yoyo-n2d", "cookie string is set to " + inCookieData);
		} else {
			Log.i("yoyo-n2d", "cookie string is too long (max is " + m_packageManager.getInstantAppCookieMaxSize());
		}
	}

	public String ia_get_cookie() {
		if (m_packageManager == null) {
			m_packageManager = InstantApps.getPackageManagerCompat(RunnerActivity.CurrentActivity);
		}
		if (m_packageManager == null) {
			Log.i("yoyo-n2d", "ia_get_cookie::::: no pkg manager");
			return "";
		}

		// A missing cookie returns an empty string, just as an empty cookie does.
		byte[] bytes = m_packageManager.getInstantAppCookie();
		if (bytes == null) {
			Log.i("yoyo-n2d", "cookie contains no data");
			return "";
		}

		// reconstruct from byte[]
		try {
			Log.i("yoyo-n2d", "cookie is not null: converting to utf8 string");
			String reply = new String(bytes, StandardCharsets.UTF_8);
			Log.i("yoyo-n2d", "cookie is not null: converted to utf8 string " + reply);
			return reply;
		} catch (Exception e) {
			Log.i("yoyo-n2d", e.toString());
		}

		Log.i("yoyo-n2d", "failed to reconstruct cookie string");
		return "";
	}

	public double ia_is_instant_app() {
		if (m_packageManager == null) {
			m_packageManager = InstantApps.getPackageManagerCompat(RunnerActivity.CurrentActivity);
		}
		if (m_packageManager == null) {
			Log.i("yoyo-n2d", "ia_is_instant_app::::: no pkg manager");
			return 0.0;
		}

		// Returns 1.0 for an instant app and 0.0 otherwise.
		return m_packageManager.isInstantApp() ? 1.0 : 0.0;
	}
}

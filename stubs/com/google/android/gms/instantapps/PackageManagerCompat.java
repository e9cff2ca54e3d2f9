// Stand-in for Google Play services' instant-app package manager, which no registry here serves. It
// hands on to the platform's PackageManager, and keeps the cookie in a file of the app's own storage.
package com.google.android.gms.instantapps;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class PackageManagerCompat {

    private final Context context;

    PackageManagerCompat(Context context) {
        this.context = context;
    }

    private File cookieFile() {
        return new File(context.getFilesDir(), "instant_app_cookie");
    }

    public boolean isInstantApp() {
        return context.getPackageManager().isInstantApp();
    }

    public int getInstantAppCookieMaxSize() {
        return context.getPackageManager().getInstantAppCookieMaxBytes();
    }

    /** Refuses a cookie over the size limit, or one that could not be written. */
    public boolean setInstantAppCookie(byte[] cookie) {
        if (cookie.length > getInstantAppCookieMaxSize()) {
            return false;
        }
        try {
            Files.write(cookieFile().toPath(), cookie);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The stored cookie, or null when there is none. */
    public byte[] getInstantAppCookie() {
        try {
            return cookieFile().exists() ? Files.readAllBytes(cookieFile().toPath()) : null;
        } catch (IOException e) {
            return null;
        }
    }
}

/*
 * Checks QuaviRexInstantAppUtil from a Robolectric RunnerActivity: the cookie round trip with its
 * size limit, and the instant-app flag read from the package's application info.
 */
package com.quavirex.ufo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 18 and 19: the instant-app cookie, and whether the app runs as an instant app. */
@RunWith(RobolectricTestRunner.class)
public class InstantAppTest {

    private RunnerActivity activity;
    private QuaviRexInstantAppUtil instantApp;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(RunnerActivity.class).setup().get();
        instantApp = (QuaviRexInstantAppUtil) activity.mExtensions.get("QuaviRexInstantAppUtil");
    }

    @Test
    public void cookieComesBackAndOneOverTheLimitIsNotStored() {
        // With no cookie stored, the result is an empty string, not null.
        assertEquals("", instantApp.ia_get_cookie());
        instantApp.ia_set_cookie("saved-level-4");
        assertEquals("saved-level-4", instantApp.ia_get_cookie());

        int max = activity.getPackageManager().getInstantAppCookieMaxBytes();
        // Builds max + 1 'x' characters by replacing the NUL chars of a fresh array; that write
        // must fail and leave the old cookie in place.
        instantApp.ia_set_cookie(new String(new char[max + 1]).replace('\0', 'x'));
        assertEquals("saved-level-4", instantApp.ia_get_cookie());
    }

    @Test
    public void instantAppIsOneAndInstalledAppIsZero() {
        assertEquals(0.0, instantApp.ia_is_instant_app(), 0);

        // Setting PRIVATE_FLAG_INSTANT on the shadow package info makes the platform report an
        // instant app, turning the result from 0 to 1.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.privateFlags |= ApplicationInfo.PRIVATE_FLAG_INSTANT;
        assertEquals(1.0, instantApp.ia_is_instant_app(), 0);
    }
}

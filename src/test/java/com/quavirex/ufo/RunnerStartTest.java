/*
 * Checks start-up from the manifest: the application class is RunnerApplication, RunnerJNILib has
 * logged exactly one line, and onCreate has set CurrentActivity and registered all six extensions.
 */
package com.quavirex.ufo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RunnerStartTest {

    @Test
    public void appStartsFromItsManifestWithTheSixExtensions() {
        RunnerActivity activity = Robolectric.buildActivity(RunnerActivity.class).setup().get();

        assertEquals(RunnerApplication.class, RuntimeEnvironment.getApplication().getClass());
        assertEquals(1, ShadowLog.getLogsForTag("RunnerJNILib").size());
        assertSame(activity, RunnerActivity.CurrentActivity);
        // The expected order is the LinkedHashMap's insertion order, taken from the array in
        // onCreate.
        assertEquals(Arrays.asList("N2DFirebaseAnalytics", "N2DMulticastUtil", "N2DWifiUtility",
                "Noice2DZXingEmbedded", "QuaviRexAndroidUtils", "QuaviRexInstantAppUtil"),
                Arrays.asList(activity.mExtensions.keySet().toArray()));
    }
}

/*
 * Drives N2DFirebaseAnalytics through the calls the game runner makes and checks them on the
 * FirebaseAnalytics object, whose public fields record what it was given. Each test builds a fresh
 * RunnerActivity, takes the extension from mExtensions by its simple class name, and gets the
 * analytics object for the same application. The tests pin down the order rules: calls made before
 * firebase_analytics_init leave no trace, and event parameters collect only between event_begin
 * and event_end.
 */
package com.quavirex.ufo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcelable;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics.ConsentStatus;
import com.google.firebase.analytics.FirebaseAnalytics.ConsentType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Jobs 2 to 7: the analytics calls as the runner makes them, read back from what analytics received. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    private N2DFirebaseAnalytics ext;
    private FirebaseAnalytics analytics;

    @Before
    public void start() {
        RunnerActivity activity = Robolectric.buildActivity(RunnerActivity.class).setup().get();
        ext = (N2DFirebaseAnalytics) activity.mExtensions.get("N2DFirebaseAnalytics");
        // getInstance keeps one object per application context, so the fresh application of each
        // test gives a fresh recorder whose collectionEnabled starts as null.
        analytics = FirebaseAnalytics.getInstance(activity);
    }

    @Test
    public void collectionFollowsInitEnableAndDisableOnlyAfterInit() {
        ext.firebase_analytics_enable();
        ext.firebase_analytics_disable();
        // Still null rather than false, so enable and disable made before init reach analytics not
        // at all.
        assertNull(analytics.collectionEnabled);

        // init takes a number; the test expects 0.4 to turn collection off and 0.5 to turn it on.
        ext.firebase_analytics_init(0.4);
        assertFalse(analytics.collectionEnabled);
        ext.firebase_analytics_enable();
        assertTrue(analytics.collectionEnabled);
        ext.firebase_analytics_disable();
        assertFalse(analytics.collectionEnabled);
        // A second init after disable turns collection back on, so init may be called more than
        // once.
        ext.firebase_analytics_init(0.5);
        assertTrue(analytics.collectionEnabled);
    }

    @Test
    public void debugModeLogsOnlyWhenSet() {
        ext.firebase_analytics_init(1);
        ext.firebase_analytics_debug_mode(1);
        ext.firebase_analytics_disable();
        ext.firebase_analytics_debug_mode(0);
        ext.firebase_analytics_enable();

        // Only the disable made while debug mode was 1 should log a "data collection" line under
        // the yoyo tag; the enable after debug_mode(0) logs none, giving a count of 1.
        long debugLines = ShadowLog.getLogsForTag("yoyo").stream().filter(l -> l.msg.contains("data collection")).count();
        assertEquals(1, debugLines);
    }

    @Test
    public void userIdAndPropertyReachAnalytics() {
        ext.firebase_analytics_set_userid("early");
        ext.firebase_analytics_init(1);
        // The ID set before init is neither kept nor replayed by init.
        assertNull(analytics.userId);

        ext.firebase_analytics_set_userid("pilot-7");
        ext.firebase_analytics_set_userproperty("ship", "saucer");
        assertEquals("pilot-7", analytics.userId);
        assertEquals("saucer", analytics.userProperties.get("ship"));
    }

    @Test
    public void currentScreenLogsScreenView() {
        ext.firebase_analytics_init(1);
        ext.firebase_analytics_set_current_screen("hangar");

        assertEquals(1, analytics.events.size());
        assertEquals("screen_view", analytics.events.get(0).first);
        assertEquals("hangar", analytics.events.get(0).second.getString("screen_name"));
        assertEquals("RunnerActivity", analytics.events.get(0).second.getString("screen_class"));
    }

    @Test
    public void eventCarriesAllItsParameters() {
        // This event and its parameter come before init; the final check on "lost" shows they do
        // not leak into the later event.
        ext.firebase_analytics_event_begin("too_early");
        ext.firebase_analytics_event_add_string("lost", "x");
        ext.firebase_analytics_init(1);

        ext.firebase_analytics_event_begin("level_up");
        // A begin while level_up is still open is ignored, so the logged name stays level_up.
        ext.firebase_analytics_event_begin("ignored_while_building");
        ext.firebase_analytics_event_add_string("ship", "saucer");
        ext.firebase_analytics_event_add_string("gone", "soon");
        // Clearing keeps the key with a null value, as the containsKey and getString checks below
        // show.
        ext.firebase_analytics_event_clear_string("gone");
        ext.firebase_analytics_event_add_double("speed", 2.5);
        // -3.9 is expected back as the long -3, so the fraction is cut toward zero, not rounded to
        // -4.
        ext.firebase_analytics_event_add_long("level", -3.9);
        // The array argument is a JSON object with an "array" member; numbers inside come back as
        // doubles, so power 2 reads as 2.0, and the bare JSON array on the next call adds no "bad"
        // key.
        ext.firebase_analytics_event_add_array("items", "{\"array\":[{\"name\":\"laser\",\"power\":2}]}");
        ext.firebase_analytics_event_add_array("bad", "[{\"name\":\"laser\"}]");
        ext.firebase_analytics_event_end();

        assertEquals(1, analytics.events.size());
        assertEquals("level_up", analytics.events.get(0).first);
        Bundle params = analytics.events.get(0).second;
        assertEquals("saucer", params.getString("ship"));
        assertTrue(params.containsKey("gone"));
        assertNull(params.getString("gone"));
        assertEquals(2.5, params.getDouble("speed"), 0);
        assertEquals(-3L, params.getLong("level"));
        Parcelable[] items = params.getParcelableArray("items");
        assertEquals(1, items.length);
        assertEquals("laser", ((Bundle) items[0]).getString("name"));
        assertEquals(2.0, ((Bundle) items[0]).getDouble("power"), 0);
        assertFalse(params.containsKey("bad"));
        assertFalse(params.containsKey("lost"));
    }

    @Test
    public void defaultParametersReachAnalytics() {
        ext.firebase_analytics_init(1);
        // The same add_string call, used between set_begin and set_end, fills the default
        // parameters and logs no event.
        ext.firebase_analytics_set_begin();
        ext.firebase_analytics_event_add_string("build", "beta");
        ext.firebase_analytics_set_end();

        assertEquals("beta", analytics.defaultParameters.getString("build"));
        assertTrue(analytics.events.isEmpty());

        // Defaults set while an event is pending leave that event and the next one working.
        ext.firebase_analytics_event_begin("level_up");
        // Setting defaults while level_up is open must neither lose that event nor block the next
        // begin, hence two logged events.
        ext.firebase_analytics_set_begin();
        ext.firebase_analytics_set_end();
        ext.firebase_analytics_event_end();
        ext.firebase_analytics_event_begin("crash");
        ext.firebase_analytics_event_end();
        assertEquals(2, analytics.events.size());
        assertEquals("crash", analytics.events.get(1).first);
    }

    @Test
    public void consentIsGrantedOrDeniedAsGiven() {
        // The first argument is ad storage and the second analytics storage; the test expects 1 to
        // grant and 0.2 to deny.
        ext.firebase_analytics_set_consent(1, 0.2);

        assertEquals(ConsentStatus.GRANTED, analytics.consent.get(ConsentType.AD_STORAGE));
        assertEquals(ConsentStatus.DENIED, analytics.consent.get(ConsentType.ANALYTICS_STORAGE));
    }
}

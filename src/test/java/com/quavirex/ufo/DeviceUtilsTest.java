/*
 * Exercises the device-side extensions of a Robolectric RunnerActivity: the multicast and Wi-Fi
 * locks through the shadow WifiManager's active lock count, the exit prompt through the shadow
 * dialog and the events RunnerJNILib records, and the toast, string, key capture, preferences and
 * share calls of QuaviRexAndroidUtils. Each test fetches its extension from mExtensions by simple
 * class name, so renaming an extension class breaks the lookup. The dialog test idles the main
 * looper before reading events, so anything the click queued there has run.
 */
package com.quavirex.ufo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.widget.Toast;

import com.yoyogames.runner.RunnerJNILib;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 8, 9 and 12 to 17: the two locks and QuaviRexAndroidUtils, from the running app. */
@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {

    private RunnerActivity activity;
    private QuaviRexAndroidUtils utils;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(RunnerActivity.class).setup().get();
        utils = (QuaviRexAndroidUtils) activity.mExtensions.get("QuaviRexAndroidUtils");
    }

    /**
     * Both locks come from this one WifiManager, so its shadow's active lock count covers
     * whichever lock a test holds.
     */
    private WifiManager wifi() {
        return (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
    }

    @Test
    public void multicastLockIsHeldOnceAndReleased() {
        N2DMulticastUtil multicast = (N2DMulticastUtil) activity.mExtensions.get("N2DMulticastUtil");
        multicast.acquire();
        // A second acquire still leaves one active lock, and a second release must not fail once
        // the count is already zero.
        multicast.acquire();
        assertEquals(1, shadowOf(wifi()).getActiveLockCount());

        multicast.release();
        multicast.release();
        assertEquals(0, shadowOf(wifi()).getActiveLockCount());
    }

    @Test
    public void wifiLockIsHeldAndReleased() {
        N2DWifiUtility wifiUtility = (N2DWifiUtility) activity.mExtensions.get("N2DWifiUtility");
        wifiUtility.acquire();
        wifiUtility.acquire();
        assertEquals(1, shadowOf(wifi()).getActiveLockCount());

        // A single release after two acquires reaches zero, which shows the second acquire added
        // no hold.
        wifiUtility.release();
        assertEquals(0, shadowOf(wifi()).getActiveLockCount());
    }

    @Test
    public void exitPromptPostsGracefulExitOnOkOnly() {
        utils.prompt_exit_game();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.exit_title), shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.exit_text), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel must post no event.
        assertTrue(RunnerJNILib.events.isEmpty());

        utils.prompt_exit_game();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK is expected to post exactly one event, of type 70, whose map has "type" set to
        // graceful_exit.
        assertEquals(1, RunnerJNILib.events.size());
        assertEquals(70, RunnerJNILib.events.get(0).type);
        assertEquals("graceful_exit", RunnerJNILib.events.get(0).map.get("type"));
    }

    @Test
    public void toastIsShortForPositiveValuesElseLong() {
        // The second argument picks the duration: 0.2 gives LENGTH_SHORT and 0 gives LENGTH_LONG.
        utils.show_toast_message("hello", 0.2);
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());

        utils.show_toast_message("bye", 0);
        assertEquals("bye", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void localizedStringFallsBackToTheKey() {
        // The key is looked up as a string resource name; an unknown or empty name comes back
        // unchanged instead of failing.
        assertEquals(activity.getString(R.string.exit_text), utils.get_localized_string("exit_text"));
        assertEquals("no_such_key", utils.get_localized_string("no_such_key"));
        assertEquals("", utils.get_localized_string(""));
    }

    /**
     * The last argument sets the input source, which decides whether the extension takes the key;
     * the -1 is the device ID.
     */
    private boolean press(int action, int keyCode, int source) {
        KeyEvent event = new KeyEvent(0, 0, action, keyCode, 0, 0, -1, 0, 0, source);
        // Going through dispatchKeyEvent runs the activity's full key path, including
        // RunnerActivity's per-extension onKeyDown and onKeyUp loops.
        return activity.dispatchKeyEvent(event);
    }

    @Test
    public void keyboardKeysSetFlagsOnlyWhileConsuming() {
        // Before startConsumingKeys, an A press is not consumed and leaves left at 0.
        assertFalse(press(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A, InputDevice.SOURCE_KEYBOARD));
        assertEquals(0.0, utils.checkLeft(), 0);

        utils.startConsumingKeys();
        assertEquals(1.0, utils.isConsumingKeys(), 0);
        // While consuming, A sets left and space sets up, and both are consumed; D from a gamepad
        // source is neither consumed nor counted, so right stays 0.
        assertTrue(press(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A, InputDevice.SOURCE_KEYBOARD));
        assertTrue(press(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE, InputDevice.SOURCE_KEYBOARD));
        assertFalse(press(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_D, InputDevice.SOURCE_GAMEPAD));
        assertEquals(1.0, utils.checkLeft(), 0);
        assertEquals(1.0, utils.checkUp(), 0);
        assertEquals(0.0, utils.checkRight(), 0);

        // DPAD_RIGHT also sets right, and releasing A clears left.
        assertTrue(press(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, InputDevice.SOURCE_KEYBOARD));
        assertTrue(press(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A, InputDevice.SOURCE_KEYBOARD));
        assertEquals(1.0, utils.checkRight(), 0);
        assertEquals(0.0, utils.checkLeft(), 0);

        utils.endConsumingKeys();
        assertEquals(0.0, utils.isConsumingKeys(), 0);
        // After endConsumingKeys a key up is neither consumed nor seen, so up keeps its last value
        // of 1 instead of being reset.
        assertFalse(press(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SPACE, InputDevice.SOURCE_KEYBOARD));
        assertEquals(1.0, utils.checkUp(), 0);
    }

    @Test
    public void prefsKeepWholeNumbersAndGiveTheDefaultForMissingKeys() {
        // 1250.7 comes back as 1250, so the fraction is dropped; a missing key returns the given
        // default of 7.
        utils.n2d_prefs_set("best_score", 1250.7);
        assertEquals(1250.0, utils.n2d_prefs_get("best_score", 0), 0);
        assertEquals(7.0, utils.n2d_prefs_get("missing", 7), 0);
    }

    @Test
    public void shareTextStartsSendIntent() {
        utils.n2d_share_text("Share", "I saw a UFO");
        // The started intent carries the SEND intent inside its EXTRA_INTENT, as a chooser does,
        // so the test reads it from there.
        Intent started = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, started.getAction());
        assertEquals("text/plain", started.getType());
        assertEquals("I saw a UFO", started.getStringExtra(Intent.EXTRA_TEXT));
    }
}

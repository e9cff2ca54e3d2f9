/*
 * Collects helpers for the game runner: an exit dialog that posts a graceful_exit async event,
 * toasts, string-resource lookup by name, integer preferences, text sharing, and physical-keyboard
 * tracking. The key handlers change the left, right and up flags only while consuming is switched
 * on, and the runner polls them as 1.0 or 0.0. A flag keeps its last value after consuming stops,
 * because onKeyUp then returns before clearing it.
 */
package com.quavirex.ufo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.widget.Toast;

import com.yoyogames.runner.RunnerJNILib;

import java.lang.reflect.Field;

public class QuaviRexAndroidUtils extends ExtensionBase {

    private static final int EVENT_OTHER_SOCIAL = 70;

	//android physical keyboard related
	boolean _consumeKeys = false;
	/**
	 * Set by onKeyDown and cleared by onKeyUp for the matching keys.
	 */
	boolean isLeftDown = false;
	boolean isRightDown = false;
	boolean isUpHeld = false;

	public void prompt_exit_game(){
		// Dialogs must be built on the UI thread, so the work is posted there.
		RunnerActivity.CurrentActivity.runOnUiThread(new Runnable() {
			public void run() {

				String title = RunnerActivity.CurrentActivity.getString(R.string.exit_title);
				String msg = RunnerActivity.CurrentActivity.getString(R.string.exit_text);
				String positiveTxt = RunnerActivity.CurrentActivity.getString(android.R.string.ok);
				String negativeTxt = RunnerActivity.CurrentActivity.getString(android.R.string.cancel);
				int theme = android.R.style.Theme_DeviceDefault_Dialog;

				try {
					// On API 21 and later the Material alert theme replaces the default dialog
					// theme.
					if (Build.VERSION.SDK_INT >= 21) {
						theme = android.R.style.Theme_Material_Dialog_Alert;
					}

					AlertDialog.Builder b = new AlertDialog.Builder(new ContextThemeWrapper(RunnerActivity.CurrentActivity, theme)).setTitle(title).setMessage(msg).setPositiveButton(positiveTxt, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which) {
							// Only the positive button posts an event, and cancel just dismisses
							// the dialog.
							int event_map = RunnerJNILib.jCreateDsMap(null, null, null);
							RunnerJNILib.DsMapAddString(event_map, "type", "graceful_exit");
							RunnerJNILib.CreateAsynEventWithDSMap(event_map, EVENT_OTHER_SOCIAL);
						}
					}).setNegativeButton(negativeTxt, null);


					b.show();
				} catch (Exception ex) {
					Log.e("yoyo", "Failed to show the exit prompt", ex);
				}
			}
		});
	}

	public void show_toast_message(final String message, double isShort) {
		// Any positive value gives a short toast, and zero or a negative value gives a long one: 1
		// gives short, 0 gives long.
		final int length = isShort > 0.0f ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG;

		RunnerActivity.CurrentActivity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					Toast.makeText(RunnerJNILib.ms_context, message, length).show();
				} catch (Exception ex) {
				}
			}
		});
	}


	public String get_localized_string(String key) {
		String out = key;

		// A null or empty key is returned unchanged.
		if (key != null && !key.equals("")) {

			try {
				// Looks up the R.string field whose name exactly matches the key. For example,
				// "exit_title" resolves to its text, while a name with no field throws, is logged,
				// and is returned as given.
				Field resource = R.string.class.getDeclaredField(key);
				int id = resource.getInt(null);

				out = RunnerActivity.CurrentActivity.getString(id);
			} catch (Exception e) {
				Log.i("yoyo", "Localized string resource not found for " + key, e);
			}

		}
		return out;
	}


    //android physical keyboard stuff
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!_consumeKeys) {
            return false;
        }

        // Check that the event came from a physical keyboard
        if ((event.getSource() & InputDevice.SOURCE_KEYBOARD) != InputDevice.SOURCE_KEYBOARD) {
            Log.i("yoyo", "Input not from physical keyboard:: skipping");
            return false;
        }

        // Left arrow and A both set left, D and right arrow set right, and up, W and space set up.
        // Key repeats just set the flag again.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_A: {
                isLeftDown = true;
                return true;
            }

            case KeyEvent.KEYCODE_D:
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                isRightDown = true;
                return true;
            }

            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_SPACE:
            case KeyEvent.KEYCODE_W: {
                isUpHeld = true;
                return true;
            }
        }
        // Other keys return false, so they go on to the default handling.
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (!_consumeKeys) {
            return false;
        }

        // Check that the event came from a physical keyboard
        if ((event.getSource() & InputDevice.SOURCE_KEYBOARD) != InputDevice.SOURCE_KEYBOARD) {
            Log.i("yoyo", "Input not from physical keyboard:: skipping");
            return false;
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_A: {
                isLeftDown = false;
                return true;
            }

            case KeyEvent.KEYCODE_D:
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                isRightDown = false;
                return true;
            }

            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_W:
            case KeyEvent.KEYCODE_SPACE: {
                isUpHeld = false;
                return true;
            }
        }
        return false;
    }

    public double checkLeft() {
        return isLeftDown ? 1.0 : 0.0;
    }

    public double checkRight() {
        return isRightDown ? 1.0 : 0.0;
    }

    public double checkUp() {
        return isUpHeld ? 1.0 : 0.0;
    }

    public void startConsumingKeys() {
        _consumeKeys = true;
    }

    public void endConsumingKeys() {
        _consumeKeys = false;
    }

    public double isConsumingKeys() {
        return _consumeKeys ? 1.0 : 0.0;
    }


    //n2d prefs
    public double n2d_prefs_get(String key, double defaultValue) {
        Context ctx = RunnerJNILib.ms_context;
        // Stored in the "RunnerActivity" preferences file as an int. The default is truncated the
        // same way, so 2.9 becomes 2.
        return ctx.getSharedPreferences("RunnerActivity", Context.MODE_PRIVATE).getInt(key, (int)defaultValue);
    }

    public void n2d_prefs_set(String key, double value) {
        Context ctx = RunnerJNILib.ms_context;
        // The value is truncated to an int before saving, and apply writes it asynchronously.
        ctx.getSharedPreferences("RunnerActivity", Context.MODE_PRIVATE).edit().putInt(key, (int)value).apply();
    }

    public void n2d_share_text(String title, String msg) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, msg);
        shareIntent.setType("text/plain");
        // Opens a chooser with the given title so the user picks the app that receives the plain
        // text.
        RunnerActivity.CurrentActivity.startActivity(Intent.createChooser(shareIntent, title));
    }
}

/*
 * Declares callbacks that share names and parameters with Android Activity hooks for lifecycle,
 * intents, focus, keys, motion, menus, configuration, permissions and dialogs, so an implementing
 * extension can be handed each event. Boolean results follow Android's convention that true means
 * the event was consumed.
 */
package com.quavirex.ufo;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;

public interface IExtensionBase {
    void onStart();
    void onRestart();
    void onStop();
    void onResume();
    void onPause();
    void onNewIntent(Intent intent);

    /**
     * Per Android's convention, requestCode matches the code given when the result-returning
     * activity was started.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onWindowFocusChanged(boolean hasFocus);
    void onDestroy();

    boolean onKeyDown(final int keyCode, KeyEvent event);
    boolean onKeyUp(final int keyCode, KeyEvent event);
    boolean onKeyLongPress(final int keyCode, KeyEvent event);
    boolean onGenericMotionEvent(MotionEvent event);

    boolean dispatchKeyEvent(KeyEvent event);
    boolean dispatchGenericMotionEvent(MotionEvent event);

    boolean onCreateOptionsMenu(Menu menu);
    boolean onOptionsItemSelected(MenuItem item);

    boolean onTouchEvent(MotionEvent event);
    boolean performClick();
    void onConfigurationChanged(Configuration newConfig);
    /**
     * As in Android, grantResults is parallel to permissions, with one grant state per requested
     * permission at the same index.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    Dialog onCreateDialog(int ID);
}

/*
 * Supplies a no-op default for every hook of IExtensionBase, so each extension subclasses it and
 * overrides only what it needs, while RunnerActivity can call any hook on every extension it
 * holds.
 */
package com.quavirex.ufo;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;

/**
 * Does nothing for every callback; boolean callbacks return false and onCreateDialog returns null.
 * Extensions override only the callbacks they need.
 */
public class ExtensionBase implements IExtensionBase {
    public void onStart() {}
    public void onRestart() {}
    public void onStop() {}
    public void onResume() {}
    public void onPause() {}
    public void onNewIntent(Intent intent) {}

    /**
     * RunnerActivity passes every activity result to every extension, so an override has to pick
     * out its own results by requestCode.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    public void onWindowFocusChanged(boolean hasFocus) {}
    public void onDestroy() {}

    /**
     * Returning false lets RunnerActivity's key loops go on to the next extension and then to the
     * Activity itself; an override that returns true ends that chain for the event.
     */
    public boolean onKeyDown(final int keyCode, KeyEvent event) { return false; }
    public boolean onKeyUp(final int keyCode, KeyEvent event) { return false; }
    public boolean onKeyLongPress(final int keyCode, KeyEvent event) { return false; }
    public boolean onGenericMotionEvent(MotionEvent event) { return false; }

    public boolean dispatchKeyEvent(KeyEvent event) { return false; }
    public boolean dispatchGenericMotionEvent(MotionEvent event) { return false; }

    public boolean onCreateOptionsMenu(Menu menu) { return false; }
    public boolean onOptionsItemSelected(MenuItem item) { return false; }

    public boolean onTouchEvent(MotionEvent event) { return false; }
    public boolean performClick() { return false; }
    public void onConfigurationChanged(Configuration newConfig) {}
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}
    public Dialog onCreateDialog(int ID) { return null; }
}

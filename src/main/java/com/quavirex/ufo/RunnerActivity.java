package com.quavirex.ufo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.yoyogames.runner.RunnerJNILib;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The game's one activity. It creates the extensions that the runner calls by class name, and hands
 * them the Activity callbacks that they override.
 */
public class RunnerActivity extends Activity {

    public static RunnerActivity CurrentActivity;

    /** The extension instances, by simple class name, as the runner looks them up. */
    public final Map<String, IExtensionBase> mExtensions = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CurrentActivity = this;
        RunnerJNILib.ms_context = this;

        IExtensionBase[] extensions = {
            new N2DFirebaseAnalytics(), new N2DMulticastUtil(), new N2DWifiUtility(),
            new Noice2DZXingEmbedded(), new QuaviRexAndroidUtils(), new QuaviRexInstantAppUtil()
        };
        for (IExtensionBase extension : extensions) {
            mExtensions.put(extension.getClass().getSimpleName(), extension);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (IExtensionBase extension : mExtensions.values()) {
            extension.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** An extension that returns true consumes the key; otherwise the Activity handles it. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        for (IExtensionBase extension : mExtensions.values()) {
            if (extension.onKeyDown(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        for (IExtensionBase extension : mExtensions.values()) {
            if (extension.onKeyUp(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }
}

/*
 * Application entry point that, after the multidex base setup, initializes the runner's native
 * library only if it loaded.
 */
package com.quavirex.ufo;

import androidx.multidex.MultiDexApplication;

import com.yoyogames.runner.RunnerJNILib;

public class RunnerApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // Init is skipped when the native library failed to load.
        if (!RunnerJNILib.ms_loadLibraryFailed) {
            RunnerJNILib.Init();
        }
    }

}

/*
 * Runs a scripted session in place of the game engine: it reads the calls file, invokes each named
 * extension method by reflection with its arguments, then idles the main looper and prints what
 * RunnerJNILib and the analytics object collected. Its one test needs the calls system property;
 * without it Paths.get receives null and throws.
 */
package com.quavirex.ufo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.yoyogames.runner.RunnerJNILib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Plays the engine's part: starts the app, then calls each line of the file that -Dcalls names,
 * "Class.function | arg | arg ...", on the extension that RunnerActivity holds.
 */
@RunWith(RobolectricTestRunner.class)
public class RunnerExample {

    @Test
    public void run() throws Exception {
        // Sends Log output to stdout, so extension and analytics logs appear among the printed
        // calls.
        ShadowLog.stream = System.out;
        RunnerActivity activity = Robolectric.buildActivity(RunnerActivity.class).setup().get();

        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            // Splitting on a bar with any spaces around it means no argument can contain one;
            // "QuaviRexAndroidUtils.show_toast_message | hi there | 1" gives the name and the two
            // arguments "hi there" and "1".
            String[] parts = line.split("\\s*\\|\\s*");
            String[] name = parts[0].trim().split("\\.");
            Object extension = activity.mExtensions.get(name[0]);
            for (Method method : extension.getClass().getMethods()) {
                // Methods are matched only by name and argument count, and every match is invoked.
                if (method.getName().equals(name[1]) && method.getParameterCount() == parts.length - 1) {
                    Object[] args = new Object[parts.length - 1];
                    for (int i = 0; i < args.length; i++) {
                        // A double parameter gets the text parsed as a number and any other gets
                        // the text as is, so a parameter of another type fails at invoke.
                        args[i] = method.getParameterTypes()[i] == double.class ? (Object) Double.parseDouble(parts[i + 1]) : parts[i + 1];
                    }
                    // Void methods print null as their result.
                    System.out.println("> " + line + " -> " + method.invoke(extension, args));
                }
            }
        }
        // Runs what the calls queued on the main looper before the results are printed.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("async events: " + RunnerJNILib.events);
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
        System.out.println("analytics: collection=" + analytics.collectionEnabled + " user=" + analytics.userId
                + " properties=" + analytics.userProperties + " events=" + analytics.events
                + " defaults=" + analytics.defaultParameters + " consent=" + analytics.consent);
    }
}

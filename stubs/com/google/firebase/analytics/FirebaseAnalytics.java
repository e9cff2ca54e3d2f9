// Stand-in for Firebase Analytics, which no registry here serves. It sends nothing: it keeps and logs
// what it is given, so that the example and the tests can read it back.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {

    public static final class Event {
        public static final String SCREEN_VIEW = "screen_view";
    }

    public enum ConsentType { AD_STORAGE, ANALYTICS_STORAGE }

    public enum ConsentStatus { GRANTED, DENIED }

    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private final Context context;
    /** Null until the app sets it. */
    public Boolean collectionEnabled;
    public String userId;
    public final Map<String, String> userProperties = new LinkedHashMap<>();
    /** Logged events, in order, each with its parameters. */
    public final List<Pair<String, Bundle>> events = new ArrayList<>();
    public Bundle defaultParameters;
    public final Map<ConsentType, ConsentStatus> consent = new EnumMap<>(ConsentType.class);

    private FirebaseAnalytics(Context context) {
        this.context = context;
    }

    /** One instance for the running application; a new application gets a new one. */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new FirebaseAnalytics(app);
        }
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        Log.i(TAG, "setAnalyticsCollectionEnabled " + enabled);
        collectionEnabled = enabled;
    }

    public void setUserId(String id) {
        Log.i(TAG, "setUserId " + id);
        userId = id;
    }

    public void setUserProperty(String name, String value) {
        Log.i(TAG, "setUserProperty " + name + "=" + value);
        userProperties.put(name, value);
    }

    public void logEvent(String name, Bundle params) {
        Log.i(TAG, "logEvent " + name + " " + params);
        events.add(new Pair<>(name, params));
    }

    public void setDefaultEventParameters(Bundle params) {
        Log.i(TAG, "setDefaultEventParameters " + params);
        defaultParameters = params;
    }

    public void setConsent(Map<ConsentType, ConsentStatus> settings) {
        Log.i(TAG, "setConsent " + settings);
        consent.putAll(settings);
    }
}

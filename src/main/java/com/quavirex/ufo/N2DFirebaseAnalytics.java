/*
 * Wraps one FirebaseAnalytics instance behind flat methods that take strings and doubles, where a
 * double of 0.5 or more counts as true. Events are built in steps: event_begin opens a name and a
 * Bundle, the add methods put keys into that Bundle, and event_end logs it and clears both fields.
 * set_begin and set_end reuse the same Bundle field to send default event parameters, so the two
 * builders share state. The methods that call Firebase return without effect until the instance
 * exists, and only firebase_analytics_init and set_consent create it.
 */
package com.quavirex.ufo;

import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class N2DFirebaseAnalytics extends ExtensionBase {

	// instance of FirebaseAnalytics
	private FirebaseAnalytics mFirebaseAnalytics;

	// event (or default parameters) being built
    private String _eventName;
    /**
     * Null whenever no event or default-parameter set is open; whichever builder opens it first
     * owns it until event_end or set_end clears it.
     */
    private Bundle _eventParams;

	// show what's going on
	private boolean debugMode = false;

    /**
     * Uses the application context of the current runner activity. Callers invoke it lazily when
     * the field is null.
     */
    public void Init() {
	    Log.i("yoyo", "N2DFirebaseGA ::: Init");
	    mFirebaseAnalytics = FirebaseAnalytics.getInstance(RunnerActivity.CurrentActivity.getApplicationContext());
    }

    public void firebase_analytics_debug_mode(double inDebugMode) {
        // Converts the runner's numeric boolean, so 1 turns the extra logs on and 0 or 0.4 leaves
        // them off.
        debugMode = (inDebugMode >= 0.5);
    }

	public void firebase_analytics_init(double inEnable) {
        Log.i("yoyo", "N2DFirebaseGA ::: init");

        // The instance is created once, but the enable flag is applied on every call.
        if (mFirebaseAnalytics == null) {
            Init();
        }

        if (inEnable >= 0.5) {
			firebase_analytics_enable();
		} else {
			firebase_analytics_disable();
		}
        if (debugMode) {
            Log.i("yoyo", "N2DFirebaseGA ::: Initiated, enabled=" + (inEnable >= 0.5 ? "yes" : "no"));
        }

	}

	public void firebase_analytics_enable() {
        if (mFirebaseAnalytics == null) return;
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        if (debugMode) {
            Log.i("yoyo", "N2DFirebaseGA ::: Enabled data collection on the runtime.");
        }
	}

	public void firebase_analytics_disable() {
        if (mFirebaseAnalytics == null) return;
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(false);
        if (debugMode) {
            Log.i("yoyo", "N2DFirebaseGA ::: Disabled data collection on the runtime.");
        }
	}

	public void firebase_analytics_set_userid(String inStr) {
        if (mFirebaseAnalytics == null) return;
        mFirebaseAnalytics.setUserId(inStr);
        if (debugMode) {
            Log.i("yoyo", "N2DFirebaseGA ::: User ID is set as : " + inStr);
        }
	}

	public void firebase_analytics_set_userproperty(String inProperty, String inValue) {
        if (mFirebaseAnalytics == null) return;
        mFirebaseAnalytics.setUserProperty(inProperty, inValue);
        if (debugMode) {
            Log.i("yoyo", "N2DFirebaseGA ::: User Property " + inProperty + " is set as " + inValue);
        }
	}

	public void firebase_analytics_set_current_screen(String inScreenName) {
        if (mFirebaseAnalytics == null) return;

        Bundle bundle = new Bundle();

        bundle.putString("screen_name", inScreenName);
        // The screen class is always the fixed name, whatever screen the caller passes.
        bundle.putString("screen_class", "RunnerActivity");

        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
	}

	public void firebase_analytics_event_begin(String inEventName) {
        if (mFirebaseAnalytics == null) return;

        // A second begin while an event is open is ignored, so the first name is kept. If
        // set_begin already opened a bundle, the name also stays null, so the add calls fill the
        // default-parameter bundle and event_end logs nothing.
        if ((_eventName == null) && (_eventParams == null)) {
            _eventName = inEventName;
            _eventParams = new Bundle();
        }
	}

	/**
	 * Without an open bundle the add methods do nothing. Adding an existing key replaces its
	 * earlier value.
	 */
	public void firebase_analytics_event_add_string(String inKey, String inValue) {
        if (_eventParams != null) {
            _eventParams.putString(inKey, inValue);
        }
	}


	public void firebase_analytics_event_add_double(String inKey, double inValue) {
	    if (_eventParams != null) {
	        _eventParams.putDouble(inKey, inValue);
        }
    }

    public void firebase_analytics_event_add_long(String inKey, double inValue) {
        if (_eventParams != null) {
            // The cast truncates toward zero: 3.9 becomes 3 and -2.7 becomes -2.
            _eventParams.putLong(inKey, (long) inValue);
        }
    }

    public void firebase_analytics_event_add_array(String inKey, String inJSON) {
        if (_eventParams != null) {
            Bundle[] arr = bundleArrayFromJSON(inJSON);
            // An empty or unparsable array adds nothing, so the key stays absent.
            if (arr != null && arr.length > 0) {
                _eventParams.putParcelableArray(inKey, arr);

                Log.i("yoyo", "N2DFirebaseGA ::: added array of size " + arr.length);
            }
        }
    }

	public void firebase_analytics_event_clear_string(String inKey) {
	    if (_eventParams != null) {
	        // Stores a null string under the key instead of removing it, so the key remains in the
	        // bundle.
	        _eventParams.putString(inKey, null);
        }
	}

	public void firebase_analytics_event_end() {
        if (mFirebaseAnalytics == null) return;

        // If the instance is null, the method returns earlier and the open event stays pending for
        // a later call.
        if ((_eventName != null) && (_eventParams != null)) {
            mFirebaseAnalytics.logEvent(_eventName, _eventParams);
            if (debugMode) {
                Log.i("yoyo", "N2DFirebaseGA ::: logging event {" + _eventName + "} with params: " + _eventParams.toString());
            }
            _eventName = null;
            _eventParams = null;
        }
	}

	public void firebase_analytics_set_begin() {
        // An existing bundle is kept, so if an event is open its bundle also becomes the target of
        // the default parameters.
        if (_eventParams == null) {
            _eventParams = new Bundle();
        }
	}

	/**
	 * Passes null if no set_begin came first. The bundle is dropped afterwards, so the next
	 * event_begin starts fresh, unless an event is pending: then event_end still logs it.
	 */
	public void firebase_analytics_set_end() {
        if (mFirebaseAnalytics == null) return;
        mFirebaseAnalytics.setDefaultEventParameters(_eventParams);
        if (_eventName == null) {
            _eventParams = null;
        }
	}

	/**
	 * Creates the instance on demand, so consent can be set before firebase_analytics_init. Both
	 * consent types are always sent, each as granted or denied.
	 */
	public void firebase_analytics_set_consent(double inAdStorageAllowed, double inAnalyticsStorageAllowed) {
        if (mFirebaseAnalytics == null) {
            Init();
        }
        Map<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> consentSettings = new HashMap<>();
        if (inAdStorageAllowed >= 0.5) {
            consentSettings.put(FirebaseAnalytics.ConsentType.AD_STORAGE, FirebaseAnalytics.ConsentStatus.GRANTED);
        } else {
            consentSettings.put(FirebaseAnalytics.ConsentType.AD_STORAGE, FirebaseAnalytics.ConsentStatus.DENIED);
        }

        if (inAnalyticsStorageAllowed >= 0.5) {
            consentSettings.put(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE, FirebaseAnalytics.ConsentStatus.GRANTED);
        } else {
            consentSettings.put(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE, FirebaseAnalytics.ConsentStatus.DENIED);
        }

        mFirebaseAnalytics.setConsent(consentSettings);
    }

    /**
     * Expects an object with an "array" key holding objects. For example,
     * {"array":[{"item":"a","qty":2}]} yields one Bundle with the string item "a" and the double
     * qty 2.0. Each value that is not a string is read with getDouble.
     */
    private Bundle[] bundleArrayFromJSON(String inJSON) {
        final String arrayKey = "array";

        ArrayList<Bundle> out = new ArrayList<>();
        try {
            JSONArray arr = new JSONObject(inJSON).getJSONArray(arrayKey);
            for (int i = 0; i < arr.length(); ++i) {
                Bundle b = new Bundle();
                JSONObject o = arr.getJSONObject(i);
                Iterator<String> itr = o.keys();
                while (itr.hasNext()) {
                    String k = itr.next();
                    if (o.get(k) instanceof String) {
                        b.putString(k, o.getString(k));
                    } else {
                        b.putDouble(k, o.getDouble(k));
                    }
                }
                out.add(b);
            }
        } catch (JSONException e) {
            // On a parse error the bundles completed before it are still returned, and if none
            // were completed the result is an empty array.
            Log.i("yoyo", "Failed parsing bundle array from " + inJSON);
        }
        Bundle[] outArr = new Bundle[out.size()];
        out.toArray(outArr);
        return outArr;
    }

}

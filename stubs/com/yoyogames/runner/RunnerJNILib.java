// Stand-in for the game engine's native bridge, which is not rebuilt here. It keeps the DS maps and
// the async events that the extensions post, so that the example and the tests can read them back.
package com.yoyogames.runner;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RunnerJNILib {

    /** An async event as the engine would receive it: its type and its DS map's contents. */
    public static class AsyncEvent {
        public final int type;
        public final Map<String, Object> map;

        AsyncEvent(int type, Map<String, Object> map) {
            this.type = type;
            this.map = map;
        }

        @Override
        public String toString() {
            return type + " " + map;
        }
    }

    /** False: this stand-in is the bridge, and it is always there. */
    public static boolean ms_loadLibraryFailed = false;
    public static Context ms_context;

    private static final Map<Integer, Map<String, Object>> maps = new HashMap<>();
    private static int nextMap = 0;
    /** The posted events, in order. */
    public static final List<AsyncEvent> events = new ArrayList<>();

    /** Starts the runner afresh: no maps and no events yet. */
    public static void Init() {
        maps.clear();
        events.clear();
        Log.i("RunnerJNILib", "runner started");
    }

    /** Creates a DS map holding keys[i] with strings[i], or numbers[i] where that string is null. */
    public static int jCreateDsMap(String[] keys, String[] strings, double[] numbers) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; keys != null && i < keys.length; i++) {
            map.put(keys[i], strings != null && strings[i] != null ? strings[i] : (Object) numbers[i]);
        }
        maps.put(nextMap, map);
        return nextMap++;
    }

    public static void DsMapAddString(int map, String key, String value) {
        maps.get(map).put(key, value);
    }

    /** Posts the map as an event of the given type; the engine owns the map from then on. */
    public static void CreateAsynEventWithDSMap(int map, int type) {
        events.add(new AsyncEvent(type, maps.remove(map)));
    }
}

/*
 * Stand-in for the Umeng analytics SDK's com.umeng.analytics.MobclickAgent (no usable jar is served
 * here). Nothing is sent anywhere: sessions (onResume/onPause) and events are recorded in memory, and
 * the online parameters come from the properties file umeng_online.properties, read from the classpath
 * root or else from stubs/sdk/umeng_online.properties under the working directory (a test can put its own
 * umeng_online.properties in its test resources, which come first on the test classpath).
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class MobclickAgent {

    static final String TAG = "MobclickAgent";
    static final String CONFIG_NAME = "umeng_online.properties";
    static final String CONFIG_FILE = "stubs/sdk/" + CONFIG_NAME;

    /** One recorded event: its id, its attributes (null if none) and when it was recorded. */
    public static class Event {
        public final String id;
        public final Map<String, String> attributes;
        public final long time;

        Event(String id, Map<String, String> attributes, long time) {
            this.id = id;
            this.attributes = attributes;
            this.time = time;
        }

        @Override
        public String toString() {
            return attributes == null ? id : id + attributes;
        }
    }

    static final Object sLock = new Object();
    static Properties sOnlineConfig;
    static final List<Event> sEvents = new ArrayList<Event>();
    static final List<String> sSessions = new ArrayList<String>();
    static String sResumed;
    static boolean sDebugMode;

    public static void setDebugMode(boolean debug) {
        sDebugMode = debug;
    }

    /** Starts a session page for the given context (an activity, or a service around an event). */
    public static void onResume(Context context) {
        synchronized (sLock) {
            sResumed = context.getClass().getName();
            sSessions.add(sResumed);
        }
        if (sDebugMode) {
            Log.i(TAG, "onResume " + context.getClass().getName());
        }
    }

    public static void onPause(Context context) {
        synchronized (sLock) {
            sResumed = null;
        }
        if (sDebugMode) {
            Log.i(TAG, "onPause " + context.getClass().getName());
        }
    }

    public static void onEvent(Context context, String eventId) {
        record(eventId, null);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        record(eventId, map == null ? null : new HashMap<String, String>(map));
    }

    static void record(String eventId, Map<String, String> attributes) {
        Event e = new Event(eventId, attributes, System.currentTimeMillis());
        synchronized (sLock) {
            sEvents.add(e);
        }
        Log.i(TAG, "onEvent " + e);
    }

    /** Reads the online parameters again from umeng_online.properties. */
    public static void updateOnlineConfig(Context context) {
        Properties p = loadOnlineConfig();
        synchronized (sLock) {
            sOnlineConfig = p;
        }
    }

    /** Returns the online parameter, or "" when it is not set. */
    public static String getConfigParams(Context context, String key) {
        Properties p;
        synchronized (sLock) {
            if (sOnlineConfig == null) {
                // Loaded on first use even if updateOnlineConfig was never called, unlike the SDK,
                // which serves only parameters it has already fetched from its server.
                sOnlineConfig = loadOnlineConfig();
            }
            p = sOnlineConfig;
        }
        return p.getProperty(key, "");
    }

    static Properties loadOnlineConfig() {
        Properties p = new Properties();
        InputStream in = null;
        try {
            in = MobclickAgent.class.getClassLoader().getResourceAsStream(CONFIG_NAME);
            if (in == null) {
                File f = new File(CONFIG_FILE);
                if (f.isFile()) {
                    in = new FileInputStream(f);
                }
            }
            if (in != null) {
                p.load(new InputStreamReader(in, "UTF-8"));
            } else {
                Log.w(TAG, CONFIG_NAME + " not found, no online parameters");
            }
        } catch (IOException e) {
            Log.w(TAG, "cannot read " + CONFIG_NAME, e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing to do
                }
            }
        }
        return p;
    }

    // ---- Stand-in only (for tests): what has been recorded ----

    /** The events recorded so far, oldest first. */
    public static List<Event> getRecordedEvents() {
        synchronized (sLock) {
            return Collections.unmodifiableList(new ArrayList<Event>(sEvents));
        }
    }

    /** The class names of the contexts whose sessions were started, oldest first. */
    public static List<String> getRecordedSessions() {
        synchronized (sLock) {
            return Collections.unmodifiableList(new ArrayList<String>(sSessions));
        }
    }

    /** The class name of the context whose session is open, or null. */
    public static String getResumedSession() {
        synchronized (sLock) {
            return sResumed;
        }
    }
}

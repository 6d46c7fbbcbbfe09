/*
 * Stand-in for the JPush SDK's cn.jpush.android.api.JPushInterface (no usable jar is served here). There
 * is no push server: it delivers no push by itself. It keeps its state (initialised, stopped, debug mode,
 * the default notification builder) and the alias and tags it is given, which it reports set (code 0)
 * through the TagAliasCallback. The broadcast actions and extras keep the SDK's names and values, so a
 * test can hand the app's receiver a push in the SDK's own form.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

    static final String TAG = "JPush";

    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";

    static final Object sLock = new Object();
    static boolean sDebugMode;
    static boolean sInited;
    static boolean sStopped;
    static BasicPushNotificationBuilder sDefaultBuilder;
    static String sAlias;
    static Set<String> sTags = Collections.emptySet();

    public static void setDebugMode(boolean debug) {
        sDebugMode = debug;
    }

    public static void init(Context context) {
        synchronized (sLock) {
            // Only the state is marked here. The SDK's init also starts its push service and
            // registers the device.
            sInited = true;
        }
        log("init");
    }

    public static void stopPush(Context context) {
        synchronized (sLock) {
            sStopped = true;
        }
        log("stopPush");
    }

    public static void resumePush(Context context) {
        synchronized (sLock) {
            sStopped = false;
        }
        log("resumePush");
    }

    public static void onResume(Context context) {
        // The SDK counts the activity as seen; nothing to keep here.
    }

    public static void onPause(Context context) {
    }

    public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
        synchronized (sLock) {
            sDefaultBuilder = builder;
        }
    }

    /**
     * Keeps the alias and tags (a null argument leaves the kept value as it is, as in the SDK) and
     * reports the result to the callback. The callback runs on the caller's thread.
     */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        String resultAlias;
        Set<String> resultTags;
        synchronized (sLock) {
            if (alias != null) {
                sAlias = alias;
            }
            if (tags != null) {
                sTags = Collections.unmodifiableSet(new LinkedHashSet<String>(tags));
            }
            resultAlias = sAlias;
            resultTags = sTags;
        }
        log("setAliasAndTags alias=" + resultAlias + " tags=" + resultTags);
        if (callback != null) {
            // This always reports code 0, at once. The SDK sets the alias and tags through its
            // server and can report a failure code.
            callback.gotResult(0, resultAlias, resultTags);
        }
    }

    static void log(String msg) {
        if (sDebugMode) {
            Log.d(TAG, msg);
        }
    }

    // ---- Stand-in only (for tests): the kept state ----

    public static String getKeptAlias() {
        synchronized (sLock) {
            return sAlias;
        }
    }

    public static Set<String> getKeptTags() {
        synchronized (sLock) {
            return sTags;
        }
    }

    public static boolean isStopped() {
        synchronized (sLock) {
            return sStopped;
        }
    }

    public static boolean isInited() {
        synchronized (sLock) {
            return sInited;
        }
    }
}

/*
 * Stand-in for the Umeng update SDK's com.umeng.update.UmengUpdateAgent (no usable jar is served here).
 * There is no update server: every check answers "no update" (status 1) to the listener, on the main
 * thread, and no update dialog is ever shown.
 */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class UmengUpdateAgent {

    static final String TAG = "UmengUpdateAgent";
    static final int STATUS_NO_UPDATE = 1;

    static String sAppkey;
    static boolean sUpdateAutoPopup = true;
    static boolean sUpdateOnlyWifi = true;
    static UmengUpdateListener sUpdateListener;

    public static void setAppkey(String appkey) {
        sAppkey = appkey;
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
        sUpdateAutoPopup = autoPopup;
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        sUpdateOnlyWifi = onlyWifi;
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        sUpdateListener = listener;
    }

    /** Checks for a new version; the answer (always "no update") reaches the listener later. */
    public static void update(Context context) {
        // The appkey and the only-wifi setting are stored but never read here; the SDK answers
        // status 2 when not on wifi, this stub never does.
        Log.i(TAG, "update check: no update");
        final UmengUpdateListener listener = sUpdateListener;
        if (listener == null) {
            // With auto popup the SDK would show a dialog only for an update; there is none.
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onUpdateReturned(STATUS_NO_UPDATE, null);
            }
        });
    }

    /** Shows the dialog for a found update; with no update found there is nothing to show. */
    public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
        if (updateInfo == null) {
            return;
        }
        Log.i(TAG, "showUpdateDialog: no update server, nothing to show");
    }
}

package com.quadania.dudu.core.jni;

import android.content.Context;

import org.talmerio.mycommons.android.log.McLog;

/**
 * Connects the native core to Java once its libraries are loaded (DuduJniHelper.javaInit).
 */
public class JniInit {

    /**
     * The helper registered with native code, which calls its methods back; kept so it stays
     * alive.
     */
    private static DuduJniHelper jniHelper;

    public static void onInit(Context context) {
        McLog.m(JniInit.class, "onInit");
        // Each call makes and registers a new helper, and the previous one is no longer held here.
        jniHelper = new DuduJniHelper();
        jniHelper.Regist();
    }
}

/*
 * Stand-in for libztVideoEngine, the phone's channel video (stubs/host): a Robolectric shadow of
 * VideoEngine's native methods. It receives and decodes nothing (so no frame reaches the screen);
 * it keeps the engine's state (started, ip/port/user) for the app and for tests to read.
 */
package com.quadania.dudu.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import com.quadania.dudu.VideoEngine;

@Implements(VideoEngine.class)
public class ShadowVideoEngine {

    private static volatile boolean started;
    private static volatile String ip;
    private static volatile short port;
    private static volatile int userId;

    @Implementation
    protected void startInit(String ip, short port, int userId) {
        synchronized (ShadowVideoEngine.class) {
            ShadowVideoEngine.ip = ip == null ? null : ip.trim();
            ShadowVideoEngine.port = port;
            ShadowVideoEngine.userId = userId;
            started = true;
        }
    }

    @Implementation
    protected void destory() {
        synchronized (ShadowVideoEngine.class) {
            started = false;
        }
    }

    public static boolean isStarted() {
        return started;
    }

    public static String getIp() {
        return ip;
    }

    public static short getPort() {
        return port;
    }

    public static int getUserId() {
        return userId;
    }

    @Resetter
    public static synchronized void reset() {
        started = false;
        ip = null;
        port = 0;
        userId = 0;
    }
}

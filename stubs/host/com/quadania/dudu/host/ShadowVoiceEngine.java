/*
 * Stand-in for libVoiceEngine, the phone's channel audio (stubs/host): a Robolectric shadow of
 * VoiceEngine's native methods. It plays and records nothing; it keeps the engine's state
 * (started, paused, ip/port/user/mode) for the app and for tests to read.
 */
package com.quadania.dudu.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import com.quadania.dudu.VoiceEngine;

@Implements(VoiceEngine.class)
public class ShadowVoiceEngine {

    private static volatile boolean started;
    private static volatile boolean paused;
    private static volatile String ip;
    private static volatile int userId;
    private static volatile int port;
    private static volatile int mode;
    private static volatile int startCount;

    @Implementation
    protected void StartVoiceEngine(byte[] ipBytes, int userID, int port, int mode) {
        synchronized (ShadowVoiceEngine.class) {
            ShadowVoiceEngine.ip = ipBytes == null ? null : new String(ipBytes).trim();
            ShadowVoiceEngine.userId = userID;
            ShadowVoiceEngine.port = port;
            ShadowVoiceEngine.mode = mode;
            started = true;
            paused = false;
            startCount++;
        }
    }

    @Implementation
    protected void StopVoiceEngine() {
        synchronized (ShadowVoiceEngine.class) {
            started = false;
            paused = false;
        }
    }

    @Implementation
    protected void Pause() {
        synchronized (ShadowVoiceEngine.class) {
            if (started) {
                paused = true;
            }
        }
    }

    @Implementation
    protected void Continue() {
        synchronized (ShadowVoiceEngine.class) {
            paused = false;
        }
    }

    public static boolean isStarted() {
        return started;
    }

    public static boolean isPaused() {
        return paused;
    }

    public static String getIp() {
        return ip;
    }

    public static int getUserId() {
        return userId;
    }

    public static int getPort() {
        return port;
    }

    public static int getMode() {
        return mode;
    }

    /** How often the engine was started since the test began. */
    public static int getStartCount() {
        return startCount;
    }

    @Resetter
    public static synchronized void reset() {
        started = false;
        paused = false;
        ip = null;
        userId = 0;
        port = 0;
        mode = 0;
        startCount = 0;
    }
}

package com.quadania.dudu;

/**
 * Java side of the native voice engine (libVoiceEngine), which plays and records the audio of the
 * current channel. The native core starts and stops it through DuduJniHelper; incoming calls pause
 * and resume it (DuduTelephonReceiver).
 */
public class VoiceEngine {

    static {
        // Loaded when the class is first used, so the native methods are bound before the first
        // call.
        System.loadLibrary("VoiceEngine");
    }

    /**
     * The only instance, since the constructor is private.
     */
    private static VoiceEngine instance = new VoiceEngine();

    public static VoiceEngine getInstance() {
        return instance;
    }

    private VoiceEngine() {
    }

    /**
     * Connects to the channel's voice server at ip (text bytes) and port as user userID; mode is
     * passed through from the native core.
     */
    public native void StartVoiceEngine(byte[] ip, int userID, int port, int mode);

    public native void StopVoiceEngine();

    /** Stops playing and recording, keeping the connection. */
    public native void Pause();

    /** Undoes Pause. */
    public native void Continue();
}

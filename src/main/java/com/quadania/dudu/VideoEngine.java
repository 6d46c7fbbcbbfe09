package com.quadania.dudu;

import android.graphics.Bitmap;

/**
 * Java side of the native video engine (libztVideoEngine), which receives and decodes the video
 * of the current channel. The native core starts and stops it through DuduJniHelper; each decoded
 * frame comes back through callbackVideoFrame and goes to the OnBitmapCallback set by the channel
 * screen.
 */
public class VideoEngine {

    static {
        // Loaded when the class is first used, so the native methods are bound before any call; a
        // missing library throws UnsatisfiedLinkError at that point.
        System.loadLibrary("ztVideoEngine");
    }

    private static VideoEngine instance = new VideoEngine();

    public static VideoEngine getInstance() {
        return instance;
    }

    /**
     * Set and removed on the main thread, read on the engine's thread.
     */
    private volatile OnBitmapCallback onBitmapCallback;

    private VideoEngine() {
    }

    /**
     * Connects to the channel's video server at ip and port as user userId and starts decoding.
     */
    public native void startInit(String ip, short port, int userId);

    /** Stops decoding and closes the connection. */
    public native void destory();

    public void setOnBitmapCallback(OnBitmapCallback callback) {
        onBitmapCallback = callback;
    }

    public void removeBitmapCallback() {
        onBitmapCallback = null;
    }

    /**
     * Called from native code, on the engine's thread, with each decoded frame as ARGB pixels,
     * row by row. Frames that arrive while no callback is set are dropped.
     */
    public void callbackVideoFrame(int[] argb, int width, int height) {
        // Read the volatile field once, so a removeBitmapCallback on the main thread between the
        // check and the call cannot turn it null here.
        OnBitmapCallback callback = onBitmapCallback;
        // createBitmap throws on a zero or negative size, so such frames are dropped with the
        // rest.
        if (callback == null || argb == null || width <= 0 || height <= 0) {
            return;
        }
        // argb must hold at least width * height values, for example 307200 for 640 x 480, or
        // createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
        // Runs on the engine's thread, so a callback that touches views has to post to the main
        // thread.
        callback.onCallback(bitmap);
    }

    /**
     * Receives each decoded frame, on the engine's thread.
     */
    public interface OnBitmapCallback {
        void onCallback(Bitmap bitmap);
    }
}

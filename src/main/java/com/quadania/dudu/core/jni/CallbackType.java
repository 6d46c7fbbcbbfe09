package com.quadania.dudu.core.jni;

/**
 * Thread on which the callback of a native request runs (see JsonReqRespWrap.doCallback).
 */
public enum CallbackType {
    /** Posted to the main thread. */
    UI,
    /** Run on the thread that delivers the reply from native code. */
    Thread
}

package com.quadania.dudu.core.jni;

/**
 * Receives the raw JSON text of the reply to a native request.
 */
public interface OnCmdAccptCallback {

    /**
     * cmd is reply text not yet parsed; implementations parse it themselves.
     */
    void callback(String cmd);
}

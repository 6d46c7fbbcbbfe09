package com.quadania.dudu.core.jni;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests sent to native code that wait for their reply, keyed by the request's userParam.
 * Requests are added on the sending threads and looked up on the thread that delivers the reply,
 * so every access is synchronized.
 */
public class CmdAccptCallbackMap {

    private static CmdAccptCallbackMap instance = new CmdAccptCallbackMap();

    public static CmdAccptCallbackMap getInstance() {
        return instance;
    }

    private final Map<String, JsonReqRespWrap> map = new HashMap<String, JsonReqRespWrap>();

    private CmdAccptCallbackMap() {
    }

    /**
     * A second request with the same userParam replaces the first, whose reply then reaches the
     * newer wrap.
     */
    public synchronized void put(String userParam, JsonReqRespWrap wrap) {
        map.put(userParam, wrap);
    }

    /**
     * Returns null for a null or unknown userParam.
     */
    public synchronized JsonReqRespWrap get(String userParam) {
        if (userParam == null) {
            return null;
        }
        return map.get(userParam);
    }

    /**
     * Returns the wrap removed, or null when none was kept.
     */
    public synchronized JsonReqRespWrap remove(String userParam) {
        if (userParam == null) {
            return null;
        }
        return map.remove(userParam);
    }
}

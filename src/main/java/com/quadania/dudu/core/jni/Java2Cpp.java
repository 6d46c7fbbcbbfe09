package com.quadania.dudu.core.jni;

import com.google.gson.Gson;
import com.quadania.dudu.bean.json.ReqJson;

import org.talmerio.mycommons.android.log.McLog;

/**
 * Sends JSON commands to the native core. Each request is kept in CmdAccptCallbackMap under its
 * userParam until its reply arrives (see Cpp2Java).
 */
public class Java2Cpp {

    private static Java2Cpp instance = new Java2Cpp();

    public static Java2Cpp getInstance() {
        return instance;
    }

    private Gson gson = new Gson();

    private Java2Cpp() {
    }

    /**
     * No callback: the reply can only reach the app through DuduJsonDispatchdProxy.
     */
    public void sendJsonObj(ReqJson req) {
        sendJsonObj(req, null);
    }

    /**
     * The callback, when not null, is posted to the main thread.
     */
    public void sendJsonObj(ReqJson req, OnCmdAccptCallback2 callback) {
        sendJsonObj(req, callback, CallbackType.UI);
    }

    public void sendJsonObj(ReqJson req, OnCmdAccptCallback2 callback, CallbackType type) {
        McLog.m(this, "sendJsonObj");
        // Serialized once; the same text is kept on the wrap, logged and sent.
        String reqJson = gson.toJson(req);
        JsonReqRespWrap wrap = new JsonReqRespWrap();
        // The reply is matched by userParam, so two pending requests must not share one.
        wrap.reqId = req.userParam;
        wrap.reqJson = reqJson;
        wrap.onCmdAccptCallback = callback;
        // A null type keeps the wrap's own default.
        if (type != null) {
            wrap.type = type;
        }
        // Registered before sending, so a reply that comes back at once finds it.
        CmdAccptCallbackMap.getInstance().put(wrap.reqId, wrap);
        McLog.i("reqJson = " + reqJson);
        DuduJniHelper.sendCmdFromJava2Cpp(reqJson);
    }
}

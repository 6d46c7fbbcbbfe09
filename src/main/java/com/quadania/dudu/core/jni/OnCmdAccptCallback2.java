package com.quadania.dudu.core.jni;

import com.google.gson.Gson;
import com.quadania.dudu.bean.json.RespJson;

import org.talmerio.mycommons.android.log.McLog;

/**
 * Callback that receives the reply parsed as a RespJson. A text that cannot be parsed, or an
 * exception thrown while handling the reply, goes to onException instead.
 */
public abstract class OnCmdAccptCallback2 implements OnCmdAccptCallback {

    @Override
    public void callback(String cmd) {
        try {
            // A new Gson per reply; empty text parses to null and is reported through onException.
            RespJson respJson = new Gson().fromJson(cmd, RespJson.class);
            if (respJson == null) {
                throw new IllegalArgumentException("empty response");
            }
            // An exception from onRespJson also goes to onException, after part of the handling
            // may already have run.
            onRespJson(respJson);
        } catch (Exception e) {
            onException(e);
        }
    }

    public abstract void onRespJson(RespJson respJson);

    /**
     * Only logs; subclasses call it through super before their own handling. e may be null.
     */
    public void onException(Exception e) {
        McLog.e("onException", e);
    }
}

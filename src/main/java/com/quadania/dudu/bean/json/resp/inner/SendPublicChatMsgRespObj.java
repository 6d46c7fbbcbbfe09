package com.quadania.dudu.bean.json.resp.inner;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;

/**
 * Result of sending a public chat message; errStr is shown when it failed.
 */
public class SendPublicChatMsgRespObj extends BaseJsonRespObj {

    private static final long serialVersionUID = 1L;

    /**
     * Null when the key is absent, so a caller showing it must handle that.
     */
    @SerializedName("ErrStr")
    public String errStr;

    @Override
    public String toString() {
        return "SendPublicChatMsgRespObj [errStr=" + errStr + "]";
    }

}

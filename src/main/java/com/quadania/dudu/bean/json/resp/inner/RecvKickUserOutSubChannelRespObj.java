/*
 * Carries the text reason sent when the user is removed from a sub-channel.
 */
package com.quadania.dudu.bean.json.resp.inner;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;

/**
 * Push: I was kicked out of a sub-channel.
 */
public class RecvKickUserOutSubChannelRespObj extends BaseJsonRespObj {

    private static final long serialVersionUID = 1L;

    /**
     * reason is null when the key is absent, so check it before display.
     */
    @SerializedName("Reason")
    public String reason;

    @Override
    public String toString() {
        return "RecvKickUserOutSubChannelRespObj [reason=" + reason + "]";
    }

}

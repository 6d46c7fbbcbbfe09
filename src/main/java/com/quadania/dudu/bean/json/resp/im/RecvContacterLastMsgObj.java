/*
 * Holds the chat partner's nickname and online state, read from the keys Nick and OnlineState.
 */
package com.quadania.dudu.bean.json.resp.im;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;

/**
 * Name and online state of the chat partner, answer to ImRequestContacterLastData.
 */
public class RecvContacterLastMsgObj extends BaseJsonRespObj {

    private static final long serialVersionUID = 1L;

    @SerializedName("Nick")
    public String nick;

    /**
     * onlineState stays 0 when the key is absent, so 0 cannot be told apart from a missing value.
     */
    @SerializedName("OnlineState")
    public int onlineState;

    @Override
    public String toString() {
        return "RecvContacterLastMsgObj [nick=" + nick + ", onlineState=" + onlineState + "]";
    }

}

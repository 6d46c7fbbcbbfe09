package com.quadania.dudu.bean.json.resp.inner;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;

/**
 * Push: I was kicked out of the channel and may not enter again for validSeconds.
 */
public class RecvKickUserOutWithTimeRespObj extends BaseJsonRespObj {

    private static final long serialVersionUID = 1L;

    /**
     * In seconds; for example, 300 blocks re-entry for five minutes, which is 300000 ms.
     */
    @SerializedName("ValidSeconds")
    public int validSeconds;

    @Override
    public String toString() {
        return "RecvKickUserOutWithTimeRespObj [validSeconds=" + validSeconds + "]";
    }

}

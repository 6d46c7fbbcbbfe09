package com.quadania.dudu.bean.json.resp.reward;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;

/**
 * Salted MD5 computed by the server (the game-card check code).
 */
public class GetMD5WithSaltObj extends BaseJsonRespObj {

    private static final long serialVersionUID = 1L;

    /**
     * Null when the key is missing; compare with equals, not ==.
     */
    @SerializedName("Output")
    public String output;

    @Override
    public String toString() {
        return "GetMD5WithSaltObj [output=" + output + "]";
    }

}

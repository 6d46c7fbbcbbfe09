/*
 * Reports whether entering a sub-channel worked, with a numeric code and a text reason.
 */
package com.quadania.dudu.bean.json.resp.inner;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;

/**
 * Result of entering a sub-channel; isEnterSucess 1 = entered, otherwise errorStr explains.
 */
public class EnterSubChannelRespObj extends BaseJsonRespObj {

    private static final long serialVersionUID = 1L;

    /**
     * Read isEnterSucess for the outcome; a missing key leaves it 0, which reads as failure.
     */
    @SerializedName("IsEnterSucess")
    public int isEnterSucess;

    /**
     * errorCode and errorStr keep their defaults, 0 and null, when the core leaves them out, so
     * errorStr may be null even on failure.
     */
    @SerializedName("ErrorCode")
    public int errorCode;

    @SerializedName("ErrorStr")
    public String errorStr;

    @Override
    public String toString() {
        return "EnterSubChannelRespObj [isEnterSucess=" + isEnterSucess + ", errorCode=" + errorCode
            + ", errorStr=" + errorStr + "]";
    }

}

/*
 * Carries the current mic time as one int.
 */
package com.quadania.dudu.bean.json.resp.inner;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;

/**
 * Push: time on the mic, in seconds.
 */
public class UpdateMicTimeRespObj extends BaseJsonRespObj {

    private static final long serialVersionUID = 1L;

    /**
     * A missing Time key leaves time at 0.
     */
    @SerializedName("Time")
    public int time;

    @Override
    public String toString() {
        return "UpdateMicTimeRespObj [time=" + time + "]";
    }

}

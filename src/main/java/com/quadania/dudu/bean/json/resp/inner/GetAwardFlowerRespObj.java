package com.quadania.dudu.bean.json.resp.inner;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;

/**
 * Result of collecting the award flowers: how many were got and how many are left.
 */
public class GetAwardFlowerRespObj extends BaseJsonRespObj {

    private static final long serialVersionUID = 1L;

    /**
     * Named after its key "GetFlowerNum", not a getter; Gson fills it as a plain field.
     */
    @SerializedName("GetFlowerNum")
    public int getFlowerNum;

    @SerializedName("RestFlowerNum")
    public int restFlowerNum;

    @Override
    public String toString() {
        return "GetAwardFlowerRespObj [getFlowerNum=" + getFlowerNum
            + ", restFlowerNum=" + restFlowerNum + "]";
    }

}

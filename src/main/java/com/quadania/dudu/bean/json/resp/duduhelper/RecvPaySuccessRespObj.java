/*
 * Carries the coin amounts and the time from a payment-success notice; Gson maps them from JSON
 * and toString prints them.
 */
package com.quadania.dudu.bean.json.resp.duduhelper;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;

public class RecvPaySuccessRespObj extends BaseJsonRespObj {
    private static final long serialVersionUID = 1L;

    /**
     * Amounts are longs, and a key absent from the JSON leaves its value at 0.
     */
    @SerializedName("FillInCoin")
    public long FillInCoin;
    
    @SerializedName("Coin")
    public long Coin;
    
    @SerializedName("Time")
    public long time;

    @Override
    public String toString() {
        return "RecvPaySuccessRespObj [FillInCoin=" + FillInCoin + ", Coin=" + Coin + ", time=" + time + "]";
    }
}

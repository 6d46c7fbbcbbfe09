/*
 * Response body holding the user's flower count. Gson fills flowerNum from the JSON key
 * "FlowerNum", and the field stays 0 when that key is absent.
 */
package com.quadania.dudu.bean.json.resp.user;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;

/**
 * My flower count.
 */
public class GetMyFlowerNumObj extends BaseJsonRespObj {

    private static final long serialVersionUID = 1L;

    @SerializedName("FlowerNum")
    public int flowerNum;

    @Override
    public String toString() {
        return "GetMyFlowerNumObj [flowerNum=" + flowerNum + "]";
    }

}

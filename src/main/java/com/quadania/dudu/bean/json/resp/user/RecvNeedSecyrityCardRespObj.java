package com.quadania.dudu.bean.json.resp.user;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;

/**
 * Push during login: answer the security card; coordinate holds three 2-char cells, e.g. "A1B2C3".
 */
public class RecvNeedSecyrityCardRespObj extends BaseJsonRespObj {

    private static final long serialVersionUID = 1L;

    @SerializedName("Account")
    public String account;

    @SerializedName("Key")
    public String key;

    /**
     * Cell i is the two characters from index 2 * i, so "A1B2C3" splits into A1, B2 and C3.
     */
    @SerializedName("Coordinate")
    public String coordinate;

    @Override
    public String toString() {
        return "RecvNeedSecyrityCardRespObj [account=" + account + ", key=" + key
            + ", coordinate=" + coordinate + "]";
    }

}

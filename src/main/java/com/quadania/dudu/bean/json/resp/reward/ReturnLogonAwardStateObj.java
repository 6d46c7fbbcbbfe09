package com.quadania.dudu.bean.json.resp.reward;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;

/**
 * Login award state (reply 105/1, push 105/103): where the user is in the nine levels and how
 * many draws are left today.
 */
public class ReturnLogonAwardStateObj extends BaseJsonRespObj {

    private static final long serialVersionUID = 1L;

    @SerializedName("Level")
    public int level;

    /**
     * Draws left today. 0 means none remain, and an absent key also reads as 0.
     */
    @SerializedName("RemainCount")
    public int remainCount;

    @Override
    public String toString() {
        return "ReturnLogonAwardStateObj [level=" + level + ", remainCount=" + remainCount + "]";
    }

}

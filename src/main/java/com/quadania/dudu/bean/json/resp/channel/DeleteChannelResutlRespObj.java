package com.quadania.dudu.bean.json.resp.channel;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;

/**
 * Result of deleting a channel from the watch history; isSuccess 1 = deleted.
 */
public class DeleteChannelResutlRespObj extends BaseJsonRespObj {

    private static final long serialVersionUID = 1L;

    /**
     * Any value other than 1 means not deleted. An absent key leaves Gson's default of 0.
     */
    @SerializedName("IsSuccess")
    public int isSuccess;

    @Override
    public String toString() {
        return "DeleteChannelResutlRespObj [isSuccess=" + isSuccess + "]";
    }

}

package com.quadania.dudu.bean.json.resp.inner;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;

/**
 * Result of (un)collecting a channel: the channel's favourite state afterwards (1 = collected).
 */
public class ReturnCollectChannelRespObj extends BaseJsonRespObj {

    private static final long serialVersionUID = 1L;

    /**
     * The field and the method share a name; Gson fills the field under "IsCollect", and callers
     * use the method.
     */
    @SerializedName("IsCollect")
    public int IsCollect;

    /**
     * Only the value 1 counts as collected.
     */
    public boolean isCollect() {
        return IsCollect == 1;
    }

    @Override
    public String toString() {
        return "ReturnCollectChannelRespObj [IsCollect=" + IsCollect + "]";
    }

}

/*
 * Carries the channel's new member count as a single int.
 */
package com.quadania.dudu.bean.json.resp.inner;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;

/**
 * Push: the number of members in the channel changed.
 */
public class NotifyMemberSizeChangeRespObj extends BaseJsonRespObj {

    private static final long serialVersionUID = 1L;

    /**
     * Same JSON key, MemberSize, as the count in a channel list item.
     */
    @SerializedName("MemberSize")
    public int memberSize;

    @Override
    public String toString() {
        return "NotifyMemberSizeChangeRespObj [memberSize=" + memberSize + "]";
    }

}

/*
 * Carries a friend's new online state, keyed by the friend's long user id.
 */
package com.quadania.dudu.bean.json.resp.im;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;

/**
 * Push: a friend's online state changed (states as ReturnFriendsListObj OnlineState).
 */
public class FriendStatusChangedMsgObj extends BaseJsonRespObj {

    private static final long serialVersionUID = 1L;

    @SerializedName("UserId")
    public long userId;

    /**
     * newState is a plain int; a missing key leaves it at 0.
     */
    @SerializedName("NewState")
    public int newState;

    /**
     * Used for logging; prints both fields so pushes can be traced.
     */
    @Override
    public String toString() {
        return "FriendStatusChangedMsgObj [userId=" + userId + ", newState=" + newState + "]";
    }

}

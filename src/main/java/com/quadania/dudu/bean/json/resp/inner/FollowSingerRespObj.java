/*
 * Holds the follow state a singer ends up in after a follow or unfollow request.
 */
package com.quadania.dudu.bean.json.resp.inner;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;

/**
 * Result of following/unfollowing a singer: the resulting state (1 = followed).
 */
public class FollowSingerRespObj extends BaseJsonRespObj {

    private static final long serialVersionUID = 1L;

    /**
     * A missing key leaves isFollow at 0, which reads as not followed.
     */
    @SerializedName("IsFollow")
    public int isFollow;

    @Override
    public String toString() {
        return "FollowSingerRespObj [isFollow=" + isFollow + "]";
    }

}

/*
 * Parses a discussion group's member list into an array of member records. FlockMemberListItem
 * extends the member record, so any field added, renamed or removed here changes flock member
 * parsing too. Each item also inherits firstSpell from ISortObj; it is not filled by parsing and
 * must be set before the list is sorted by initial.
 */
package com.quadania.dudu.bean.json.resp.im;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.ISortObj;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;
import com.quadania.dudu.bean.json.resp.IJsonObj;

import java.util.Arrays;

/**
 * Member list of a discussion group; the array is null when the key is missing.
 */
public class ReturnDiscussMemberListObj extends BaseJsonRespObj {

    private static final long serialVersionUID = 1L;

    /**
     * Gson fills this array from the DiscussMemberList key; callers must check for null before
     * iterating.
     */
    @SerializedName("DiscussMemberList")
    public DiscussMemberListItem[] discussMemberLists;

    /**
     * Arrays.toString prints "null" for a missing array instead of throwing, and calls each item's
     * toString.
     */
    @Override
    public String toString() {
        return "ReturnDiscussMemberListObj [discussMemberLists=" + Arrays.toString(discussMemberLists) + "]";
    }

    /**
     * One discussion member. Extends ISortObj so the list sorts by firstSpell.
     */
    public static class DiscussMemberListItem extends ISortObj implements IJsonObj {

        /**
         * Shared with FlockMemberListItem through inheritance, which declares its own version id.
         */
        private static final long serialVersionUID = 1L;

        /**
         * duDuId is a long, matching the user ids in the other IM payloads.
         */
        @SerializedName("DuDuId")
        public long duDuId;

        @SerializedName("DisplayName")
        public String displayName;

        @SerializedName("FaceFile")
        public String faceFile;

        @SerializedName("Mood")
        public String mood;

        /**
         * onlineState and level stay 0 when their keys are missing.
         */
        @SerializedName("OnlineState")
        public int onlineState;

        @SerializedName("Level")
        public int level;

        @SerializedName("ResidentChannelName")
        public String residentChannelName;

        /**
         * Leaves out firstSpell, so a log line shows only parsed fields; FlockMemberListItem wraps
         * this output in its own.
         */
        @Override
        public String toString() {
            return "DiscussMemberListItem [duDuId=" + duDuId + ", displayName=" + displayName
                + ", faceFile=" + faceFile + ", mood=" + mood + ", onlineState=" + onlineState
                + ", level=" + level + ", residentChannelName=" + residentChannelName + "]";
        }
    }

}

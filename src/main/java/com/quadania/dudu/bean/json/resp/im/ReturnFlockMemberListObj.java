package com.quadania.dudu.bean.json.resp.im;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.ISortObj;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;
import com.quadania.dudu.bean.json.resp.IJsonObj;

import java.util.Arrays;

/**
 * Member list of a flock; the array is null when the key is missing.
 */
public class ReturnFlockMemberListObj extends BaseJsonRespObj {

    private static final long serialVersionUID = 1L;

    @SerializedName("FlockMemberList")
    public FlockMemberListItem[] flockMemberLists;

    @Override
    public String toString() {
        return "ReturnFlockMemberListObj [flockMemberLists=" + Arrays.toString(flockMemberLists) + "]";
    }

    /**
     * One flock member; adminMask 1 = owner, 2 = admin. Extends ISortObj so the list sorts by
     * firstSpell.
     */
    public static class FlockMemberListItem extends ISortObj implements IJsonObj {

        private static final long serialVersionUID = 1L;

        @SerializedName("DuDuId")
        public long duDuId;

        @SerializedName("DisplayName")
        public String displayName;

        @SerializedName("FaceFile")
        public String faceFile;

        @SerializedName("Mood")
        public String mood;

        @SerializedName("OnlineState")
        public int onlineState;

        @SerializedName("AdminMask")
        public int adminMask;

        @SerializedName("Level")
        public int level;

        @SerializedName("ResidentChannelName")
        public String residentChannelName;

        @Override
        public String toString() {
            return "FlockMemberListItem [duDuId=" + duDuId + ", displayName=" + displayName
                + ", faceFile=" + faceFile + ", mood=" + mood + ", onlineState=" + onlineState
                + ", adminMask=" + adminMask + ", level=" + level
                + ", residentChannelName=" + residentChannelName + "]";
        }
    }

}

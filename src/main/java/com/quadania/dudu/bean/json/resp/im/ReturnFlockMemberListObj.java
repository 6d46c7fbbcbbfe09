package com.quadania.dudu.bean.json.resp.im;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;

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
     * One flock member: a discussion member's record plus adminMask (1 = owner, 2 = admin).
     */
    public static class FlockMemberListItem extends ReturnDiscussMemberListObj.DiscussMemberListItem {

        private static final long serialVersionUID = 1L;

        /**
         * Gson leaves 0 when the key is absent, which matches neither owner nor admin.
         */
        @SerializedName("AdminMask")
        public int adminMask;

        @Override
        public String toString() {
            // Puts adminMask first, then the inherited fields, so one bracketed string nests
            // inside another.
            return "FlockMemberListItem [adminMask=" + adminMask + ", " + super.toString() + "]";
        }
    }

}

/*
 * Wraps the friend list. Gson fills friendsLists from the JSON array under FriendsList, and each
 * entry holds a friend's name, id, face file, online state, mood, last message and that message's
 * timestamp. Entries extend ISortObj, so they can be passed wherever that type is expected, and
 * toString prints every entry.
 */
package com.quadania.dudu.bean.json.resp.im;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.ISortObj;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;
import com.quadania.dudu.bean.json.resp.IJsonObj;

import java.util.Arrays;

public class ReturnFriendsListObj extends BaseJsonRespObj {
    private static final long serialVersionUID = 1L;
    @SerializedName("FriendsList")
    public FriendsListItem[] friendsLists;

    @Override
    public String toString() {
        return "ReturnFriendsListObj [friendsLists=" + Arrays.toString(friendsLists) + "]";
    }

    /**
     * Extends ISortObj and also implements IJsonObj, so each entry can be used both as an ISortObj
     * and as an IJsonObj.
     */
    public static class FriendsListItem extends ISortObj implements IJsonObj {

        private static final long serialVersionUID = 1L;

        @SerializedName("DisplayName")
        public String displayName;

        @SerializedName("DuDuId")
        public long duDuId;

        @SerializedName("FaceFile")
        public String faceFile;

        /**
         * Raw integer state from the JSON; 0 when absent.
         */
        @SerializedName("OnlineState")
        public int onlineState;
        
        /**
         * The last-message fields use lower-case keys, lastmsg_content and lastmsg_timestamp,
         * unlike the capitalised keys of the other fields.
         */
        @SerializedName("lastmsg_content")
        public String lastMessage;
        
        @SerializedName("Mood")
        public String mood;

        @SerializedName("lastmsg_timestamp")
        public long lastTimestamp;

        @Override
        public String toString() {
            return "FriendsList [" + "DisplayName=" + displayName + ", DuDuId=" + duDuId + ", FaceFile=" + faceFile + ", OnlineState=" + onlineState + ", "+"LastMessage=" + lastMessage  +", "+"LastTimestamp=" + lastTimestamp +"Mood" + mood  + "]";
        }
    }
}

/*
 * Wraps the server's list of recent contacts. Gson builds one LastContacterItem for each element
 * of the JSON array, and each item records the chat type, the last message with its sender and
 * time, and a group id. toString on the outer class prints every item through Arrays.toString.
 */
package com.quadania.dudu.bean.json.resp.im;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;
import com.quadania.dudu.bean.json.resp.IJsonObj;

import java.util.Arrays;

public class LastContacterObj extends BaseJsonRespObj {
    private static final long serialVersionUID = 1L;

    /**
     * Has no annotation, so the JSON key is list; if that key is missing the array stays null, and
     * toString prints null.
     */
    public LastContacterItem[] list;

    @Override
    public String toString() {
        return "LastContacterObj [list=" + Arrays.toString(list) + "]";
    }

    /**
     * Static nested, so Gson can create items without an enclosing LastContacterObj instance.
     */
    public static final class LastContacterItem implements IJsonObj {

        private static final long serialVersionUID = 1L;

        @SerializedName("chat_type")
        public int chat_type;

        @SerializedName("contacter_name")
        public String contacterName;

        @SerializedName("from_uid")
        public long fromUid;

        @SerializedName("from_nick")
        public String fromNick;

        @SerializedName("id")
        public long id;

        /**
         * The JSON key content fills message, and other_nickname below fills toNickName.
         */
        @SerializedName("content")
        public String message;

        @SerializedName("timestamp")
        public long timeStamp;
        
        @SerializedName("group_id")
        public long  groupID;
        
        @SerializedName("facefile")
        public String facefile;
        
        @SerializedName("other_nickname")
        public String toNickName;
        
        /**
         * Explicit no-arg constructor that Gson uses to create each item.
         */
        public LastContacterItem() {
        }

        @Override
        public String toString() {
            return "lastContacterLists [" + "chatType=" + chat_type + ", contacterName=" + contacterName + ", fromNick="
                    + fromNick + ", fromUid=" + fromUid + "id="+id+ "message="+ message+ "timeStamp="+timeStamp+ "facefile="+facefile+"toNickName="+toNickName + "]";
        }

    }

}

/*
 * Wraps one-to-one chat history. The JSON array under list becomes historyList, one HistoryMsgItem
 * per message, and toString prints them all.
 */
package com.quadania.dudu.bean.json.resp.im;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;
import com.quadania.dudu.bean.json.resp.IJsonObj;

import java.util.Arrays;

public class RecvHistoryListObj extends BaseJsonRespObj {
    private static final long serialVersionUID = 1L;

    /**
     * If list is absent, the array stays null and toString prints null.
     */
    @SerializedName("list")
    public HistoryMsgItem[] historyList;

    @Override
    public String toString() {
        return "RecvHistoryListObj [historyLists=" + Arrays.toString(historyList) + "]";
    }

    public static class HistoryMsgItem implements IJsonObj {

        private static final long serialVersionUID = 1L;

        /**
         * Field names are the JSON keys, so renaming a field stops that key from being read.
         */
        public long from_uid;

        public String from_nick;

        public String content;

        public long created;

        @Override
        public String toString() {
            return "HistoryMsgItem [from_uid=" + from_uid + ", from_nick=" + from_nick + "content="+content+ ", created="
                    + created+ "]";
        }

    }

}

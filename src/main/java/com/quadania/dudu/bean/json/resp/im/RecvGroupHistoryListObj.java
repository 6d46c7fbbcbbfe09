/*
 * Wraps a page of group chat history. Gson fills historyGroupList from the JSON array under list,
 * one HistoryGroupMsgItem per message, and toString prints them all.
 */
package com.quadania.dudu.bean.json.resp.im;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;
import com.quadania.dudu.bean.json.resp.IJsonObj;

import java.util.Arrays;

public class RecvGroupHistoryListObj extends BaseJsonRespObj {
    private static final long serialVersionUID = 1L;

    @SerializedName("list")
    public HistoryGroupMsgItem[] historyGroupList;

    @Override
    public String toString() {
        return "RecvGroupHistoryListObj [historyLists=" + Arrays.toString(historyGroupList) + "]";
    }

    public static class HistoryGroupMsgItem implements IJsonObj {

        private static final long serialVersionUID = 1L;

        /**
         * Field names double as JSON keys, so from_uid, from_nick, content, created and facefile
         * are read exactly as written.
         */
        public long from_uid;

        public String from_nick;

        public String content;

        public long created;
        
        /**
         * Sender's face file, which the one-to-one history item lacks.
         */
        public String facefile;

        @Override
        public String toString() {
            return "HistoryGroupMsgItem [from_uid=" + from_uid + ", from_nick=" + from_nick + "content="+content+ ", created="
                    + created+"facefile="+facefile + "]";
        }

    }
}

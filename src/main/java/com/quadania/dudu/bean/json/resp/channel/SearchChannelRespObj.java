package com.quadania.dudu.bean.json.resp.channel;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;
import com.quadania.dudu.bean.json.resp.IJsonObj;

import java.util.Arrays;

/**
 * Result of a channel search; channelList is null or empty when nothing matched.
 */
public class SearchChannelRespObj extends BaseJsonRespObj {

    private static final long serialVersionUID = 1L;

    @SerializedName("ChannelList")
    public SearchChannelItem[] channelList;

    @Override
    public String toString() {
        return "SearchChannelRespObj [channelList=" + Arrays.toString(channelList) + "]";
    }

    /**
     * One channel found by the search.
     */
    public static class SearchChannelItem implements IJsonObj {

        private static final long serialVersionUID = 1L;

        @SerializedName("ChannelId")
        public int channelId;

        @SerializedName("ChannelName")
        public String channelName;

        @SerializedName("ChannelShowId")
        public int channelShowId;

        @SerializedName("MemberSize")
        public int memberSize;

        @Override
        public String toString() {
            return "SearchChannelItem [channelId=" + channelId + ", channelName=" + channelName
                + ", channelShowId=" + channelShowId + ", memberSize=" + memberSize + "]";
        }
    }

}

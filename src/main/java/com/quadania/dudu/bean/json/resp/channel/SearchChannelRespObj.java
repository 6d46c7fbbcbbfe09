package com.quadania.dudu.bean.json.resp.channel;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;

import java.util.Arrays;

/**
 * Result of a channel search; channelList is null or empty when nothing matched.
 */
public class SearchChannelRespObj extends BaseJsonRespObj {

    private static final long serialVersionUID = 1L;

    /**
     * Callers must check for null as well as for length zero.
     */
    @SerializedName("ChannelList")
    public SearchChannelItem[] channelList;

    @Override
    public String toString() {
        return "SearchChannelRespObj [channelList=" + Arrays.toString(channelList) + "]";
    }

    /**
     * One channel found by the search: the same record as a channel list's item.
     */
    public static class SearchChannelItem extends GetChannelListRespObj.ChannelListItem {

        /**
         * Declared again because the subclass is its own Serializable class; all fields and keys
         * come from ChannelListItem.
         */
        private static final long serialVersionUID = 1L;
    }

}

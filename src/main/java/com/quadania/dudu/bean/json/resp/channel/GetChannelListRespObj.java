package com.quadania.dudu.bean.json.resp.channel;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;
import com.quadania.dudu.bean.json.resp.IJsonObj;

import java.util.Arrays;

/**
 * Channel list of one group (recommended, category, favourites, history). Also cached as JSON text
 * in DuduSharePreferences, so it stays a plain Gson bean.
 */
public class GetChannelListRespObj extends BaseJsonRespObj {

    /**
     * Kept fixed so that Java-serialized copies from older and newer builds stay compatible.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("GroupId")
    public int groupId;

    /**
     * Gson leaves this null when the key is absent; toString copes, since Arrays.toString prints
     * "null".
     */
    @SerializedName("ChannelList")
    public ChannelListItem[] channelList;

    @Override
    public String toString() {
        return "GetChannelListRespObj [groupId=" + groupId
            + ", channelList=" + Arrays.toString(channelList) + "]";
    }

    /**
     * One channel of the list.
     */
    public static class ChannelListItem implements IJsonObj {

        private static final long serialVersionUID = 1L;

        /**
         * An int, the same type that DeleteChannelReqData and CollectChannelReqData send as
         * ChannelId.
         */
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
            return "ChannelListItem [channelId=" + channelId + ", channelName=" + channelName
                + ", channelShowId=" + channelShowId + ", memberSize=" + memberSize + "]";
        }
    }

}

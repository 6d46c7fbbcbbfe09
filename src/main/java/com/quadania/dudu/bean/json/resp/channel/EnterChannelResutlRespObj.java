/*
 * Result of entering a channel, as parsed by Gson. It holds the channel ids and name, the member
 * count, a success code, and an error code and text.
 */
package com.quadania.dudu.bean.json.resp.channel;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;

public class EnterChannelResutlRespObj extends BaseJsonRespObj
{
    private static final long serialVersionUID = 1L;

    @SerializedName("ChannelId")
    public int channelId;
    @SerializedName("ChannelShowId")
    public int channelShowId;
    @SerializedName("ChannelName")
    public String channelName;

    /**
     * Raw int code from the server. Read it through isEnterSucess() rather than treating it as a
     * boolean.
     */
    @SerializedName("IsEnterSucess")
    public int isEnterSucess;
    @SerializedName("IsVideo")
    public int isVideo;
    @SerializedName("MemberSize")
    public int memberSize;
    @SerializedName("ErrorCode")
    public int errorCode;
    @SerializedName("ErrorStr")
    public String errorStr;

    /**
     * True only when the code is exactly 1. A value of 0, 2 or any other number gives false, and
     * so does the default 0 when the key is missing.
     */
    public boolean isEnterSucess()
    {
        return isEnterSucess == 1;
    }

    @Override
    public String toString()
    {
        return "EnterChannelResutlRespObj [channelId=" + channelId + ", channelShowId=" + channelShowId
            + ", channelName=" + channelName + ", isEnterSucess=" + isEnterSucess + ", isVideo=" + isVideo
            + ", memberSize=" + memberSize + ", errorCode=" + errorCode + ", errorStr=" + errorStr + "]";
    }

}

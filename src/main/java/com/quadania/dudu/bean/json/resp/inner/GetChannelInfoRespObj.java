/*
 * Holds one channel-information reply, with Gson filling each public field from the JSON key named
 * in its annotation; toString prints all six fields on one line for logging.
 */
package com.quadania.dudu.bean.json.resp.inner;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;

public class GetChannelInfoRespObj extends BaseJsonRespObj {
	private static final long serialVersionUID = 1L;
	
	
	/// <summary>
	/// 频道ID
	/// </summary>
	@SerializedName("ChannelId")
	public int channelId;

	/// <summary>
	/// 频道名
	/// </summary>
	@SerializedName("ChannelName")
	public String channelName;
	/// <summary>
	/// 频道显示ID
	/// </summary>
	@SerializedName("ChannelShowId")
	public int channelShowId;
	/// <summary>
	/// 是否收藏，1收藏，0未收藏
	/// </summary>
	@SerializedName("IsCollectChannel")
	public int isCollectChannel;
	/// <summary>
	/// 是否是视频频道
	/// </summary>
	@SerializedName("IsVideo")
	public int isVideo;
	/// <summary>
	/// 频道人数
	/// </summary>
	@SerializedName("MemberSize")
	public int memberSize;
	  
	/**
	 * Gson can build the object through this public no-argument constructor before setting fields,
	 * so any key absent from the reply leaves its field at 0 or null.
	 */
	public GetChannelInfoRespObj() {
	}

	@Override
	public String toString() {
		// Flag fields such as isCollectChannel print as raw numbers (1 collected, 0 not), not as
		// booleans.
		return "GetChannelInfoRespObj [channelId=" + channelId
				+ ", channelName=" + channelName + ", channelShowId="
				+ channelShowId + ", isCollectChannel=" + isCollectChannel
				+ ", isVideo=" + isVideo + ", memberSize=" + memberSize + "]";
	}

}

/*
 * Sets or clears a channel as a favourite, sending the channel id and the wanted state.
 */
package com.quadania.dudu.bean.json.req.inner;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.req.BaseJsonReqData;

/**
 * Class comment：收藏/取消收藏频道
 */
public class CollectChannelReqData extends BaseJsonReqData {

	private static final long serialVersionUID = 1L;

	@SerializedName("ChannelId")
	public int channelId;

	/**
	 * isCollect goes out as an int; ReturnCollectChannelRespObj reports the resulting state, where
	 * only 1 counts as collected.
	 */
	@SerializedName("IsCollect")
	public int isCollect;

	/**
	 * Command 103/14 (ToCore_CollectChannel).
	 */
	@Override
	protected int[] getCmds() {
		int[] cmds = { 103, 14 };
		return cmds;
	}

}

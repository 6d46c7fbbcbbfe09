/*
 * Request to enter one channel, sent with command pair 102/4 and carrying the channel id as its
 * data.
 */
package com.quadania.dudu.bean.json.req.channel;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.req.BaseJsonReqData;

/**
 * Class comment：进入频道
 */
public class EnterChannelReqData extends BaseJsonReqData {

	private static final long serialVersionUID = 1L;

	/**
	 * Gson writes this field under the JSON key ChannelId.
	 */
	@SerializedName("ChannelId")
	public int channelId;

	@Override
	protected int[] getCmds() {
		int[] cmds ={102, 4} ;
		return cmds;
	}

	@Override
	public String toString() {
		return "EnterChannelReqData [channelId=" + channelId + "]";
	}

}

/*
 * Removes one channel from the history list; the body holds only the channel id.
 */
package com.quadania.dudu.bean.json.req.inner;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.req.BaseJsonReqData;

/**
 * Class comment：删除历史频道
 */
public class DeleteChannelReqData extends BaseJsonReqData {

	private static final long serialVersionUID = 1L;

	/**
	 * channelId is an int here, while user ids in the IM payloads are longs.
	 */
	@SerializedName("ChannelId")
	public int channelId;

	/**
	 * Command 102/10 (ToCore_DelHistoryChannel).
	 */
	@Override
	protected int[] getCmds() {
		int[] cmds = { 102, 10 };
		return cmds;
	}

}

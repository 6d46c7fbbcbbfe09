/*
 * Request with command pair 100/32 to delete a flock's chat history, naming the flock and a
 * message id.
 */
package com.quadania.dudu.bean.json.req.im;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.req.BaseJsonReqData;

/**
 * Class comment：删除家族聊天消息历史
 */
public class ImDelFlockTalkHistoryData extends BaseJsonReqData {

	private static final long serialVersionUID = 1L;

	@SerializedName("MsgId")
	public int msgId;
	
	/**
	 * The Java field is flockId, but Gson writes it under the JSON key GroupId.
	 */
	@SerializedName("GroupId")
	public long flockId;

	@Override
	protected int[] getCmds() {
		int[] cmds = { 100, 32 };
		return cmds;
	}

}

/*
 * Request with command pair 100/30 to delete one-to-one chat history with a user, naming the user
 * and a message id.
 */
package com.quadania.dudu.bean.json.req.im;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.req.BaseJsonReqData;

/**
 * Class comment：删除用户单聊消息历史
 */
public class ImDelUserTalkHistoryData extends BaseJsonReqData {

	private static final long serialVersionUID = 1L;

	/**
	 * MsgId is an int, while DuDuId beside it is a long.
	 */
	@SerializedName("MsgId")
	public int msgId;
	
	@SerializedName("DuDuId")
	public long duDuId;

	@Override
	protected int[] getCmds() {
		int[] cmds = { 100, 30 };
		return cmds;
	}

}

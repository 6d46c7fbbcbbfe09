/*
 * Request with command pair 100/34 to delete a discussion group's message history, naming the
 * group and a message id.
 */
package com.quadania.dudu.bean.json.req.im;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.req.BaseJsonReqData;

/**
 * Class comment：删除讨论组消息历史
 */
public class ImDelDiscussTalkHistoryData extends BaseJsonReqData {

	private static final long serialVersionUID = 1L;

	/**
	 * MsgId is an int, while the group id beside it is a long.
	 */
	@SerializedName("MsgId")
	public int msgId;
	
	@SerializedName("DiscussId")
	public long discussId;

	@Override
	protected int[] getCmds() {
		int[] cmds = { 100, 34 };
		return cmds;
	}

}

/*
 * Requests one page of one-to-one history with a user, keyed by uid as a long.
 */
package com.quadania.dudu.bean.json.req.im;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.req.BaseJsonReqData;

/**
 * Class comment：获取单聊消息历史
 */
public class ImGetUserTalkHistoryData extends BaseJsonReqData {

	private static final long serialVersionUID = 1L;

	@SerializedName("uid")
	public long uid;

	/**
	 * start and limit are ints defaulting to 0; fill them explicitly to request a real page.
	 */
	@SerializedName("start")
	public int start;

	@SerializedName("limit")
	public int limit;

	/**
	 * Command 100/142 (ToCore_GetUserTalkHistory).
	 */
	@Override
	protected int[] getCmds() {
		int[] cmds = { 100, 142 };
		return cmds;
	}

}

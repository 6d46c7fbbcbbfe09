/*
 * Requests one page of a group's message history; unlike the other payloads, its JSON keys are
 * lower-case.
 */
package com.quadania.dudu.bean.json.req.im;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.req.BaseJsonReqData;

/**
 * Class comment：获取群消息历史
 */
public class ImGetGroupTalkHistoryData extends BaseJsonReqData {

	private static final long serialVersionUID = 1L;

	@SerializedName("groupid")
	public long groupid;

	/**
	 * start and limit default to 0 when left unset, so a page request must fill both.
	 */
	@SerializedName("start")
	public int start;

	@SerializedName("limit")
	public int limit;

	/**
	 * Command 100/144 (ToCore_GetGroupTalkHistory).
	 */
	@Override
	protected int[] getCmds() {
		int[] cmds = { 100, 144 };
		return cmds;
	}

}

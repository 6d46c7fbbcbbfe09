/*
 * Requests one page of a discussion group's message history, sending the group id with start and
 * limit under lower-case JSON keys.
 */
package com.quadania.dudu.bean.json.req.im;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.req.BaseJsonReqData;

/**
 * Class comment：获取讨论组消息历史
 */
public class ImGetDiscussGroupTalkHistoryData extends BaseJsonReqData {

	private static final long serialVersionUID = 1L;

	@SerializedName("discussgroupid")
	public long discussgroupid;

	/**
	 * start and limit are plain ints, so an unset page request goes out as start 0, limit 0.
	 */
	@SerializedName("start")
	public int start;

	@SerializedName("limit")
	public int limit;

	/**
	 * Command 100/146 (ToCore_GetDiscussGroupTalkHistory).
	 */
	@Override
	protected int[] getCmds() {
		int[] cmds = { 100, 146 };
		return cmds;
	}

}

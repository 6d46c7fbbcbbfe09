package com.quadania.dudu.bean.json.req.user;

import com.quadania.dudu.bean.json.req.BaseJsonReqData;

/**
 * Class comment：获取我关注的歌手
 */
public class GetMyFollowReqData extends BaseJsonReqData {

	private static final long serialVersionUID = 1L;

	/**
	 * Command 101/20 (ToCore_GetMyFollow); no body fields, so the JSON body is empty.
	 */
	@Override
	protected int[] getCmds() {
		// Returns a fresh array each time; modifying it leaves the command pair of later calls
		// intact.
		int[] cmds = { 101, 20 };
		return cmds;
	}

}

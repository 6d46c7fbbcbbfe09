package com.quadania.dudu.bean.json.req.inner;

import com.quadania.dudu.bean.json.req.BaseJsonReqData;

/**
 * Class comment：退出当前频道
 */
public class ExitCurrentChannelReqData extends BaseJsonReqData {

	private static final long serialVersionUID = 1L;

	/**
	 * Command 103/2 (ToCore_ExitCurrentChannel); no body fields, so the JSON body is empty.
	 */
	@Override
	protected int[] getCmds() {
		// A new array on each call; changes to it by a caller never reach the next request.
		int[] cmds = { 103, 2 };
		return cmds;
	}

}

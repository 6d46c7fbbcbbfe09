package com.quadania.dudu.bean.json.req.inner;

import com.quadania.dudu.bean.json.req.BaseJsonReqData;

/**
 * Class comment：获取当前频道的子频道列表
 */
public class GetSubChannelListReqData extends BaseJsonReqData {

	private static final long serialVersionUID = 1L;

	/**
	 * Command 103/18 (ToCore_GetSubChannelList); no body fields, so the JSON body is empty.
	 */
	@Override
	protected int[] getCmds() {
		// A fresh array per call; mutating the result cannot change which command is sent next
		// time.
		int[] cmds = { 103, 18 };
		return cmds;
	}

}

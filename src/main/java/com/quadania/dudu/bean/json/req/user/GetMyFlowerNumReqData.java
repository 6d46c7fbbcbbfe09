package com.quadania.dudu.bean.json.req.user;

import com.quadania.dudu.bean.json.req.BaseJsonReqData;

/**
 * Class comment：获取我的鲜花数
 */
public class GetMyFlowerNumReqData extends BaseJsonReqData {

	private static final long serialVersionUID = 1L;

	/**
	 * Command 101/10 (ToCore_GetMyFlowerNum); no body fields, so the JSON body is empty.
	 */
	@Override
	protected int[] getCmds() {
		// New array per call, so changing the returned values cannot leak into later requests.
		int[] cmds = { 101, 10 };
		return cmds;
	}

}

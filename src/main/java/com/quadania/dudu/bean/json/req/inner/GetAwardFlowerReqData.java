package com.quadania.dudu.bean.json.req.inner;

import com.quadania.dudu.bean.json.req.BaseJsonReqData;

/**
 * Class comment：领取奖励的鲜花
 */
public class GetAwardFlowerReqData extends BaseJsonReqData {

	private static final long serialVersionUID = 1L;

	/**
	 * Command 103/26 (ToCore_GetAwardFlower); no body fields, so the JSON body is empty.
	 */
	@Override
	protected int[] getCmds() {
		// Each call returns its own array, so a caller that mutates it affects no later request.
		int[] cmds = { 103, 26 };
		return cmds;
	}

}

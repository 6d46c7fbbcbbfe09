package com.quadania.dudu.bean.json.req.im;

import com.quadania.dudu.bean.json.req.BaseJsonReqData;

/**
 * Class comment：获取我的群组/讨论组列表
 */
public class ImFlockListData extends BaseJsonReqData {

	private static final long serialVersionUID = 1L;

	/**
	 * Command 100/4 (ToCore_GetFlockList); no body fields, so the JSON body is empty.
	 */
	@Override
	protected int[] getCmds() {
		// The returned array is new on each call, so mutating it cannot affect later requests.
		int[] cmds = { 100, 4 };
		return cmds;
	}

}

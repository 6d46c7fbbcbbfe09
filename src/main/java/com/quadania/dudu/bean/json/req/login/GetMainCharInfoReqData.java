package com.quadania.dudu.bean.json.req.login;

import com.quadania.dudu.bean.json.req.BaseJsonReqData;

/**
 * Class comment：获取当前用户（主角）信息
 */
public class GetMainCharInfoReqData extends BaseJsonReqData {

	private static final long serialVersionUID = 1L;

	/**
	 * Command 101/6 (ToCore_GetMainCharInfo); no body fields, so the JSON body is empty.
	 */
	@Override
	protected int[] getCmds() {
		// The array is recreated on each call, so callers may modify it without side effects here.
		int[] cmds = { 101, 6 };
		return cmds;
	}

}

package com.quadania.dudu.bean.json.req.user;

import com.quadania.dudu.bean.json.req.BaseJsonReqData;

/**
 * Class comment：获取本机保存的账号列表
 */
public class GetAccountListReqData extends BaseJsonReqData {

	private static final long serialVersionUID = 1L;

	/**
	 * Command 101/8 (ToCore_GetAccountList); no body fields, so the JSON body is empty.
	 */
	@Override
	protected int[] getCmds() {
		// Each call builds a new array; a caller editing it does not change later commands.
		int[] cmds = { 101, 8 };
		return cmds;
	}

}

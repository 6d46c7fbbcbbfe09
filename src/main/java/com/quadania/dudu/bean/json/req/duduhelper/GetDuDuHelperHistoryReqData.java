package com.quadania.dudu.bean.json.req.duduhelper;

import com.quadania.dudu.bean.json.req.BaseJsonReqData;

/**
 * Class comment：获取嘟嘟小助手历史消息
 */
public class GetDuDuHelperHistoryReqData extends BaseJsonReqData {

	private static final long serialVersionUID = 1L;

	/**
	 * Command 100/140 (ToCore_GetDuDuHelper_HistoryList); no body fields, so the JSON body is empty.
	 */
	@Override
	protected int[] getCmds() {
		// A new array is built on each call, so a caller changing it never alters the command
		// sent.
		int[] cmds = { 100, 140 };
		return cmds;
	}

}

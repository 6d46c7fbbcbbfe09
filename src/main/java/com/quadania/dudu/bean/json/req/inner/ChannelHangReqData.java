package com.quadania.dudu.bean.json.req.inner;

import com.quadania.dudu.bean.json.req.BaseJsonReqData;

/**
 * Class comment：频道挂起（锁屏时）
 */
public class ChannelHangReqData extends BaseJsonReqData {

	private static final long serialVersionUID = 1L;

	/**
	 * Command 103/20 (ToCore_ChannelHang); no body fields, so the JSON body is empty.
	 */
	@Override
	protected int[] getCmds() {
		// A fresh array per call, so a caller mutating it cannot change later requests.
		int[] cmds = { 103, 20 };
		return cmds;
	}

}

package com.quadania.dudu.bean.json.req.inner;

import com.quadania.dudu.bean.json.req.BaseJsonReqData;

/**
 * Class comment：恢复挂起的频道
 */
public class ChannelResumeReqData extends BaseJsonReqData {

	private static final long serialVersionUID = 1L;

	/**
	 * Command 103/24 (ToCore_ChannelResume); no body fields, so the JSON body is empty.
	 */
	@Override
	protected int[] getCmds() {
		// Built anew on every call; editing the returned array has no effect on the next request.
		int[] cmds = { 103, 24 };
		return cmds;
	}

}

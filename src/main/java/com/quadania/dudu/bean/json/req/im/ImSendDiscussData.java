package com.quadania.dudu.bean.json.req.im;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.req.BaseJsonReqData;

/**
 * Class comment：发送讨论组消息（duDuId 为讨论组 id）
 */
public class ImSendDiscussData extends BaseJsonReqData {

	private static final long serialVersionUID = 1L;

	@SerializedName("DuDuId")
	public long duDuId;

	@SerializedName("Message")
	public String message;

	/**
	 * Command 100/8 (ToCore_SendDiscussMsg).
	 */
	@Override
	protected int[] getCmds() {
		int[] cmds = { 100, 8 };
		return cmds;
	}

}

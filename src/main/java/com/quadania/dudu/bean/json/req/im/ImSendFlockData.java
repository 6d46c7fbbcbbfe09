package com.quadania.dudu.bean.json.req.im;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.req.BaseJsonReqData;

/**
 * Class comment：发送群消息（duDuId 为群 id）
 */
public class ImSendFlockData extends BaseJsonReqData {

	private static final long serialVersionUID = 1L;

	@SerializedName("DuDuId")
	public long duDuId;

	@SerializedName("Message")
	public String message;

	/**
	 * Command 100/6 (ToCore_SendFlockMsg).
	 */
	@Override
	protected int[] getCmds() {
		int[] cmds = { 100, 6 };
		return cmds;
	}

}

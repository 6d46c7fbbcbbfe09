/*
 * Request body for a one-to-one chat message; ImSendFlockData and ImSendDiscussData extend it,
 * reuse duDuId and message, and override only getCmds.
 */
package com.quadania.dudu.bean.json.req.im;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.req.BaseJsonReqData;

/**
 * Class comment：给好友（或陌生人）发送单聊消息
 */
public class ImSendMsgData extends BaseJsonReqData {

	private static final long serialVersionUID = 1L;

	/**
	 * Subclasses put a group or discussion id here, so the field is not always a user id.
	 */
	@SerializedName("DuDuId")
	public long duDuId;

	@SerializedName("Message")
	public String message;

	/**
	 * Command 100/2 (ToCore_SendChatToFriend).
	 */
	@Override
	protected int[] getCmds() {
		int[] cmds = { 100, 2 };
		return cmds;
	}

}

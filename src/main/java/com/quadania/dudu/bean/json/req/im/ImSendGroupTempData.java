/*
 * Sends a temporary chat message to someone reached through a group, carrying both the target id
 * and the group id.
 */
package com.quadania.dudu.bean.json.req.im;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.req.BaseJsonReqData;

/**
 * Class comment：发送群/讨论组临时会话消息
 */
public class ImSendGroupTempData extends BaseJsonReqData {

	private static final long serialVersionUID = 1L;

	@SerializedName("DuDuId")
	public long duDuId;

	/**
	 * groupId names the group the temporary chat goes through, separate from the receiver's
	 * duDuId.
	 */
	@SerializedName("GroupId")
	public long groupId;

	@SerializedName("Message")
	public String message;

	/**
	 * isFlock is an int flag, not a boolean, so it is written to the JSON as a number.
	 */
	@SerializedName("IsFlock")
	public int isFlock;

	/**
	 * Command 100/18 (ToCore_SendTempChatMsg).
	 */
	@Override
	protected int[] getCmds() {
		int[] cmds = { 100, 18 };
		return cmds;
	}

}

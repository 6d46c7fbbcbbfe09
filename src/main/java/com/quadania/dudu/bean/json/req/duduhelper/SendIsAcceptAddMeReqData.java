/*
 * Reply to another user's add-friend request, sent with command pair 100/10 and carrying the flag,
 * the user's DuDuId and a message.
 */
package com.quadania.dudu.bean.json.req.duduhelper;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.req.BaseJsonReqData;

/**
 * Class comment：回复别人的加我为好友请求
 */
public class SendIsAcceptAddMeReqData extends BaseJsonReqData {

	private static final long serialVersionUID = 1L;

	/**
	 * Flag stored as an int rather than a boolean, so callers choose the number that is sent.
	 */
	@SerializedName("IsAccept")
	public int isAccept;
	
	@SerializedName("DuDuId")
	public int duDuId;
	
	@SerializedName("Message")
	public String message;
	
	@Override
	protected int[] getCmds() {
		int[] cmds = {100, 10};
		return cmds;
	}

	/**
	 * The labels printed here match the JSON key names, not the Java field names.
	 */
	@Override
	public String toString() {
		return "SendIsAcceptAddMeReqData [IsAccept=" + isAccept + ", DuDuId="
				+ duDuId + ", Message=" + message + "]";
	}
	
}

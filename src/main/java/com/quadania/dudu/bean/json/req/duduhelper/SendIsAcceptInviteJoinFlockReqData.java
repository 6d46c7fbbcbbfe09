/*
 * Answer to an invitation to join a flock, sent with command pair 100/14. It names the inviter by
 * DuDuId and the flock by both id and name.
 */
package com.quadania.dudu.bean.json.req.duduhelper;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.req.BaseJsonReqData;

/**
 * Class comment：发送是否接受邀请加入家族的通知
 */
public class SendIsAcceptInviteJoinFlockReqData extends BaseJsonReqData {

	private static final long serialVersionUID = 1L;

	@SerializedName("IsAccept")
	public int isAccept;
	
	/**
	 * Gson writes this under InviterDuDuId. The id is an int here, while the im requests carry
	 * DuDuId as a long.
	 */
	@SerializedName("InviterDuDuId")
	public int inviterDuDuId;
	
	@SerializedName("FlockId")
	public int flockId;
	
	@SerializedName("FlockName")
	public String flockName;
	
	@Override
	protected int[] getCmds() {
		int[] cmds = {100, 14};
		return cmds;
	}

	/**
	 * The labels printed here follow the JSON keys, so the log output reads the same as the sent
	 * data.
	 */
	@Override
	public String toString() {
		return "SendIsAcceptInviteJoinFlockReqData [IsAccept=" + isAccept
				+ ", InviterDuDuId=" + inviterDuDuId + ", FlockId=" + flockId
				+ ", FlockName=" + flockName + "]";
	}

}

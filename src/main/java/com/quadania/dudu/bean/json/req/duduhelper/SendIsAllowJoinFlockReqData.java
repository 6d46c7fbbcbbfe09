/*
 * Decision on a user's request to join a flock, sent with command pair 100/12. It carries the
 * user, the flock, and two text fields.
 */
package com.quadania.dudu.bean.json.req.duduhelper;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.req.BaseJsonReqData;

/**
 * Class comment：发送是否同意加入家族的通知
 */
public class SendIsAllowJoinFlockReqData extends BaseJsonReqData {

	private static final long serialVersionUID = 1L;

	/**
	 * Flag stored as an int, so the caller chooses the exact value sent under IsAllow.
	 */
	@SerializedName("IsAllow")
	public int isAllow;
	
	@SerializedName("DuDuId")
	public int duDuId;
	
	@SerializedName("FlockId")
	public int flockId;	
	
	/**
	 * RefuseMsg and Message are separate keys. Either one left null is dropped by Gson's default
	 * null handling.
	 */
	@SerializedName("RefuseMsg")
	public String refuseMsg;
	
	@SerializedName("Message")
	public String message;

	@Override
	protected int[] getCmds() {
		int[] cmds= {100, 12};
		return cmds;
	}

	@Override
	public String toString() {
		return "SendIsAllowJoinFlockReqData [IsAllow=" + isAllow + ", DuDuId="
				+ duDuId + ", FlockId=" + flockId + ", RefuseMsg=" + refuseMsg
				+ ", Message=" + message + "]";
	}
	
}

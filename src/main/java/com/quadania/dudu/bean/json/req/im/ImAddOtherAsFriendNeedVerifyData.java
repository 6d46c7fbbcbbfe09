/*
 * Add-friend request that also sends verify text, using command pair 100/26.
 */
package com.quadania.dudu.bean.json.req.im;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.req.BaseJsonReqData;

/**
 * Class comment：申请加好友 需要发送验证信息
 */
public class ImAddOtherAsFriendNeedVerifyData extends BaseJsonReqData {

	private static final long serialVersionUID = 1L;
	
	/**
	 * A long here, while the duduhelper requests send DuDuId as an int.
	 */
	@SerializedName("DuDuId")
	public long duDuId;

	/**
	 * Gson sends this under VerifyText. If it is null, the key is left out by default.
	 */
	@SerializedName("VerifyText")
	public String verifyText;
	
	/**
	 * Command 100/26 adds a friend with verify text.
	 */
	@Override
	protected int[] getCmds() {
		int[] cmds = {100, 26};
		return cmds;
	}

}

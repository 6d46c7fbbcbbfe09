/*
 * Add-friend request with command pair 100/28. It sends only the target DuDuId, unlike the 100/26
 * request, which also sends VerifyText.
 */
package com.quadania.dudu.bean.json.req.im;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.req.BaseJsonReqData;

/**
 * Class comment：申请加好友 不需要发送验证信息
 */
public class ImAddOtherAsFriendNoVerifyData extends BaseJsonReqData {

	private static final long serialVersionUID = 1L;

	@SerializedName("DuDuId")
	public long duDuId;
	
	@Override
	protected int[] getCmds() {
		int[] cmds = {100, 28};
		return cmds;
	}

}

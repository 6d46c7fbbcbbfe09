/*
 * Request body that answers the core's password prompt for a channel; Gson writes password under
 * the key Password, and getCmds supplies the routing pair.
 */
package com.quadania.dudu.bean.json.req.channel;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.req.BaseJsonReqData;

/**
 * Class comment：输入频道密码（进入频道时服务器要求密码）
 */
public class SetEnterPasswordReqData extends BaseJsonReqData {

	private static final long serialVersionUID = 1L;

	/**
	 * Leaving password unset sends whatever Gson does for a null string, so set it before
	 * dispatch.
	 */
	@SerializedName("Password")
	public String password;

	/**
	 * Command 102/8 (ToCore_SetEnterPassword).
	 */
	@Override
	protected int[] getCmds() {
		int[] cmds = { 102, 8 };
		return cmds;
	}

}

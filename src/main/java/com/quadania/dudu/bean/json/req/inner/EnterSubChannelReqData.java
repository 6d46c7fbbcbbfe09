/*
 * Enters a sub-channel of the current channel, sending its id and an optional password.
 */
package com.quadania.dudu.bean.json.req.inner;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.req.BaseJsonReqData;

/**
 * Class comment：进入子频道
 */
public class EnterSubChannelReqData extends BaseJsonReqData {

	private static final long serialVersionUID = 1L;

	@SerializedName("SubChannelId")
	public int subChannelId;

	/**
	 * Password is used only when the sub-channel asks for one; it may be left unset otherwise.
	 */
	@SerializedName("Password")
	public String password;

	/**
	 * Command 103/22 (ToCore_EnterSubChannel).
	 */
	@Override
	protected int[] getCmds() {
		int[] cmds = { 103, 22 };
		return cmds;
	}

}

/*
 * Asks for one user's verify data with command pair 100/24, sending only that user's id.
 */
package com.quadania.dudu.bean.json.req.im;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.req.BaseJsonReqData;

/**
 * Class comment：请求某个用户的verify数据
 */
public class ImRequestUserVerifyData extends BaseJsonReqData{

	private static final long serialVersionUID = 1L;

	/**
	 * Gson writes this under the key DuDuId as a long, the same type the add-friend requests use.
	 */
	@SerializedName("DuDuId")
	public long duDuId;
	
	/**
	 * Command 100/24 asks for the user's verify type.
	 */
	@Override
	protected int[] getCmds() {
		int[] cmds = {100, 24};
		return cmds;
	}

}

/*
 * Request for a flock's member list, using command pair 100/20.
 */
package com.quadania.dudu.bean.json.req.im;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.req.BaseJsonReqData;

/**
 * Class comment：获取家族成员列表
 */
public class ImGetFlockMemberData extends BaseJsonReqData {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Gson writes this under the key FlockId as a long.
	 */
	@SerializedName("FlockId")
	public long flockId;

	@Override
	protected int[] getCmds() {
		int[] cmds = {100, 20};
		return cmds;
	}

}

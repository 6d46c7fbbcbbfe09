/*
 * Request for a discussion group's member information, using command pair 100/22.
 */
package com.quadania.dudu.bean.json.req.im;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.req.BaseJsonReqData;

/**
 * Class comment：获取讨论组成员信息 
 */
public class ImGetDiscussMemberData extends BaseJsonReqData {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Gson writes this under the key DiscussId as a long.
	 */
	@SerializedName("DiscussId")
	public long discussId;

	@Override
	protected int[] getCmds() {
		int[] cmds = {100, 22};
		return cmds;
	}

}

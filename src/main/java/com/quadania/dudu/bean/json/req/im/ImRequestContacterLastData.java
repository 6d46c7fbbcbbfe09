/*
 * Request for recent contacts, using command pair 100/16 with a type number and an id.
 */
package com.quadania.dudu.bean.json.req.im;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.req.BaseJsonReqData;

/**
 * Class comment：请求获取最近联系人
 */
public class ImRequestContacterLastData extends BaseJsonReqData{

	private static final long serialVersionUID = 1L;
	
	@SerializedName("Type")
	public int type;
	
	/**
	 * The Java field is duDuId, but Gson writes it under the plain key Id.
	 */
	@SerializedName("Id")
	public long duDuId;

	@Override
	protected int[] getCmds() {
		int[] cmds = {100, 16};
		return cmds;
	}

}

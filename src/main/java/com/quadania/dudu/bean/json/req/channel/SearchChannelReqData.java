/*
 * Search request with command pair 102/6. Its only data field is the search text, which Gson
 * writes under the key Key.
 */
package com.quadania.dudu.bean.json.req.channel;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.req.BaseJsonReqData;

/**
 * Class comment：搜索频道/搜索用户
 */
public class SearchChannelReqData extends BaseJsonReqData {

	private static final long serialVersionUID = 1L;

	@SerializedName("Key")
	public String key;
	
	@Override
	protected int[] getCmds() {
		int[] cmds ={102, 6} ;
		return cmds;
	}

	

}

/*
 * Friend-list request with command pair 100/0. It has no fields of its own, so Gson would write
 * its data as an empty object.
 */
package com.quadania.dudu.bean.json.req.im;

import com.quadania.dudu.bean.json.req.BaseJsonReqData;

/**
 * Class comment：获取我的好友列表
 */
public class ImFriendsListData extends BaseJsonReqData {
	
	private static final long serialVersionUID = 1L;

	@Override
	protected int[] getCmds() {
		int[] cmds ={100, 0};
		return cmds;
	}

}

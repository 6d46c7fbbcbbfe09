/*
 * Request with command pair 102/0 whose data carries a group id and a group name.
 */
package com.quadania.dudu.bean.json.req.channel;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.req.BaseJsonReqData;

public class GetChannelListReqData extends BaseJsonReqData {

	private static final long serialVersionUID = 1L;

	@SerializedName("GroupId")
	public int groupId;

	/**
	 * An unset groupName stays null, and Gson leaves null fields out by default, so only GroupId
	 * would be written.
	 */
	@SerializedName("GroupName")
	public String groupName;
	
	@Override
	protected int[] getCmds() {
		int[] cmds ={102, 0} ;
		return cmds;
	}

	@Override
	public String toString() {
		return "GetChannelListReqData [groupId=" + groupId + ", groupName="
				+ groupName + "]";
	}

}

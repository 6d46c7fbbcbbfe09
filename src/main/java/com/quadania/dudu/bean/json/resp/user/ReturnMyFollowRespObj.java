/*
 * Holds the list of followed hosts parsed from FollowList. Each FollowListItem gives channel ids,
 * a mic picture path, a nickname and a singer id. The outer toString prints every item through
 * that item's own toString.
 */
package com.quadania.dudu.bean.json.resp.user;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;
import com.quadania.dudu.bean.json.resp.IJsonObj;

import java.util.Arrays;

/**
 * 执行结果: 返回我的关注
 * 包含关注主播相关信息
 */
public class ReturnMyFollowRespObj extends BaseJsonRespObj {
    private static final long serialVersionUID = 1L;

    /**
     * The JSON key FollowList maps to this field; it stays null when the key is absent.
     */
    @SerializedName("FollowList")
    public FollowListItem[] list;
    
    @Override
    public String toString() {
        return "ReturnMyFollowRespObj [list=" + Arrays.toString(list) + "]";
    }

    /**
     * Declared static nested, so Gson can create items without an enclosing instance.
     */
    public static class FollowListItem implements IJsonObj {
    	private static final long serialVersionUID = 1L;
    	
    	@SerializedName("ChannelId")
        public int channelId;
    	
    	@SerializedName("ChannelShowId")
        public int channelShowId;
    	
    	@SerializedName("MicPicFilePath")
        public String micPicFilePath;
    	
    	@SerializedName("NickName")
        public String nickName;
    	
    	@SerializedName("SingerId")
        public int singerId;

		@Override
		public String toString() {
			return "FollowListItem [channelId=" + channelId
					+ ", channelShowId=" + channelShowId + ", micPicFilePath="
					+ micPicFilePath + ", nickName=" + nickName + ", singerId="
					+ singerId + "]";
		}
    }
}

/*
 * Carries one public chat message with the sender's display name, id, show id, wealth level and
 * stars, plus the text and a timestamp, each filled by Gson from its annotated JSON key.
 */
package com.quadania.dudu.bean.json.resp.inner;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;

public class RecvPublicChatRespObj extends BaseJsonRespObj {
	private static final long serialVersionUID = 1L;
	
	@SerializedName("SrcDisplayName")
	public String srcDisplayName;
	
	@SerializedName("SrcDuDuID")
	public int srcDuDuID;
	
	@SerializedName("SrcDuDuShowID")
	public int srcDuDuShowID;
	
	@SerializedName("SrcWealthLevel")
	public int srcWealthLevel;
	
	@SerializedName("SrcWealthStar")
	public int srcWealthStar;
	
	@SerializedName("Text")
	public String text;
	
	/**
	 * Unlike the other numbers here, timestamp is a long, so a value beyond the int range keeps
	 * its full value.
	 */
	@SerializedName("Timestamp")
	public long timestamp;
	
	public RecvPublicChatRespObj(){
		
	}

	@Override
	public String toString() {
		return "RecvPublicChatRespObj [srcDisplayName=" + srcDisplayName
				+ ", srcDuDuID=" + srcDuDuID + ", srcDuDuShowID="
				+ srcDuDuShowID + ", srcWealthLevel=" + srcWealthLevel
				+ ", srcWealthStar=" + srcWealthStar + ", text=" + text
				+ ", timestamp=" + timestamp + "]";
	}

	

}

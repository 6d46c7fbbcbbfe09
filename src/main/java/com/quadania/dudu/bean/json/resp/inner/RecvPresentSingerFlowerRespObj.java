/*
 * Carries a flower-gift notice with flower counts, the giver's name and id, the singer's name and
 * id, and the giver's wealth level and stars. Gson maps each JSON key named in an annotation onto
 * its field.
 */
package com.quadania.dudu.bean.json.resp.inner;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;

public class RecvPresentSingerFlowerRespObj extends BaseJsonRespObj {
	private static final long serialVersionUID = 1L;
	
	@SerializedName("FlowerNum")
	public int flowerNum;
	
	@SerializedName("PresenterDisplayName")
	public String  presenterName;	
	@SerializedName("PresenterId")
	public int  presenterId;
	@SerializedName("SingerDisplayName")
	public String  singerDisplayName;
	@SerializedName("SingerId")
	public int  singerId;
	@SerializedName("TotalFlowerNum")
	public int  totalFlowerNum;									
	@SerializedName("PresenterWealthLevel")
	public int srcWealthLevel;
	/**
	 * Both wealth values come from Presenter keys but land in src-prefixed fields, so callers read
	 * the giver's wealth from srcWealthLevel and srcWealthStar.
	 */
	@SerializedName("PresenterWealthStar")  //财富星星
	public int srcWealthStar;
	
	public RecvPresentSingerFlowerRespObj(){
		
	}

	@Override
	public String toString() {
		// Every one of the eight fields appears in declaration order, with names printed as-is,
		// including null when a key was missing.
		return "RecvPresentSingerFlowerRespObj [flowerNum=" + flowerNum
				+ ", presenterName=" + presenterName + ", presenterId="
				+ presenterId + ", singerDisplayName=" + singerDisplayName
				+ ", singerId=" + singerId + ", totalFlowerNum="
				+ totalFlowerNum + ", srcWealthLevel=" + srcWealthLevel
				+ ", srcWealthStar=" + srcWealthStar + "]";
	}
}

/*
 * Carries a singer's profile reply: display name, id and show id, flower count, follow state,
 * levels, medal, wealth level and stars, VIP state and three growth figures. Gson sets each field
 * from the JSON key in its annotation, and toString builds a one-line dump for logs.
 */
package com.quadania.dudu.bean.json.resp.inner;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;

    public class ReturnSingerInfoRespObj extends BaseJsonRespObj {
	private static final long serialVersionUID = 1L;
	
	/**
	 * curLevelNeedGrowth, currentGrowth and nextLevelNeedGrowth are raw ints from the reply;
	 * nothing in this class checks that currentGrowth lies between the two thresholds.
	 */
	@SerializedName("CurLevelNeedGrowth")
	public int curLevelNeedGrowth;
	/**
	 * 当前增长
	 */
	@SerializedName("CurrentGrowth")
	public int currentGrowth;

	/**
	 * 下一等级需要增长
	 */
	@SerializedName("NextLevelNeedGrowth")
	public int nextLevelNeedGrowth;
	
	/**
	 * 歌手 显示名
	 */
	@SerializedName("DisplayName")
	public String displayName;
	
	/**
	 * 歌手 Id
	 */
	@SerializedName("DuDuId")
	public int duDuId;
	
	/**
	 * 歌手 显示Id
	 */
	@SerializedName("DuDuShowId")
	public int duDuShowId;
	
	/**
	 * 花数量
	 */
	@SerializedName("FlowerNum")
	public int flowerNum;
	
	/**
	 * 是否关注
	 */
	@SerializedName("IsFollow")
	public int isFollow;
	
	/**
	 * 等级
	 */
	@SerializedName("Level")
	public int level;
	
	/**
	 * 勋章
	 */
	@SerializedName("Medal")
	public int medal;
	
	/**
	 * 歌手等级
	 */
	@SerializedName("SingerLevel")
	public int singerLevel;
	/**
	 * 财富等级 
	 */
	@SerializedName("WealthLevel")
	public int wealthLevel;
	
	/**
	 *  财富星星
	 */
	@SerializedName("WealthStar")
	public int wealthStar;
	
	/**
	 * VIP状态
	 */
	@SerializedName("VIPState")
	public int vIPState;
	/**
	 * Gson can use this constructor, so keys missing from the reply leave their int fields at 0
	 * and displayName null.
	 */
	public ReturnSingerInfoRespObj(){
		
	}

	@Override
	public String toString() {
		return "ReturnSingerInfoRespObj [curLevelNeedGrowth="
				+ curLevelNeedGrowth + ", currentGrowth=" + currentGrowth
				+ ", nextLevelNeedGrowth=" + nextLevelNeedGrowth
				+ ", displayName=" + displayName + ", duDuId=" + duDuId
				+ ", duDuShowId=" + duDuShowId + ", flowerNum=" + flowerNum
				+ ", isFollow=" + isFollow + ", level=" + level + ", medal="
				+ medal + ", wealthLevel=" + wealthLevel + ", wealthStar="
				+ wealthStar + ", vIPState=" + vIPState + "]";
	}

	

}

/*
 * Carries a scene list reply as an array of SceneListItem. SceneListItemSort wraps a copy of a
 * parsed item together with a sort key so a list can be ordered with the largest key first; the
 * SceneListItem copy constructor is what makes that wrapping possible.
 */
package com.quadania.dudu.bean.json.resp.inner;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;
import com.quadania.dudu.bean.json.resp.IJsonObj;

import java.util.Arrays;

public class ReturnSceneListRespObj extends BaseJsonRespObj {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Gson fills this from the SceneList JSON array; if the key is absent it stays null, and
	 * toString then prints "null" through Arrays.toString.
	 */
	@SerializedName("SceneList")	
	public SceneListItem[] list;

	public ReturnSceneListRespObj(){
	}

	@Override
	public String toString() {
		return "ReturnSceneListRespObj [list=" + Arrays.toString(list) + "]";
	}

	
	public static class SceneListItemSort extends SceneListItem implements Comparable<SceneListItemSort>{
		private static final long serialVersionUID = 1L;
    	public int sort;
    	
    	/**
    	 * Copies the item's fields through the SceneListItem copy constructor, so a null item
    	 * throws NullPointerException there.
    	 */
    	public SceneListItemSort(SceneListItem item,int sort){
    		super(item);
    		this.sort = sort;
    	}
		
		@Override
		public int compareTo(SceneListItemSort obj) {
			// Orders by sort descending: with a.sort=3 and b.sort=5, a.compareTo(b) is 5-3=2, so a
			// sorts after b and the larger key comes first.
			return obj.sort - sort;
		}

		@Override
		public String toString() {
			// Written out in full rather than through super.toString, so the sort key appears
			// first, ahead of the copied fields.
			return "SceneListItemSort [sort=" + sort + ", baseGold=" + baseGold
					+ ", dailyPresentLimit=" + dailyPresentLimit + ", endTime="
					+ endTime + ", levelLimit=" + levelLimit + ", price="
					+ price + ", sceneId=" + sceneId + ", sceneName="
					+ sceneName + ", startTime=" + startTime + "]";
		}
	}
	
	public static  class SceneListItem implements IJsonObj{
		private static final long serialVersionUID = 1L;
		/**
		 * 基础金币
		 */
		@SerializedName("BaseGold")	
		public int baseGold;
		
		/**
		 * 日礼物限制
		 */
		@SerializedName("DailyPresentLimit")
		public int dailyPresentLimit;
		/**
		 * 停止时间
		 */
		@SerializedName("EndTime")
		public int endTime;
		/**
		 * 等级限制
		 */
		@SerializedName("LevelLimit")
		public int levelLimit;
		
		@SerializedName("Price")
		public int price;
		
		@SerializedName("SceneId")
		public int sceneId;
		
		@SerializedName("SceneName")
		public String sceneName;
		
		@SerializedName("StartTime")
		public int startTime;
		public SceneListItem(){
			
		}
		/**
		 * Copies each of the eight fields one by one, with sceneName sharing the same String
		 * reference; a field added to SceneListItem must also be added here or SceneListItemSort
		 * wrappers will lose it.
		 */
		public SceneListItem(SceneListItem item){
			baseGold=item.baseGold;
			dailyPresentLimit=item.dailyPresentLimit;
			endTime=item.endTime;
			levelLimit=item.levelLimit;
			price=item.price;
			sceneId=item.sceneId;
			sceneName=item.sceneName;
			startTime=item.startTime;
		}
		@Override
		public String toString() {
			return "SceneListItem [baseGold=" + baseGold
					+ ", dailyPresentLimit=" + dailyPresentLimit + ", endTime="
					+ endTime + ", levelLimit=" + levelLimit + ", price="
					+ price + ", sceneId=" + sceneId + ", sceneName="
					+ sceneName + ", startTime=" + startTime + "]";
		}
	}
}

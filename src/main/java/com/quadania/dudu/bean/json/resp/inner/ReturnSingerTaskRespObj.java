/*
 * Carries a singer's task progress for one scene, with current and needed counts for flowers,
 * lucky items and scenes. vaildate tells the caller whether the reply named a scene at all.
 */
package com.quadania.dudu.bean.json.resp.inner;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;

public class ReturnSingerTaskRespObj extends BaseJsonRespObj {
	private static final long serialVersionUID = 1L;
	
	@SerializedName("FlowerCurrentNum")
	public int flowerCurrentNum;

	@SerializedName("FlowerNeedNum")
	public int flowerNeedNum;

	@SerializedName("LuckyCurrentNum")
	public int luckyCurrentNum;
	
	@SerializedName("LuckyNeedNum")
	public int luckyNeedNum;
	
	@SerializedName("SceneCurrentNum")
	public int sceneCurrentNum;
	
	@SerializedName("SceneId")
	public int sceneId;
	
	
	@SerializedName("SceneNeedNum")
	public int sceneNeedNum;
	
	@SerializedName("SingerId")
	public int singerId;
	public ReturnSingerTaskRespObj(){
		
	}

	@Override
	public String toString() {
		return "ReturnSingerTaskRespObj [flowerCurrentNum=" + flowerCurrentNum
				+ ", flowerNeedNum=" + flowerNeedNum + ", luckyCurrentNum="
				+ luckyCurrentNum + ", luckyNeedNum=" + luckyNeedNum
				+ ", sceneCurrentNum=" + sceneCurrentNum + ", sceneId="
				+ sceneId + ", sceneNeedNum=" + sceneNeedNum + ", singerId="
				+ singerId + "]";
	}
	
	/**
	 * Returns true only when sceneId is nonzero, so a reply without SceneId, which leaves the
	 * field at its default 0, fails: sceneId=0 gives false, and sceneId=12 gives true.
	 */
	public boolean vaildate(){
		boolean ret = false;
		if(sceneId!=0){
			ret = true;
		}
		return ret;
	}

	
}

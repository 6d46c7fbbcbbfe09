/*
 * Carries a scene-gift notice: the scene's id, name, count and mixed-scene text, a show-effects
 * flag, and the singer's and giver's names and ids. Gson fills each field from the JSON key in its
 * annotation, and a key missing from the reply leaves its field at 0 or null.
 */
package com.quadania.dudu.bean.json.resp.inner;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;

public class RecvPresentSingerSceneRespObj extends BaseJsonRespObj {
	private static final long serialVersionUID = 1L;
	
	/// <summary>
	/// 场景id
	/// </summary>
	@SerializedName("SceneId")
	public int sceneId;
	/// <summary>
	/// 场景名称
	/// </summary>
	@SerializedName("SceneName")
	public String sceneName;
	/// <summary>
	/// 混合场景
	/// </summary>
	@SerializedName("MixSceneInfo")
	public String mixSceneInfo;	
	/// <summary>
	/// 场景个数
	/// </summary>
	@SerializedName("SceneNum")
	public int sceneNum;
	/// <summary>
	/// 是否显示特效，0不显示，1显示
	/// </summary>
	@SerializedName("IsShowEffects")
	public int isShowEffects;
	/// <summary>
	/// 歌手显示名
	/// </summary>
	@SerializedName("SingerDisplayName")
	public String singerDisplayName;
	/// <summary>
	/// 歌手id
	/// </summary>
	@SerializedName("SingerId")
	public int singerId;
	/// <summary>
	/// 赠送人显示名
	/// </summary>
	@SerializedName("PresenterDisplayName")
	public String presenterName;	
	/// <summary>
	/// 赠送人id
	/// </summary>
	@SerializedName("PresenterId")
	public int presenterId;	
	/**
	 * The JSON keys name the presenter, but the fields use the src prefix, as in the flower
	 * notice, so the giver's wealth level and stars are read from srcWealthLevel and
	 * srcWealthStar.
	 */
	@SerializedName("PresenterWealthLevel")
	public int srcWealthLevel;
	@SerializedName("PresenterWealthStar")
	public int srcWealthStar;
	
	public RecvPresentSingerSceneRespObj(){
		
	}

	@Override
	public String toString() {
		// Fields print in a different order from their declaration, starting with isShowEffects,
		// which shows as 0 or 1 rather than as a boolean.
		return "RecvPresentSingerSceneRespObj [isShowEffects=" + isShowEffects
				+ ", mixSceneInfo=" + mixSceneInfo + ", singerDisplayName="
				+ singerDisplayName + ", singerId=" + singerId
				+ ", presenterId=" + presenterId + ", presenterName="
				+ presenterName + ", sceneId=" + sceneId + ", sceneName="
				+ sceneName + ", sceneNum=" + sceneNum + ", srcWealthLevel="
				+ srcWealthLevel + ", srcWealthStar=" + srcWealthStar + "]";
	}
	
	

}

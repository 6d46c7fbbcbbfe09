/*
 * Gson-mapped shape of the scene list JSON: a base image URL and an array of scene items. Each
 * item stores its flags as ints, and the boolean helpers interpret them. AppConfig rewrites
 * sceneImage and effectGif on the items into full URLs by prefixing imageUrl.
 */
package com.quadania.dudu.bean.entity.app;

import java.util.Arrays;

public class SceneListJsonObj {
	public int version;
	public String imageUrl;
	public SceneListJsonObjItem[] lists;
	
	@Override
	public String toString() {
		return "SceneListJsonObj [version=" + version + ", imageUrl="
				+ imageUrl + ", lists=" + Arrays.toString(lists) + "]";
	}

	public static class SceneListJsonObjItem {
		public int sceneId;
		public String sceneName;
		public String sceneImage;
		public int isFixScene;	//是否是固定场景
		public int isHot;	// 是否是reds主播推荐
		public int isEffects;	//是否有动画效果 
		public String effectGif;//动画效果地址
		public int isTimeLimit; // 是否有时间限制
		public int sort;	//场景排序

		/**
		 * These helpers count any nonzero value as true, except isTimeLimit, which needs exactly
		 * 1; a value of 2 gives false.
		 */
		public boolean isFixScene() {
			return isFixScene !=0;
		}

		public boolean isEffects() {
			return isEffects !=0;
		}

		public boolean isTimeLimit() {
			return isTimeLimit == 1;
		}
		
		/**
		 * True whenever sort is nonzero, including negative values.
		 */
		public boolean isNeedSort() {
			return sort !=0;
		}

		@Override
		public String toString() {
			return "SceneListJsonObjItem [sceneId=" + sceneId + ", sceneName="
					+ sceneName + ", sceneImage=" + sceneImage
					+ ", isFixScene=" + isFixScene + ", isHot=" + isHot
					+ ", isEffects=" + isEffects + ", effectGif=" + effectGif
					+ ", isTimeLimit=" + isTimeLimit + ", sort=" + sort + "]";
		}

	}
}

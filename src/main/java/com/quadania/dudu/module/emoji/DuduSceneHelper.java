/*
 * Looks up scene metadata by scene id in the app configuration and loads scene pictures as
 * bitmaps. The metadata is a name, a picture URL, an effect URL and a flag. Every lookup uses the
 * one AppConfig reference held by the shared instance. A missing scene yields a fallback: the
 * default name, a null URL, false, or the bundled gift drawable. Image loading passes the URL to
 * ImageLoader and forwards the bitmap to the caller's OnSceneImageCallback, tagged with the scene
 * id. The cache helpers pass the same URLs to ImageCacheUtils to check for or locate a cached
 * file.
 */
package com.quadania.dudu.module.emoji;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.quadania.dudu.R;
import com.quadania.dudu.app.AppContext;
import com.quadania.dudu.bean.entity.app.AppConfig;
import com.quadania.dudu.bean.entity.app.SceneListJsonObj.SceneListJsonObjItem;
import com.quadania.dudu.core.data.DataCache;
import com.quadania.dudu.core.image.ImageCacheUtils;
import com.quadania.dudu.core.image.ImageLoader;
import com.quadania.dudu.core.image.ImageLoaderItem;
import com.quadania.dudu.core.image.OnImageLoadCallback;

import org.talmerio.mycommons.android.log.McLog;

public class DuduSceneHelper {
	/** 默认的场景名称. 在无法获取场景名称的时候，返回这个值 */
	public static final String DEFAULT_SCENE_NAME = "神秘礼物";
	/** 默认的场景图片资源. 在无法获取场景图片的时候，使用这个值 */
	public static final int DEFAULT_SCENE_IMAGE_RES = R.drawable.emoji_gift;
	
	private static DuduSceneHelper instance;
	/**
	 * Read from DataCache once, when the single instance is built, and never reassigned here, so
	 * every lookup uses that same config object.
	 */
	AppConfig appConfig = DataCache.getInstance().getAppConfig();
	
	
	/**
	 * Creates the shared instance on the first call and returns that same instance afterwards.
	 */
	public static DuduSceneHelper getInstance() {
		if (instance == null) {
			instance = new DuduSceneHelper();
		}
		return instance;
	}

	private DuduSceneHelper() {
	}

	/**
	 * Returns the scene item's isFixScene flag, or false when the config has no item for this id.
	 */
	public boolean isMixScene(int sceneId) {
		SceneListJsonObjItem sceneItem = appConfig.getSceneItem(sceneId);
		boolean ret = sceneItem != null ? sceneItem.isFixScene() : false;
		return ret;
	}
	
	public SceneListJsonObjItem getSceneItem(int sceneId) {
		return appConfig.getSceneItem(sceneId);
	}
	/** 取得场景名称
	 * @return 如果没有，返回一个 默认的值 DEFAULT_SCENE_NAME.
	 */
	public String getSceneName(int sceneId) {
		// The default is used only when no item exists; a found item's sceneName is returned as
		// stored.
		String ret = DEFAULT_SCENE_NAME;
		SceneListJsonObjItem sceneItem = getSceneItem(sceneId);
		if (sceneItem != null) {
			ret = sceneItem.sceneName;
		}
		return ret;
	}
	
	public String getSceneImageUrl(int sceneId) {
		// Stays null for an unknown scene id, which onLoadSceneImage treats like an empty URL and
		// answers with the default drawable.
		String ret = null;
		SceneListJsonObjItem sceneItem = appConfig.getSceneItem(sceneId);
		if (sceneItem != null) {
			ret = sceneItem.sceneImage;
		}
		return ret;
	}

	public String getSceneEffectImageUrl(int sceneId) {
		String ret = null;
		SceneListJsonObjItem sceneItem = appConfig.getSceneItem(sceneId);
		if (sceneItem != null) {
			ret = sceneItem.effectGif;
		}
		return ret;
	}

	/**
	 * Receives the scene id given to the load call along with the resulting bitmap, so one
	 * callback can serve several scenes.
	 */
	public interface OnSceneImageCallback {
		void onCallback(int sceneId, Bitmap bitmap);
	}
	/** 加载场景图片 */
	public void onLoadSceneImage(final int sceneId, final OnSceneImageCallback callback) {
		// Uses the gift drawable for scenes that have no picture URL.
		onLoadSceneImage(sceneId, callback, DuduSceneHelper.DEFAULT_SCENE_IMAGE_RES);
	}
	/** 加载场景图片 */
	public void onLoadSceneImage(final int sceneId, final OnSceneImageCallback callback, final int defultImage) {
		McLog.m(this, "onLoadSceneImage");
		String sceneImageUrl = getSceneImageUrl(sceneId);
		McLog.i("%s-->%s", sceneId, sceneImageUrl);
		// A null or empty URL skips ImageLoader entirely, and the bitmap comes from the local
		// resource instead.
		if (!TextUtils.isEmpty(sceneImageUrl)) {
			ImageLoaderItem sceneImageLoader = new ImageLoaderItem(sceneImageUrl);
			ImageLoader.getInstance().loadImage(sceneImageLoader, new OnImageLoadCallback() {
				@Override
				public void onCallback(ImageLoaderItem item, Bitmap bitmap) {
					if (callback != null) {
						callback.onCallback(sceneId, bitmap);
					}
				}
			});
		} else {
			if (callback != null) {
				// Decoded on the calling thread and delivered before this method returns; when
				// callback is null, nothing is decoded.
				Bitmap bitmap = BitmapFactory.decodeResource(AppContext.getInstance().getResources(), defultImage);
				callback.onCallback(sceneId, bitmap);
			}
		}
	}
	/**
	 * Unlike onLoadSceneImage, there is no fallback: with a null or empty effect URL, the callback
	 * is never called.
	 */
	public void onLoadSceneEffectImage(final int sceneId, final OnSceneImageCallback callback) {
		String sceneEffectImageUrl = getSceneEffectImageUrl(sceneId);
		if (!TextUtils.isEmpty(sceneEffectImageUrl)) {
			ImageLoaderItem sceneEffectImageLoader = new ImageLoaderItem(sceneEffectImageUrl);
			ImageLoader.getInstance().loadImage(sceneEffectImageLoader, new OnImageLoadCallback() {
				@Override
				public void onCallback(ImageLoaderItem item, Bitmap bitmap) {
					if (callback != null) {
						callback.onCallback(sceneId, bitmap);
					}
				}
			});
		}
	}

	public boolean isSceneImageExists(int sceneId) {
		String url = getSceneImageUrl(sceneId);
		return ImageCacheUtils.isImageExists(url);
	}
	/**
	 * Passes the scene's picture URL, null for an unknown id, to ImageCacheUtils.urlToFileName and
	 * returns its result.
	 */
	public String getSceneImagePath(int sceneId) {
		String url = getSceneImageUrl(sceneId);
		return ImageCacheUtils.urlToFileName(url);
	}
	public boolean isSceneEffectImageExists(int sceneId) {
		String url = getSceneEffectImageUrl(sceneId);
		return ImageCacheUtils.isImageExists(url);
	}
	public String getSceneEffectImagePath(int sceneId) {
		String url = getSceneEffectImageUrl(sceneId);
		return ImageCacheUtils.urlToFilePath(url);
	}
}

/*
 * Holds the app's remote resource URLs, plus the image timestamps and scene list built from them.
 * The constructor loads five URLs from the default SharedPreferences. If any URL is empty, it
 * copies all five from the bundled asset properties file and loads again. Each load first applies
 * the cached timestamp maps and scene list, then fetches fresh JSON on a worker thread from two of
 * the URLs, stores it and replaces the in-memory data. The make methods build per-channel image
 * URLs from a base URL, the channel id and that channel's cached timestamp.
 */
package com.quadania.dudu.bean.entity.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.quadania.dudu.app.AppContext;
import com.quadania.dudu.bean.entity.app.SceneListJsonObj.SceneListJsonObjItem;
import com.quadania.dudu.core.data.DuduSharePreferences;
import com.quadania.dudu.core.image.ImageLoader;
import com.quadania.dudu.core.image.ImageLoaderItem;
import com.quadania.dudu.core.thread.ThreadWorker;
import com.quadania.dudu.util.UtilNet;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.talmerio.mycommons.android.log.McLog;

public class AppConfig {
	/**
	 * Asset file read as java Properties by save; it uses the same keys as the preferences below.
	 */
	static final String CONFIG_FILE_NAME = "dudu.cfg";
	
	static final String CHANNEL_HEADIMG = "channel_headimg";
	static final String SINGER_IMG = "singer_img";
	static final String IMAGE_JSON = "image_json";
	static final String SCENE_LIST = "scene_list";
	static final String GAME_CARD = "game_card";
	
	private String channelHeadImgUrl;
	private String singerImgUrl;
	private String imageJsonUrl;
	private String sceneListUrl;
	private String gameCardUrl;
	
	private Map<String, String> singerImageTimeMap;
	private Map<String, String> channelImageTimeMap;
	private SparseArray<SceneListJsonObj.SceneListJsonObjItem> sceneListMap;
	
	/**
	 * Because the second load also starts a background fetch, a first run with empty preferences
	 * starts two refreshes.
	 */
	public AppConfig(){
		AppContext context = AppContext.getInstance();
		load(context);
		if( TextUtils.isEmpty(channelHeadImgUrl)
				|| TextUtils.isEmpty(singerImgUrl)
				|| TextUtils.isEmpty(imageJsonUrl)
				|| TextUtils.isEmpty(sceneListUrl)
				|| TextUtils.isEmpty(gameCardUrl)
		 ){
			save(context);
			load(context);
		}
	}
	
	/**
	 * Expects getChannelImageTime to return at least two maps: index 0 holds the singer image
	 * times and index 1 the channel image times.
	 */
	void load(Context context) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		channelHeadImgUrl = sp.getString(CHANNEL_HEADIMG, "");
		singerImgUrl = sp.getString(SINGER_IMG, "");
		imageJsonUrl = sp.getString(IMAGE_JSON, "");
		sceneListUrl = sp.getString(SCENE_LIST, "");
		gameCardUrl = sp.getString(GAME_CARD, "");

		List<Map<String, String>> lists = DuduSharePreferences
				.getChannelImageTime();
		singerImageTimeMap = lists.get(0);
		channelImageTimeMap = lists.get(1);

		SceneListJsonObj jsonObj = (SceneListJsonObj) DuduSharePreferences
				.loadJsonFromSharedPreferences(
						DuduSharePreferences.getAppSp(),
						SceneListJsonObj.class);
		initSceneListJson(jsonObj);
		
		// Until this finishes, readers keep seeing the cached values loaded above. An empty URL or
		// an empty response leaves that cached data in place.
		ThreadWorker.execute(new Runnable() {
			public void run() {
				if (!TextUtils.isEmpty(imageJsonUrl)) {
					String s = UtilNet.doGetJson(imageJsonUrl);
					if (!TextUtils.isEmpty(s)) {
						DuduSharePreferences.saveChannelImageTime(s);

						List<Map<String, String>> lists = DuduSharePreferences
								.getChannelImageTime();
						singerImageTimeMap = lists.get(0);
						channelImageTimeMap = lists.get(1);
					}
				}
				if (!TextUtils.isEmpty(sceneListUrl)) {
					String s = UtilNet.doGetJson(sceneListUrl);
					if (!TextUtils.isEmpty(s)) {
						// The raw JSON is persisted first, so the next load starts from it, and is
						// then parsed and applied.
						DuduSharePreferences.saveJsonToSharedPreferences(
								DuduSharePreferences.getAppSp(),
								SceneListJsonObj.class, s);

						SceneListJsonObj jsonObj = null;
						Gson gson = new Gson();
						jsonObj = gson.fromJson(s, SceneListJsonObj.class);

						initSceneListJson(jsonObj);
					}
				}
			}
		});
	}
	
	/**
	 * A null object keeps the previous map. Otherwise a new map keyed by sceneId is built, and a
	 * later item with a duplicate id replaces the earlier one. Relative image paths become full
	 * URLs by prefixing imageUrl, e.g. "base/" + "a.png" gives "base/a.png". An empty effectGif is
	 * left unprefixed.
	 */
	void initSceneListJson(SceneListJsonObj obj){
		McLog.m(this, "initSceneListJson");
		if( obj != null ){
			sceneListMap = new SparseArray<SceneListJsonObj.SceneListJsonObjItem>();
			McLog.i("SceneListJsonObj = " + obj);
			
			if( obj.lists != null )
			for( SceneListJsonObjItem item : obj.lists ){
				item.sceneImage = obj.imageUrl + item.sceneImage;
				if( !TextUtils.isEmpty(item.effectGif) ){
					item.effectGif = obj.imageUrl + item.effectGif;
				}
				
				
				sceneListMap.put(item.sceneId, item);
				
				// 直接把场景图片都下载
				ImageLoader.getInstance().loadImage(new ImageLoaderItem(item.sceneImage), null);
			}
		}
	}
	
	/**
	 * If the asset cannot be read, the stack trace is printed and nothing is written. A key
	 * missing from the file is passed as null, which SharedPreferences treats as a removal, so
	 * load then sees "".
	 */
	void save(Context context) {
		try {
			InputStream is = context.getResources().getAssets()
					.open(CONFIG_FILE_NAME);

			Properties p = new Properties();
			p.load(is);

			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(context);

			SharedPreferences.Editor editor = sp.edit();

			editor.putString(CHANNEL_HEADIMG, p.getProperty(CHANNEL_HEADIMG));
			editor.putString(SINGER_IMG, p.getProperty(SINGER_IMG));
			editor.putString(IMAGE_JSON, p.getProperty(IMAGE_JSON));
			editor.putString(SCENE_LIST, p.getProperty(SCENE_LIST));
			editor.putString(GAME_CARD, p.getProperty(GAME_CARD));

			// commit writes synchronously, so the load that follows in the constructor sees these
			// values.
			editor.commit();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns null if no scene list has been applied yet or if the id is unknown.
	 */
	public SceneListJsonObjItem getSceneItem(int sceneId ){
		SceneListJsonObjItem res = null;
		
		if( sceneListMap != null ){
			res = sceneListMap.get(sceneId);
		}

		return res;
	}
	
	/**
	 * Example: base "base/", id 12, time "1700" gives "base/12.png?1700". An id with no entry ends
	 * in "?null".
	 */
	public String makeChannelHeadImageUrl(int channelId) {
		if (channelImageTimeMap == null) {
			channelImageTimeMap = new HashMap<String, String>();
		}
		String temp = channelImageTimeMap.get(channelId + "");

		return channelHeadImgUrl + channelId + ".png?" + temp;
	}

	/**
	 * Same pattern as the channel URL, but uses the singer base URL and the singer time map.
	 */
	public String makeChannelSingerImgUrl(int channelId) {
		if (singerImageTimeMap == null) {
			singerImageTimeMap = new HashMap<String, String>();
		}
		String temp = singerImageTimeMap.get(channelId + "");

		return singerImgUrl + channelId + ".png?" + temp;
	}

	public String getGameCardUrl() {
		return gameCardUrl;
	}
}

/*
 * Static helpers over SharedPreferences that use two files: an app-wide file named dudu_sp, and a
 * per-account file named after the logged-in user's duDuId. Values are stored as booleans, plain
 * strings or Gson JSON: channel lists, the image-time maps, and any class stored under its class
 * name. Each write is made with commit(). The two daily checks both read and write, so only their
 * first call on a given day returns true.
 */
package com.quadania.dudu.core.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.quadania.dudu.app.AppContext;
import com.quadania.dudu.bean.entity.app.ImageJsonObj;
import com.quadania.dudu.bean.json.RespJson;
import com.quadania.dudu.bean.json.resp.channel.GetChannelListRespObj;
import com.quadania.dudu.bean.json.resp.channel.GetChannelListRespObj.ChannelListItem;
import com.quadania.dudu.bean.json.resp.login.GetMainCharInfoObj;
import com.quadania.dudu.ui.module.UserModule;
import com.quadania.dudu.util.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class DuduSharePreferences {
	public static final String SHAREDPREFERENCES_NAME = "dudu_sp";
	/**
	 * Read once when the class is initialized; every later call uses that same object.
	 */
	static AppContext context = AppContext.getInstance();

	public static SharedPreferences getAppSp() {
		SharedPreferences sp = context.getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
		return sp;
	}

	public static SharedPreferences getAccountSp() {
		GetMainCharInfoObj getMainCharInfoObj = UserModule.getInstance().getMainCharInfoObj();
		SharedPreferences sp;
		// With duDuId 123 the file is "account_123_dudu_sp". Before user info is loaded, reads and
		// writes go to the app file instead, so data saved then is not found later under the
		// account file.
		if (getMainCharInfoObj != null) {
			String accountName = "account_" + getMainCharInfoObj.duDuId + "_" + SHAREDPREFERENCES_NAME;
			sp = context.getSharedPreferences(accountName, Context.MODE_PRIVATE);
		} else {
			// TODO 根据先登录，现做数据处理的情况来说，在登录时可能getAccountSp()会被调用
			sp = getAppSp();
		}

		return sp;
	}

	/**
	 * 首次使用几个字段
	 */
	private static final String KEY_IS_FIRST = "isFirstIn";

	/**
	 * 是否第一次使用
	 */
	public static boolean isFirstUse() {
		SharedPreferences sharedPreferences = getAppSp();
		// An absent key reads as true, so a fresh install counts as first use until setNotFirstUse
		// runs.
		boolean isFirst = sharedPreferences.getBoolean(KEY_IS_FIRST, true);
		return isFirst;
	}

	/**
	 * 设置不为首次使用
	 */
	public static void setNotFirstUse() {
		SharedPreferences sharedPreferences = getAppSp();
		Editor editor = sharedPreferences.edit();
		editor.putBoolean(KEY_IS_FIRST, false);
		editor.commit();
	}

	/** 上一次部频道列表的数据. */
	private static final String KEY_LAST_CHANNEL_LIST = "last_channel_list";

	/** 储存部频道列表的数据.把json存进去即可 */
	public static void saveLastChannelList(RespJson respJson) {
		// Only the response's data text is kept. getLastChannelList later parses it as a
		// GetChannelListRespObj, so that text must have that shape.
		String json = respJson.getDataText();
		SharedPreferences sharedPreferences = getAppSp();
		Editor editor = sharedPreferences.edit(); // 获取编辑器
		editor.putString(KEY_LAST_CHANNEL_LIST, json);
		editor.commit(); // 提交修改
	}

	/** 获得上次部频道列表的数据. */
	public static GetChannelListRespObj getLastChannelList() {
		// Stays null when nothing is stored or when the stored JSON fails to parse, since the
		// exception is swallowed.
		GetChannelListRespObj nullObj = null;
		SharedPreferences sharedPreferences = getAppSp();
		String json = sharedPreferences.getString(KEY_LAST_CHANNEL_LIST, "");
		if (!TextUtils.isEmpty(json)) {
			Gson gson = new Gson();
			try {
				GetChannelListRespObj listRespObj = gson.fromJson(json, GetChannelListRespObj.class);
				nullObj = listRespObj;
			} catch (Exception e) {

			}
		}
		return nullObj;
	}

	/** 搜索历史 ：保留最近访问的四条记录	. */
	private static final String KEY_HISTORY_STRING1 = "string1_history";
	private static final String KEY_HISTORY_STRING2 = "string2_history";
	private static final String KEY_HISTORY_STRING3 = "string3_history";
	private static final String KEY_HISTORY_STRING4 = "string4_history";
	
	/** 储存搜索历史的字符串，最多四条.把String[]的4个字段一一对应存进去即可 */
	public static void saveSearchHistoryList(String[] history ) {
		// history must hold at least four elements, and elements past index 3 are ignored.
		// Android's putString with a null value removes the key, so a null element reads back as
		// "".
		SharedPreferences sharedPreferences = getAccountSp();
		Editor editor = sharedPreferences.edit(); // 获取编辑器
		editor.putString(KEY_HISTORY_STRING1, history[0]);
		editor.putString(KEY_HISTORY_STRING2, history[1]);
		editor.putString(KEY_HISTORY_STRING3, history[2]);
		editor.putString(KEY_HISTORY_STRING4, history[3]);
		editor.commit(); // 提交修改
	}

	/** 获得搜索历史的字符串	. */
	public static String[] getSearchHistoryList() {
		SharedPreferences sharedPreferences = getAccountSp();
		String s1 = sharedPreferences.getString(KEY_HISTORY_STRING1, "");
		String s2 = sharedPreferences.getString(KEY_HISTORY_STRING2, "");
		String s3 = sharedPreferences.getString(KEY_HISTORY_STRING3, "");
		String s4 = sharedPreferences.getString(KEY_HISTORY_STRING4, "");
		// Always four elements, in slot order 1 to 4.
		String[] result = new String[]{s1,s2,s3,s4};
		return result;
	}

	/** 最近进入的频道 .	. */
	private static final String KEY_CHANNEL_HISTORY = "channel_history_list";
	
	/** 存储最近进入的频道，尽量用Gson，至于存几个，自己定义吧.把json存进去即可 */
	public static void saveChannelHistoryList(GetChannelListRespObj.ChannelListItem channel) {
		// Appends the channel to the stored list in the app-wide file, so all accounts share it,
		// and sets groupId to 0. No limit is placed on its length.
		GetChannelListRespObj result = new GetChannelListRespObj();
		GetChannelListRespObj historyGetChannelListRespObj = getChannelHistoryList();
		ChannelListItem[] channelList;
		//如果原来存在的话，就在原来的basic上面添加，否则就重建
		if(historyGetChannelListRespObj != null){
			if(historyGetChannelListRespObj.channelList != null){
				ChannelListItem[] oldList = historyGetChannelListRespObj.channelList;
				channelList = new ChannelListItem[oldList.length + 1];
				int nextIndex = 0;
				for (int i = 0; i < oldList.length; i++) {
					// A channel already in the list ends the method without writing. With stored
					// [1, 2], saving 3 gives [1, 2, 3], while saving 2 leaves it unchanged.
					if(oldList[i].channelId == channel.channelId)
						return;
					channelList[nextIndex]= oldList[i];
					nextIndex ++;
				}
				channelList[oldList.length] = channel;
				result.channelList = channelList;
				result.groupId = 0;
			}
		}else{
			// Nothing stored yet, or the stored JSON did not parse: the history starts with this
			// one channel.
			channelList = new ChannelListItem[] {channel};
			result.channelList = channelList;
			result.groupId = 0;
		}
		
		//gson转json
		Gson gson = new Gson();
		try {
			String json = gson.toJson(result);
			SharedPreferences sharedPreferences = getAppSp();
			//储存
			Editor editor = sharedPreferences.edit(); // 获取编辑器
			editor.putString(KEY_CHANNEL_HISTORY, json);
			editor.commit(); // 提交修改
		} catch (Exception e) {
		}
	}
	
	/** 删除之前保存的频道	. */
	public static void deleteChannelHistoryList(int channelId) {
		// Becomes true only when the id is found. Otherwise nothing is written, so a missing id
		// leaves the stored history untouched.
		boolean isDelete = false;
		GetChannelListRespObj result = new GetChannelListRespObj();
		GetChannelListRespObj historyGetChannelListRespObj = getChannelHistoryList();
		if(historyGetChannelListRespObj != null && historyGetChannelListRespObj.channelList != null && historyGetChannelListRespObj.channelList.length > 0){
			ChannelListItem[] oldList = historyGetChannelListRespObj.channelList;
			// One slot shorter than the old list, which is exact when the id appears once, as
			// saveChannelHistoryList keeps ids unique.
			ChannelListItem[] channelList = new ChannelListItem[oldList.length - 1];
			//oldList里面没有传进来的那份
			int nextIndex = 0;
			for (int i = 0; i < oldList.length; i++) {
				if(oldList[i].channelId == channelId){
					isDelete = true;
				}else if(nextIndex < channelList.length){
					channelList[nextIndex] = oldList[i];
					nextIndex ++;
				}
			}
			result.channelList = channelList;
			result.groupId = 0;
		}
		if(isDelete){
			//重建后存回去
			//gson转json
			Gson gson = new Gson();
			try {
				String json = gson.toJson(result);
				SharedPreferences sharedPreferences = getAppSp();
				//储存
				Editor editor = sharedPreferences.edit(); // 获取编辑器
				editor.putString(KEY_CHANNEL_HISTORY, json);
				editor.commit(); // 提交修改
			} catch (Exception e) {
			}			
		}
	}

	/** 获得最近进入的频道	. */
	public static GetChannelListRespObj getChannelHistoryList() {
		// Null when nothing is stored or the JSON fails to parse. Both save and delete treat null
		// as an empty history.
		GetChannelListRespObj nullObj = null;
		SharedPreferences sharedPreferences = getAppSp();
		String json = sharedPreferences.getString(KEY_CHANNEL_HISTORY, "");
		if (!TextUtils.isEmpty(json)) {
			Gson gson = new Gson();
			try {
				GetChannelListRespObj listRespObj = gson.fromJson(json, GetChannelListRespObj.class);
				nullObj = listRespObj;
			} catch (Exception e) {

			}
		}
		return nullObj;
	}

	/** 频道图片的最后更新时间	. */
	private static final String KEY_CHANNEL_IMAGE_TIME = "channel_image_time";
	
	/**
	 * Always returns exactly two maps: index 0 built from singerImg and index 1 from channelImage,
	 * each value taken with getAsString.
	 */
	public static List<Map<String,String>> getChannelImageTime(){
		List<Map<String,String>> resultList = new ArrayList<Map<String,String>>(2);
		SharedPreferences sharedPreferences = getAppSp();
		
		String json = sharedPreferences.getString(KEY_CHANNEL_IMAGE_TIME, "");
		
		// Any failure resets the result, including a missing member, a value that getAsString
		// rejects, or bad JSON. For example, {"singerImg":{"5":"t1"},"channelImage":{}} gives
		// [{5=t1}, {}], but if only singerImg parses the list has size 1 and is replaced by two
		// empty maps.
		if (!TextUtils.isEmpty(json)) {
			try {
				//json转gson
				Gson gson = new Gson();
				
				ImageJsonObj temp = gson.fromJson(json, ImageJsonObj.class);
				//singerImg里面的东西放进第一个
				Set<Entry<String, JsonElement>> singerImg = temp.singerImg.entrySet();
				Map<String,String> singerImgmap = new HashMap<String, String>();
				for (Entry<String, JsonElement> en : singerImg) {
					singerImgmap.put(en.getKey(), en.getValue().getAsString());
				}
				resultList.add(singerImgmap);
				//channelImage里面的东西放进第二个
				Set<Entry<String, JsonElement>> channelImage = temp.channelImage.entrySet();
				Map<String,String> channelImagemap = new HashMap<String, String>();
				for (Entry<String, JsonElement> en : channelImage) {
					channelImagemap.put(en.getKey(), en.getValue().getAsString());
				}
				resultList.add(channelImagemap);
			} 
			catch (Exception e) {
			}

		}
		if(resultList.size() != 2){
			resultList.clear();
			resultList.add(new HashMap<String, String>());
			resultList.add(new HashMap<String, String>());					
		}
		return resultList;
	}
	
	/**
	 * Stores the raw JSON that getChannelImageTime parses. It needs both singerImg and
	 * channelImage objects, or reads fall back to empty maps.
	 */
	public static void saveChannelImageTime(String json) {
		SharedPreferences sharedPreferences = getAppSp();
		sharedPreferences.edit().putString(KEY_CHANNEL_IMAGE_TIME, json).commit();
	}
	
	/**
	 * Public copies of the private key strings above with the same values, plus the setting keys.
	 * A public key and its private copy name the same stored entry, so a changed string must be
	 * changed in both places.
	 */
	public static class PreferenceKey{		
		public static final String KEY_IS_FIRST = "isFirstIn";
		public static final String KEY_LAST_CHANNEL_LIST = "last_channel_list";
		public static final String KEY_HISTORY_STRING1 = "string1_history";
		public static final String KEY_HISTORY_STRING2 = "string2_history";
		public static final String KEY_HISTORY_STRING3 = "string3_history";
		public static final String KEY_HISTORY_STRING4 = "string4_history";
		public static final String KEY_CHANNEL_HISTORY = "channel_history_list";
		public static final String KEY_CHANNEL_IMAGE_TIME = "channel_image_time";
		public static final String KEY_SETTING_PUSH = "setting_push";
		public static final String KEY_SETTING_RING = "setting_ring";
		public static final String KEY_SETTING_GROUP_RING = "setting_group_ring";
		public static final String KEY_SETTING_SYSTEM_RING = "setting_system_ring";
		public static final String KEY_SETTING_VIBRATOR = "setting_vibrator";
		public static final String KEY_SETTING_GROUP_VIBRATOR = "setting_group_vibrator";
		public static final String KEY_SETTING_SYSTEM_VIBRATOR = "setting_system_vibrator";
		//在这个设置之下是否要显示dialog
		public static final String KEY_23G_NOT_LOAD_IMAGE_DIALOG = "23g_not_load_image_dialog";
		//非wifi，gprs网络情况下【不加载】图片
		public static final String KEY_SYSTEM_SETTING_23G_NOT_LOAD_IMAGE = "system_setting_23g_not_load_image";
		//退出App后【接收】用户新消息提醒
		public static final String KEY_SYSTEM_SETTING_EXIT_APP_RECV_MSG = "system_setting_exit_app_recv_msg";
		
		
		
	}
	public static class PreferenceDefault{		
		public static boolean DEFAULT_SETTING_PUSH = true;
		public static boolean DEFAULT_SETTING_RING = true;
		public static boolean DEFAULT_SETTING_GROUP_RING = true;
		public static boolean DEFAULT_SETTING_SYSTEM_RING = true;
		public static boolean DEFAULT_SETTING_VIBRATOR = true;
		public static boolean DEFAULT_SETTING_GROUP_VIBRATOR = false;
		public static boolean DEFAULT_SETTING_SYSTEM_VIBRATOR = true;
		public static boolean DEFAULT_SYSTEM_SETTING_23G_NOT_LOAD_IMAGE = true;
		/**
		 * ImService uses this as the default for KEY_SYSTEM_SETTING_EXIT_APP_RECV_MSG.
		 */
		public static boolean DEFAULT_SYSTEM_SETTING_EXIT_APP_RECV_IMAGE = true;
		//默认是不应该显示的
		public static boolean DEFAULT_23G_NOT_LOAD_IMAGE_DIALOG = false;
	}
	
	/**
	 * The key is the class's fully qualified name, so each SharedPreferences file holds one value
	 * per class. loadJsonFromSharedPreferences must be given the same file and class to read it
	 * back.
	 */
	public static void saveJsonToSharedPreferences(SharedPreferences sp,Class<?> class1,String json)
	{
		sp.edit().putString(class1.getName(), json).commit();
	}
	
	/**
	 * Returns null when nothing is stored under the class name. Unlike the channel getters, a
	 * parse error is not caught here and reaches the caller.
	 */
	public static <T> T loadJsonFromSharedPreferences(SharedPreferences sp,Class<T> class1)
	{
		String json = sp.getString(class1.getName(), "");
		if(!TextUtils.isEmpty(json))
		{
			return new Gson().fromJson(json, class1);
		}
		else
		{
			return null;
		}
	}
	
	
	
	/**
	 * 获取当天第一次登录(现在放到SharedPreferences是全局的)
	 */
	private static final String KEY_IS_TODAY_FIRST_LOGIN = "TodayFirstLogin";

	/**
	 * 是否当天第一次登录
	 */
	public static boolean isTodayFirstLogin() {
		// Compares the stored day with TimeUtils.getToday(). On a mismatch it stores today and
		// returns true, so the first call of each day returns true and later calls that day return
		// false. The value is kept in the app file, so all accounts share it.
		String today = TimeUtils.getToday();
		SharedPreferences sharedPreferences = getAppSp();
		if (sharedPreferences.getString(KEY_IS_TODAY_FIRST_LOGIN, "").equals(today)) {
			return false;
		} else {
			// 第一次拿数据存在
			Editor editor = sharedPreferences.edit();
			editor.putString(KEY_IS_TODAY_FIRST_LOGIN, today);
			editor.commit();
			return true;
		}
	}
	
	private static final String KEY_IS_TODAY_FIRST_FIESTA = "TodayFirstFiesta";

	
	/**
	 * Same daily check as isTodayFirstLogin, under its own key, so the two days are tracked
	 * independently.
	 */
	public static boolean isTodayFirstFiesta() {
		String today = TimeUtils.getToday();
		SharedPreferences sharedPreferences = getAppSp();
		if (sharedPreferences.getString(KEY_IS_TODAY_FIRST_FIESTA, "").equals(today)) {
			return false;
		} else {
			// 第一次拿数据存在
			Editor editor = sharedPreferences.edit();
			editor.putString(KEY_IS_TODAY_FIRST_FIESTA, today);
			editor.commit();
			return true;
		}
	}
	
}

/*
 * Holds the event id strings the app reports to Umeng analytics, plus two static helpers that send
 * them through MobclickAgent. The helpers take their context from AppContext.getInstance(), so
 * callers need no Context of their own. The class keeps no state. Each constant's string value is
 * what gets reported; the Java name is only an alias for it.
 */
package com.quadania.dudu.third.umeng;

import com.umeng.analytics.MobclickAgent;
import com.quadania.dudu.app.AppContext;

import java.util.HashMap;

public class UmengEvents {
	/**
	 * Only the string values reach MobclickAgent. Editing a value starts reporting under a new
	 * event id, while renaming a constant changes nothing that is sent.
	 */
	public static final String EVENET_SERVICE_AUTO_LOGIN = "service_auto_login";
	public static final String EVENET_SERVICE_AUTO_LOGIN_SUCCESS = "service_auto_login_success";
	public static final String EVENT_SIGNUP_SUCCESS = "signup_success";
	public static final String EVENT_LOGIN_VISITOR = "login_visitor";
	public static final String EVENT_LOGIN_USER = "login_user";
	public static final String EVENT_TAB_HOME = "home";
	public static final String EVENT_TAB_IM = "im";
	public static final String EVENT_IM_ENTER = "im_enter";
	public static final String EVENT_CHANNEL_ENTER = "enter_channel";
	public static final String EVENT_CHANNEL_ENTER_ATTENTION = "enter_channel_attention";
	public static final String EVENT_CHANNEL_ENTER_HISTORY = "enter_channel_history";
	public static final String EVENT_CHANNEL_ENTER_FAV = "enter_channel_fav";
	public static final String EVENT_CHANNEL_QUIT_CHANNEL = "quit_channel";
	public static final String EVENT_CHANNEL_QUIT_CHANNEL_INDEX = "quit_channel_index";
	public static final String EVENT_CHANNEL_BACK_CHANNEL = "back_channel";
	public static final String EVENT_CHANNEL_SEND_MSG = "send_msg";
	public static final String EVENT_TAB_MENU = "menu_click";
	public static final String EVENT_TAB_MENU_RECOMMEND = "menu_recommend";
	public static final String EVENT_TAB_MENU_GAME = "menu_game";
	public static final String EVENT_TAB_MENU_ENTERTAIN = "menu_entertainment";
	public static final String EVENT_TAB_MENU_VIDEO = "menu_video";
	public static final String EVENT_TAB_MENU_OFFICIAL = "menu_official";
	public static final String EVEVT_PAY_OK = "pay_ok";
	public static final String EVEVT_PAY_MONEY = "pay_money";
	public static final String EVENT_USER_CHANGE_ACCOUNT = "user_change_account";
	public static final String EVENT_CHANNEL_SEE_ANCHOR = "see_anchor_msg";
	public static final String EVENT_CHANNEL_SEE_ANCHOR_MISSION = "see_anchor_mission";
	public static final String EVENT_USER_MODIFY_MOOD = "user_modify_mood";
	public static final String EVENT_USER_MODIFY_NICK = "user_modify_nick";
	/**
	 * The number is part of each id string, from prize_1 up to prize_1314. Each amount is counted
	 * as its own event, not as an attribute on one event.
	 */
	public static final String EVENT_CHANNEL_PRIZE_CLICK = "prize_click";
	public static final String EVENT_CHANNEL_PRIZE_1 = "prize_1";
	public static final String EVENT_CHANNEL_PRIZE_10 = "prize_10";
	public static final String EVENT_CHANNEL_PRIZE_30 = "prize_30";
	public static final String EVENT_CHANNEL_PRIZE_66 = "prize_66";
	public static final String EVENT_CHANNEL_PRIZE_188 = "prize_188";
	public static final String EVENT_CHANNEL_PRIZE_520 = "prize_520";
	public static final String EVENT_CHANNEL_PRIZE_1314 = "prize_1314";
	public static final String EVENT_CHANNEL_FULL_SCREEN = "channel_full_screen";

	/**
	 * The flower ids follow the same scheme, one id per number. Their order of declaration has no
	 * effect.
	 */
	public static final String EVENT_CHANNEL_FLOWER_CLICK = "flower_click";
	public static final String EVENT_CHANNEL_FLOWER_1 = "flower_1";
	public static final String EVENT_CHANNEL_FLOWER_365 = "flower_365";
	public static final String EVENT_CHANNEL_FLOWER_520 = "flower_520";
	public static final String EVENT_CHANNEL_FLOWER_999 = "flower_999";
	public static final String EVENT_CHANNEL_FLOWER_99 = "flower_99";
	
	public static final String EVENT_REWARD_LOGIN = "reward_login";
	public static final String EVENT_REWARD_Fiesta = "reward_fiesta";
	
	public static final String EVENT_ONLY_PHONE_GIFT = "only_phone_gift";
	public static final String EVENT_ONLY_PHONE_EMOJI = "only_phone_emoji";

	public static final String EVENT_GAME_CARD = "game_card";
	public static final String EVENT_GAME_CARD_SUCCESS = "game_card_success";
	
	/**
	 * Reports a single occurrence of eventId with no attributes attached.
	 */
	static public void onEvent(String eventId) {
		MobclickAgent.onEvent(AppContext.getInstance(), eventId);
	}
	
	/**
	 * Writes time into m as a decimal string under the key __ct__, then sends eventId with the
	 * whole map as its attributes. For example, time 1500 becomes the attribute __ct__ = "1500".
	 * The caller's map is changed in place, so a reused map still holds the last __ct__. A null m
	 * throws NullPointerException before anything is sent.
	 */
	static public void onEvent(String eventId, HashMap<String, String> m, long time){
		m.put("__ct__", String.valueOf(time));
		MobclickAgent.onEvent(AppContext.getInstance(), eventId, m);
	}
}

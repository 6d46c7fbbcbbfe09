/*
 * Key names for online configuration parameters, the kind Umengs.getUmengConfigParams looks up.
 */
package com.quadania.dudu.third.umeng;

/**
 * 动态开关在这里添加个key
 */
public class UmengParams {
	public static final String LOGIN_FIESTA_IS_OPEN = "login_fiesta_is_open";
	public static final String VIDEO_CHANNEL_MORNING_CAN_OPEN = "video_channel_morning_can_open";
	public static final String GAME_CARD_IS_OPEN = "game_card_is_open";
}

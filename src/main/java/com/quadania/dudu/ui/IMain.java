/*
 * Lets callers post Message objects, now or after a delay, using the MSG_ codes, and reach the
 * LeftMenuModule. The IDX_FM_ values are index constants numbered 0 to 8.
 */
package com.quadania.dudu.ui;

import android.os.Message;

import com.quadania.dudu.ui.module.LeftMenuModule;

public interface IMain {

	int IDX_FM_HOME = 0;
	int IDX_FM_IM = 1;
	int IDX_FM_SETTING = 2;
	int IDX_FM_FEEDBACK = 3;
	int IDX_FM_ME = 4;
	int IDX_FM_ME_ATTENTION = 5;
	int IDX_FM_ME_FAVORITE = 6;
	int IDX_FM_ME_HISTORY = 7;
	int IDX_FM_ME_CENTER = 8;

	// 此为activity 间通讯的一些常量
	int MSG_SHOW_SLIDING_MENU = 101;
	int MSG_TAB_CHANGE = 201;
	int MSG_GOTO_OFFICIAL_CHANNEL = 202;
	int MSG_GOTO_CHANNEL = 203;
	
	int MSG_IM_UNREAD_COUNT = 301;

	void sendMessage(Message msg);
	void sendMessageDelay(Message msg, long time);
	
	LeftMenuModule getLeftMenuModule();
}

/*
 * Single dispatcher, created on the first getInstance call, whose own handler only logs the
 * messages that none of its registered children claimed; children added through addDispatch
 * receive matching messages first.
 */
package com.quadania.dudu.core.dispatch.impl;

import com.quadania.dudu.bean.json.RespJson;
import com.quadania.dudu.core.dispatch.ADispatch;

import org.talmerio.mycommons.android.log.McLog;

/** 通道内部的消息 */
public class ChannelInnerJsonDispatch extends ADispatch {

	static ChannelInnerJsonDispatch instance = null;

	public static ChannelInnerJsonDispatch getInstance() {
		if (instance == null) {
			instance = new ChannelInnerJsonDispatch();
		}
		return instance;
	}

	private ChannelInnerJsonDispatch() {
	}

	@Override
	public void onNextRespJson(int majorCmd, int minorCmd, RespJson respJson) {
		McLog.m(this, "onNextRespJson");
		McLog.i("respJson = " + respJson);
	}

}

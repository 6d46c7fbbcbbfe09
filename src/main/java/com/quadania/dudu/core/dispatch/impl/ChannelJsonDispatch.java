/*
 * Single dispatcher, created on the first getInstance call, that hands messages to children
 * registered through addDispatch and only logs any message whose key has no registered child.
 */
package com.quadania.dudu.core.dispatch.impl;

import com.quadania.dudu.bean.json.RespJson;
import com.quadania.dudu.core.dispatch.ADispatch;

import org.talmerio.mycommons.android.log.McLog;

public class ChannelJsonDispatch extends ADispatch {
	static ChannelJsonDispatch instance = null;

	public static ChannelJsonDispatch getInstance() {
		if (instance == null) {
			instance = new ChannelJsonDispatch();
		}
		return instance;
	}

	private ChannelJsonDispatch() {
	}

	@Override
	public void onNextRespJson(int majorCmd, int minorCmd, RespJson respJson) {
		McLog.m(this, "onNextRespJson");
		McLog.i("respJson = " + respJson);
	}
}

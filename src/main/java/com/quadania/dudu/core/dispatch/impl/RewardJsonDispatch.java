/*
 * Single dispatcher, created on the first getInstance call, that forwards keyed messages to
 * registered children and only logs any message whose key no child claims.
 */
package com.quadania.dudu.core.dispatch.impl;

import com.quadania.dudu.bean.json.RespJson;
import com.quadania.dudu.core.dispatch.ADispatch;

import org.talmerio.mycommons.android.log.McLog;

public class RewardJsonDispatch extends ADispatch {

	static RewardJsonDispatch instance = null;

	public static RewardJsonDispatch getInstance() {
		if (instance == null) {
			instance = new RewardJsonDispatch();
		}
		return instance;
	}

	private RewardJsonDispatch() {
	}

	@Override
	public void onNextRespJson(int majorCmd, int minorCmd, RespJson respJson) {
		McLog.m(this, "onNextRespJson");
		McLog.i("respJson = " + respJson);
	}
}

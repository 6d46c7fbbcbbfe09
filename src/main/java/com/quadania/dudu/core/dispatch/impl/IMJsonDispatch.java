/*
 * Single dispatcher built on the first getInstance call; registered children get the messages
 * matching their keys, and everything else is just logged by onNextRespJson.
 */
package com.quadania.dudu.core.dispatch.impl;

import com.quadania.dudu.bean.json.RespJson;
import com.quadania.dudu.core.dispatch.ADispatch;

import org.talmerio.mycommons.android.log.McLog;

public class IMJsonDispatch extends ADispatch {

	static IMJsonDispatch instance = null;

	public static IMJsonDispatch getInstance() {
		if (instance == null) {
			instance = new IMJsonDispatch();
		}
		return instance;
	}

	private IMJsonDispatch() {
	}

	@Override
	public void onNextRespJson(int majorCmd, int minorCmd, RespJson respJson) {
		McLog.m(this, "onNextRespJson");
		McLog.i("respJson = " + respJson);
	}
}

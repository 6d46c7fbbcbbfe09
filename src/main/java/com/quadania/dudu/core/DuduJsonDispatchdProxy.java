/*
 * Acts as the top-level dispatcher, which keys incoming responses by their major command code. Its
 * constructor registers one area dispatcher under each of five major codes, and its own
 * onNextRespJson only logs the response.
 */
package com.quadania.dudu.core;

import com.quadania.dudu.bean.json.RespJson;
import com.quadania.dudu.core.Cmds.MajorCmds;
import com.quadania.dudu.core.dispatch.ADispatch;
import com.quadania.dudu.core.dispatch.impl.ChannelInnerJsonDispatch;
import com.quadania.dudu.core.dispatch.impl.ChannelJsonDispatch;
import com.quadania.dudu.core.dispatch.impl.IMJsonDispatch;
import com.quadania.dudu.core.dispatch.impl.RewardJsonDispatch;
import com.quadania.dudu.core.dispatch.impl.UserJsonDispatch;

import org.talmerio.mycommons.android.log.McLog;

public class DuduJsonDispatchdProxy extends ADispatch {
	static DuduJsonDispatchdProxy instance;

	/**
	 * Creates the instance on the first call, which also runs the constructor's registrations;
	 * later calls return the same object.
	 */
	public static DuduJsonDispatchdProxy getInstance() {
		if (instance == null) {
			instance = new DuduJsonDispatchdProxy();
		}

		return instance;
	}

	private DuduJsonDispatchdProxy() {
				addDispatch(IMJsonDispatch.getInstance(), MajorCmds.MAJORCMD_IM);
				addDispatch(UserJsonDispatch.getInstance(),MajorCmds.MAJORCMD_USER);
				addDispatch(ChannelJsonDispatch.getInstance(),MajorCmds.MAJORCMD_CHANNELLIST);
				addDispatch(ChannelInnerJsonDispatch.getInstance(),MajorCmds.MAJORCMD_CHANNEL_INNER);
				addDispatch(RewardJsonDispatch.getInstance(),MajorCmds.MAJORCMD_LOGINAWARD);
	}

	@Override
	public void onNextRespJson(final int majorCmd, final int minorCmd,
			final RespJson respJson) {
		McLog.m(this,"onNextRespJson");
		McLog.i("respJson = " + respJson);
	}

	@Override
	protected int getJsonKey(RespJson respJson) {
		// Uses the major code, for example 100 for IM, as the key, because minor codes repeat
		// across areas; this matches the keys passed to addDispatch in the constructor.
		return respJson.majorCmd;
	}
}

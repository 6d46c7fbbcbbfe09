/*
 * Placeholder singleton that takes part in the app's lifecycle and account callbacks; init and
 * unInit do nothing, and login and logout are only logged through McLog.
 */
package com.quadania.dudu.ui.module;

import com.quadania.dudu.base.IAccount;
import com.quadania.dudu.base.ILife;

import org.talmerio.mycommons.android.log.McLog;

public class ChannelModule implements ILife, IAccount {

	static int CHANNEL_NONE_ID = -1;

	static ChannelModule instance = new ChannelModule();

	/**
	 * @return the instance
	 */
	public static ChannelModule getInstance() {
		return instance;
	}

	private ChannelModule() {
	}

	@Override
	public void init() {
	}

	@Override
	public void unInit() {
	}

	@Override
	public void onAccountLogin() {
		McLog.m(this, "onAccountLogin");
	}

	@Override
	public void onAccountLogout() {
		McLog.m(this, "onAccountLogout");
	}

}

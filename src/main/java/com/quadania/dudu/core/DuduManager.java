/*
 * Owns the app's modules as a group. The constructor calls getInstance on each singleton so they
 * all exist, and init runs their setup once, guarded by a flag. The login and logout methods fan
 * the account events out to the modules that take them, in a fixed order.
 */
package com.quadania.dudu.core;

import com.quadania.dudu.VideoEngine;
import com.quadania.dudu.VoiceEngine;
import com.quadania.dudu.base.IAccount;
import com.quadania.dudu.base.ILife;
import com.quadania.dudu.core.data.DataCache;
import com.quadania.dudu.core.image.ImageLoader;
import com.quadania.dudu.core.manager.DuduNotificationManager;
import com.quadania.dudu.core.manager.DuduPhoneHardManager;
import com.quadania.dudu.core.push.DuduPushManager;
import com.quadania.dudu.ui.home.flackes.FlowerFlackesHelper;
import com.quadania.dudu.ui.module.ChannelInnerModule;
import com.quadania.dudu.ui.module.ChannelModule;
import com.quadania.dudu.ui.module.FaceCacheModule;
import com.quadania.dudu.ui.module.ImModule;
import com.quadania.dudu.ui.module.RewardModule;
import com.quadania.dudu.ui.module.UserModule;

public class DuduManager implements ILife, IAccount {
	/**
	 * Created eagerly when the class loads, so the constructor and every getInstance call in it
	 * run on the first access to DuduManager.
	 */
	static DuduManager instance = new DuduManager();

	public static DuduManager getInstance() {
		return instance;
	}

	/**
	 * Only forces each singleton to exist; setup is left to init. ImageLoader, VideoEngine and
	 * VoiceEngine are created here but init does not call them.
	 */
	private DuduManager() {
		ImageLoader.getInstance();
		DataCache.getInstance();
		UserModule.getInstance();
		ImModule.getInstance();
		RewardModule.getInstance();
		ChannelModule.getInstance();
		ChannelInnerModule.getInstance();
		FaceCacheModule.getInstance();
		VideoEngine.getInstance();
		VoiceEngine.getInstance();
		DuduPhoneHardManager.getInstance();
		FlowerFlackesHelper.getInstance();
		DuduPushManager.getInstance();
	}

	/**
	 * Makes init a no-op on repeated calls until unInit clears the flag.
	 */
	boolean isInit = false;

	@Override
	public void init() {
		if (!isInit) {
			isInit = true;
			DataCache.getInstance().init();
			UserModule.getInstance().init();
			ImModule.getInstance().init();
			RewardModule.getInstance().init();
			ChannelModule.getInstance().init();
			ChannelInnerModule.getInstance().init();
			FaceCacheModule.getInstance().init();
			DuduPhoneHardManager.getInstance().init();
			FlowerFlackesHelper.getInstance().init();
			DuduPushManager.getInstance().init();
		}
	}

	@Override
	public void unInit() {
		// Only clears the flag and tears no module down, so a following init call runs each
		// module's init again.
		if (isInit) {
			isInit = false;
		}
	}

	/**
	 * Delegates straight to onAccountLogin.
	 */
	public void loginAll() {
		onAccountLogin();
	}

	public void logoutAll() {
		onAccountLogout();
	}

	@Override
	public void onAccountLogin() {
		// User module first, then IM, reward, channel list, notifications and push.
		// ChannelInnerModule, FaceCacheModule and the other modules that init sets up are not told
		// of the login.
		UserModule.getInstance().onAccountLogin();
		ImModule.getInstance().onAccountLogin();
		RewardModule.getInstance().onAccountLogin();
		ChannelModule.getInstance().onAccountLogin();
		DuduNotificationManager.getInstance().onAccountLogin();
		DuduPushManager.getInstance().onAccountLogin();
	}

	@Override
	public void onAccountLogout() {
		UserModule.getInstance().onAccountLogout();
		ImModule.getInstance().onAccountLogout();
		RewardModule.getInstance().onAccountLogout();
		ChannelModule.getInstance().onAccountLogout();
		DuduNotificationManager.getInstance().onAccountLogout();
		DuduPushManager.getInstance().onAccountLogout();
	}

	public void exitChannel() {
		// Asks ChannelInnerModule to leave only when it reports being in a channel, so calling
		// this outside a channel does nothing.
		if (ChannelInnerModule.getInstance().isInChannel()) {
			ChannelInnerModule.getInstance().onExitChannel();
		}
	}
}

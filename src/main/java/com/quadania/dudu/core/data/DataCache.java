package com.quadania.dudu.core.data;

import com.quadania.dudu.bean.entity.app.AppConfig;
import com.quadania.dudu.bean.entity.login.AccountInfo;

import org.talmerio.mycommons.android.log.McLog;

/**
 * App-wide data in memory: the logged-in account and the app config. DuduSharePreferences is its
 * stored counterpart.
 */
public class DataCache {

	/**
	 * Created when the class loads, so getInstance never returns null and needs no locking.
	 */
	private static DataCache instance = new DataCache();

	public static DataCache getInstance() {
		return instance;
	}

	private DataCache() {
	}

	/** null until a login succeeds */
	private AccountInfo accountInfo;

	/** null until init */
	private AppConfig appConfig;

	/**
	 * Loads the app config; needs AppContext.
	 */
	public void init() {
		McLog.m(this, "init");
		// Each call replaces the config with a fresh AppConfig.
		appConfig = new AppConfig();
	}

	public AccountInfo getAccountInfo() {
		return accountInfo;
	}

	public void setAccountInfo(AccountInfo accountInfo) {
		this.accountInfo = accountInfo;
	}

	public AppConfig getAppConfig() {
		return appConfig;
	}

}

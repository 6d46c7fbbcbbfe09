package com.quadania.dudu.bean.entity.login;

/**
 * The logged-in account, kept in DataCache.
 */
public class AccountInfo {
	/** true for a guest login */
	public boolean isGuest;

	@Override
	public String toString() {
		return "AccountInfo [isGuest=" + isGuest + "]";
	}
}

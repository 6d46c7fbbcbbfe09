package com.quadania.dudu.base;

/**
 * Told when the user logs in or out.
 */
public interface IAccount {
	void onAccountLogin();

	void onAccountLogout();
}

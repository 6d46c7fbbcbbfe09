package com.quadania.dudu.base;

/**
 * Life of an app-wide module: init when the app starts it, unInit when it stops it.
 */
public interface ILife {
	void init();

	void unInit();
}

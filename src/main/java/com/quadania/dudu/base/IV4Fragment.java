package com.quadania.dudu.base;

/**
 * What a host activity asks of its fragments.
 */
public interface IV4Fragment {
	/** the data the fragment shows has changed */
	void onChange();

	/**
	 * @return true when the fragment handled the back key
	 */
	boolean onBackPress();
}

package com.quadania.dudu.util;

import java.util.Locale;

/**
 * Section matching for the indexed lists.
 */
public class StringMatcher {

	/**
	 * True when value begins with keyword, case ignored: match("Abc", "a") is true.
	 */
	public static boolean match(String value, String keyword) {
		if (value == null || keyword == null) {
			return false;
		}
		// Both sides are upper-cased in the same locale. An empty keyword matches every value.
		return value.toUpperCase(Locale.getDefault()).startsWith(keyword.toUpperCase(Locale.getDefault()));
	}

}

package com.quadania.dudu.util;

import java.io.UnsupportedEncodingException;

/**
 * Pinyin initials of Chinese text, read off the GB2312 code: its first-level characters (the 3755
 * common ones) are ordered by pinyin, so each letter starts at a known code.
 */
public class PingYinUtil {

	/** GB2312 code where each initial's characters begin; the last entry ends the first level */
	static final int[] LETTER_START = { 0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE,
			0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA,
			0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA };

	/**
	 * LETTERS has one entry fewer than LETTER_START. LETTERS[i] covers codes from LETTER_START[i]
	 * up to LETTER_START[i + 1]. There is no i, u or v, because no pinyin syllable starts with
	 * them.
	 */
	static final char[] LETTERS = { 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm', 'n', 'o',
			'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z' };

	/**
	 * Each common Chinese character is replaced by its pinyin initial in lower case; other
	 * characters are kept: "张三abc" gives "zsabc", "#1" stays "#1". null gives "".
	 */
	public static String getPingYin(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// ASCII is kept without being encoded.
			char letter = c < 0x80 ? 0 : getInitial(c);
			sb.append(letter != 0 ? letter : c);
		}
		return sb.toString();
	}

	/**
	 * @return the initial, 0 when c is not a first-level GB2312 character
	 */
	static char getInitial(char c) {
		byte[] bytes;
		try {
			bytes = String.valueOf(c).getBytes("GB2312");
		} catch (UnsupportedEncodingException e) {
			return 0;
		}
		// A character GB2312 cannot encode is replaced by a single '?' byte, so it is dropped
		// here.
		if (bytes.length != 2) {
			return 0;
		}
		// Java bytes are signed. Masking with 0xff gives the unsigned two-byte code.
		int code = ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
		if (code < LETTER_START[0] || code >= LETTER_START[LETTER_START.length - 1]) {
			return 0;
		}
		// Scans downwards, so the first start at or below the code gives its letter.
		for (int i = LETTERS.length - 1; i >= 0; i--) {
			if (code >= LETTER_START[i]) {
				return LETTERS[i];
			}
		}
		return 0;
	}

}

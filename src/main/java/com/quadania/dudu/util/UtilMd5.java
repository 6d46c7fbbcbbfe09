/*
 * Hashes text with MD5 and writes the digest as hex.
 */
package com.quadania.dudu.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UtilMd5 {

	/**
	 * MD5 of the UTF-8 bytes of text, as 32 lower-case hex digits.
	 */
	public static String md5(String text) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// A null text throws NullPointerException here.
			byte[] digest = md.digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				// High nibble first: byte 0xA5 gives 'a' then '5'; the & 0x0f drops the sign bits
				// that >> brings in for negative bytes.
				sb.append(Character.forDigit((b >> 4) & 0x0f, 16));
				sb.append(Character.forDigit(b & 0x0f, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Both checked exceptions are wrapped so callers need no try block.
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

}

/*
 * Shared integer codes: payment request and response codes, the two payment kinds (fast and web),
 * and chat kinds 1 to 6 covering buddy, group and discussion chats and their temporary variants.
 */
package com.quadania.dudu.app;

public class DuduGlobals {

	public static final boolean DEBUG_CHECK_INPUT = true;

	public static final int PAY_TYPE_REQUEST = 1001;

	public static final int PAY_TYPE_RESPONSE = 1002;

	public static final int PAY_FAST_TYPE = 1;

	public static final int PAY_WEB_TYPE = 2;

	public static final int CHAT_TYPE_BUDDY = 1;

	public static final int CHAT_TYPE_GROUP = 2;

	public static final int CHAT_TYPE_DISCUSSGROUP = 3;

	public static final int CHAT_TYPE_TEMPUSER = 4;

	public static final int CHAT_TYPE_GROUPTEMP = 5;

	public static final int CHAT_TYPE_DISCUSSTEMP = 6;

}

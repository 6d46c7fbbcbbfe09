/*
 * Numeric push type codes that key the push tables, starting at 100 and counting up by one.
 */
package com.quadania.dudu.core.push;

public interface IPushType {

	final static int BASE_TYPE = 100;

	final static int TYPE_ALIAS = BASE_TYPE;
	
	/**
	 * 关注主播推送
	 */
	final static int TYPE_SINGER_INVITE = TYPE_ALIAS + 1;
	
	/** group IM 消息推送 */
	final static int TYPE_GROUP_IM = TYPE_SINGER_INVITE + 1;
}

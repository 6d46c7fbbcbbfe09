/*
 * String codes naming the two Alipay payment methods: fast payment and online-bank recharge.
 */
package com.quadania.dudu.third.payment.util;

public class ConstantsUtil {
	/**
	 * 支付宝快速支付 
	 */
	public static final String ALIPAY_FAST_PAYMENTS = "alipaydut";
	
	/**
	 * 支付宝网银充值
	 */
	public static final String ALIPAY_ACCOUNT_PAYMENTS = "alipaydirect";
	
}

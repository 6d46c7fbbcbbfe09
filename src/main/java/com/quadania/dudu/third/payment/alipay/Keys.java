/*
 * Holds the Alipay merchant constants as static finals: partner id, seller account, merchant
 * private key and the Alipay public key text.
 */
package com.quadania.dudu.third.payment.alipay;

public final class Keys {
	//合作身份者id，合作伙伴id
	public static final String DEFAULT_PARTNER = "";	
	//收款支付宝账号
	public static final String DEFAULT_SELLER = "";
	//商户私钥
	public static final String PRIVATE  = "";
	//支付宝公钥
	public static final String PUBLIC  = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCn7be3ZakuFx+Ve/MyiPUE7hdJ13Fz8xaZPbwJetkr116L2SPpwM5tuna/xIs6iF2FbThZcT9mtmZkkgRVspe9GIz6qMVDdqgwoor6QXn3ZnMlwQw/XcNIgw8TcGPe5cDtVs2WC8oderOHUbIAbKS1jCxJDBaAavhbuAbNDYXp9wIDAQAB";
}

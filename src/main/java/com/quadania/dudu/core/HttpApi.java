/*
 * Sends GET requests through one shared HttpControl. Both public methods pass their URL, parameter
 * map and callback straight to the static doGet. doGet packs them into a BaseHttpRequest and hands
 * that request, with the callback, to the shared instance.
 */
package com.quadania.dudu.core;

import android.text.TextUtils;

import com.quadania.dudu.bean.http.BaseHttpRequest;
import com.quadania.dudu.core.http.HttpControl;
import com.quadania.dudu.core.http.KeyValue;
import com.quadania.dudu.core.http.OnHttpReqCallback;

import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Http接口类。
 * 
 */
public class HttpApi {

	static HttpControl httpControl = HttpControl.getInstance();

	static void doGet(String url, Map<String, String> map, OnHttpReqCallback aHttpReqCallback) {
		BaseHttpRequest request = new BaseHttpRequest();
		request.url = url;
		if (map != null) {
			Set<Entry<String, String>> set = map.entrySet();
			for (Entry<String, String> aEntry : set) {
				// Entries with a null or empty key are dropped. Values are not checked, so a null
				// value is passed on as is.
				if (!TextUtils.isEmpty(aEntry.getKey())) {
					request.addParam(new KeyValue(aEntry.getKey(), aEntry.getValue()));
				}
			}
		}
		httpControl.doGet(request, aHttpReqCallback);
	}

	/** 发起一个简单的Get请求. */
	public void doSimpleGetRequest(String url, Map<String, String> params, OnHttpReqCallback aHttpReqCallback) {
		doGet(url, params, aHttpReqCallback);
	}

	/** 获取战斗卡片. */
	public void doGetGameCard(String url, Map<String, String> params, OnHttpReqCallback aHttpReqCallback) {
		doGet(url, params, aHttpReqCallback);
	}
}

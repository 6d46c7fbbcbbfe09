/*
 * Blocking HTTP helpers over Apache HttpClient that report the outcome through a RequestCallBack
 * on the caller's thread. Each call rebuilds the shared static client with 10-second pool, connect
 * and socket timeouts. It then sends the parameters as a UTF-8 form body (doPost) or as a query
 * string (doGet). A 200 reply goes to execute(body, true); any other status sends the status line
 * with false. Exceptions such as timeouts are only printed, so if one happens before the reply,
 * the callback is never called.
 */
package com.quadania.dudu.third.payment.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.talmerio.mycommons.android.log.McLog;

public class HttpClientUtil {
	private static HttpClient httpClient;

	private static void init() {
		// 定义HTTP连接
		HttpParams httpParams = new BasicHttpParams();
		ConnManagerParams.setTimeout(httpParams, 10000); // 定义超时的时间
		HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
		HttpConnectionParams.setSoTimeout(httpParams, 10000);

		// 实例化HTTP连接
		httpClient = new DefaultHttpClient(httpParams);
	}

	public static void doPost(String url, Map<String, String> params,
			RequestCallBack callBack) {
		String result = null;
		init();
		HttpPost httppost = new HttpPost(url);
		try {
			// 定义传递的参数
			httppost.addHeader("Accept", "application/json");
			httppost.addHeader("charset", HTTP.UTF_8);

			// A null or empty map sends a POST with no body.
			if (params != null && params.size() > 0) {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				Set<String> keys = params.keySet();
				for (String s : keys) {
					nameValuePairs.add(new BasicNameValuePair(s, params.get(s)));
				}
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
			}
			// 定义HTTP应答
			HttpResponse httpResponse = httpClient.execute(httppost);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				byte[] bytesResult = EntityUtils.toByteArray(httpResponse
						.getEntity());
				// If the entity yields null bytes, the 200 reply triggers no callback at all.
				if (bytesResult != null) {
					result = new String(bytesResult, HTTP.UTF_8);
					callBack.execute(result, true);
				}

			} else {
				callBack.execute(httpResponse.getStatusLine().toString(), false);
			}
			McLog.d("[response:] result:" + result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void doGet(String url, Map<String, String> params,
			RequestCallBack callBack) {
		init();
		String strResult=null;
		try {
			StringBuilder parambuilder = new StringBuilder(url);
			if (params != null && params.size()>0) {
				parambuilder.append("?");
				Set<String> keys = params.keySet();
				for (String s : keys) {
					// Values are appended without URL encoding, in the map's iteration order. Base
					// url u with {a=1, b=2} gives u?a=1&b=2& and then the trailing '&' is deleted.
					parambuilder.append(s).append("=").append(params.get(s)).append("&");
				}
				parambuilder.deleteCharAt(parambuilder.length()-1);
			}
			
			HttpGet httpRequest = new HttpGet(parambuilder.toString());

			
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				strResult = EntityUtils.toString(httpResponse.getEntity());
				callBack.execute(strResult, true);
			} else {
				// Unlike doPost, the failure text here starts with "Error Response: ".
				strResult = "Error Response: "
						+ httpResponse.getStatusLine().toString();
				callBack.execute(strResult, false);
			}
			McLog.d(strResult);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public interface RequestCallBack {
		public void execute(String response, boolean isResponse);
	}
}

/*
 * Base callback that parses a successful response's text as JSON and passes it to onJsonResponse,
 * turning token-invalid and parse failures into onException calls; by default onException shows
 * the error through ReqRespUtils.
 */
package com.quadania.dudu.core.http;

import com.google.gson.Gson;
import com.quadania.dudu.bean.http.BaseHttpRequest;
import com.quadania.dudu.bean.http.BaseHttpResponse;
import com.quadania.dudu.bean.http.obj.IJsonHttpObj;
import com.quadania.dudu.bean.http.obj.JsonObjHttpResponse;
import com.quadania.dudu.bean.http.resp.FailHttpResponse;
import com.quadania.dudu.bean.http.resp.JsonStrHttpResponse;

import org.talmerio.mycommons.android.log.McLog;

public abstract class SimpleHttpReqCallback implements OnHttpReqCallback {

	@Override
	public void onSuccess(BaseHttpRequest request, BaseHttpResponse response) {
		// The catch also covers onJsonResponse itself, so anything it throws is reported as a JSON
		// error; a null respStr makes Gson return null, and the NullPointerException on the next
		// line lands there too.
		try {
			JsonStrHttpResponse jsonStrResponse = new Gson().fromJson(response.respStr, JsonStrHttpResponse.class);
			jsonStrResponse.respId = response.respId;
			jsonStrResponse.respStr = response.respStr;
			if (jsonStrResponse.isTokenInvalide()) {
				// token失效
				onException(FailHttpResponse.TOKEN_EX.exception);
			} else {
				onJsonResponse(request, jsonStrResponse);
			}
		} catch (Exception e) {
			// json解析异常
			McLog.e("", e);
			onException(FailHttpResponse.JSON_EX.exception);
		}

	}

	@Override
	public void onException(Exception e) {
		McLog.m(this, "onException");
		ReqRespUtils.showRespException(e);
	}
	
	public abstract void onJsonResponse(BaseHttpRequest request, JsonStrHttpResponse response);
	
	/**
	 * Converts the string response into a typed object response through
	 * JsonObjHttpResponse.newInstance.
	 */
	protected <T extends IJsonHttpObj> JsonObjHttpResponse<T> getObjResp(Class<T> cls,JsonStrHttpResponse response) {
		JsonObjHttpResponse<T> res = JsonObjHttpResponse.newInstance(cls, response);
		return res;
	}

}

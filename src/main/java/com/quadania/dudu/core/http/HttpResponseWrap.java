/*
 * Holds a request, its response and its callback; doCallback routes error responses to onException
 * with their exception and others to onSuccess, and calls neither when the callback is null.
 */
package com.quadania.dudu.core.http;

import com.quadania.dudu.bean.http.BaseHttpRequest;
import com.quadania.dudu.bean.http.BaseHttpResponse;
import com.quadania.dudu.bean.http.IHttpResponseError;
import com.quadania.dudu.bean.http.resp.FailHttpResponse;

public class HttpResponseWrap {

	OnHttpReqCallback callback;
	BaseHttpRequest req;
	BaseHttpResponse resp;

	void doCallback() {
		if (callback != null) {
			if (resp instanceof IHttpResponseError) {
				// fail
				FailHttpResponse fr = (FailHttpResponse) resp;
				callback.onException(fr.exception);
			} else {
				callback.onSuccess(req, resp);
			}
		}
	}

}

package com.quadania.dudu.core.http;

import com.quadania.dudu.bean.http.BaseHttpRequest;
import com.quadania.dudu.bean.http.BaseHttpResponse;

/**
 * Result of a request made through HttpControl, delivered on its handler's thread.
 */
public interface OnHttpReqCallback {

    void onSuccess(BaseHttpRequest request, BaseHttpResponse response);

    /**
     * Pass e to ReqRespUtils.showRespException to tell the user.
     */
    void onException(Exception e);
}

package com.quadania.dudu.bean.http.resp;

import com.quadania.dudu.bean.http.BaseHttpResponse;
import com.quadania.dudu.bean.http.IHttpResponseError;

/**
 * A failed request, carrying its exception. The shared instances stand for the failures that have
 * no exception of their own.
 */
public class FailHttpResponse extends BaseHttpResponse implements IHttpResponseError {

    private static final long serialVersionUID = 1L;

    /** No network connection, so no request was made. */
    public static final FailHttpResponse NET_EX = new FailHttpResponse(new Exception("网络连接不可用"));

    /** The server reported the token as invalid. */
    public static final FailHttpResponse TOKEN_EX = new FailHttpResponse(new Exception("登录已失效"));

    /** The body was not the expected JSON. */
    public static final FailHttpResponse JSON_EX = new FailHttpResponse(new Exception("数据解析失败"));

    /**
     * Setting respId or exception on one of the shared instances changes it for every failure that
     * uses that instance.
     */
    public Exception exception;

    public FailHttpResponse(Exception exception) {
        this.exception = exception;
    }

    @Override
    public String toString() {
        return "FailHttpResponse [respId=" + respId + ", exception=" + exception + "]";
    }

}

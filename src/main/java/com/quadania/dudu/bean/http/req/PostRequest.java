/*
 * Extends the base request with a second, separate list of POST body parameters. That list is
 * created on first use, just like the base query parameters.
 */
package com.quadania.dudu.bean.http.req;

import com.quadania.dudu.bean.http.BaseHttpRequest;
import com.quadania.dudu.core.http.KeyValue;
import com.quadania.dudu.core.http.annotation.ReqParam;

import java.util.ArrayList;
import java.util.List;

public class PostRequest extends BaseHttpRequest {

    private static final long serialVersionUID = 1L;

    @ReqParam(asParam = false)
    private List<KeyValue> postParams;

    public List<KeyValue> getPostParams() {
        // Returns null until addPostParam is first called. It is independent of getParams.
        return postParams;
    }

    /**
     * The return type is the base class, so a chain continued from here only reaches base methods.
     */
    public BaseHttpRequest addPostParam(KeyValue keyValueTo) {
        if (postParams == null) {
            postParams = new ArrayList<KeyValue>();
        }
        postParams.add(keyValueTo);
        return this;
    }

    @Override
    public String toString() {
        // The base class's query params are not included in this text.
        return "PostRequest [postParams=" + postParams + ", reqId=" + reqId + ", url=" + url + "]";
    }

}

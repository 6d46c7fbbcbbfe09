/*
 * Forms the base of an HTTP request: a random per-instance id, a target url and a lazily built
 * list of key/value parameters. Calls that add parameters can be chained.
 */
package com.quadania.dudu.bean.http;

import com.quadania.dudu.core.http.KeyValue;
import com.quadania.dudu.core.http.annotation.ReqParam;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BaseHttpRequest implements IHttpRequest {

    @ReqParam(asParam = false)
    private static final long serialVersionUID = 1L;

    @ReqParam(asParam = false)
    public String reqId;
    @ReqParam(asParam = false)
    public String url;
    @ReqParam(asParam = false)
    private List<KeyValue> params;

    public BaseHttpRequest() {
        // A fresh random UUID is drawn for each instance, so no two requests share a reqId.
        reqId = UUID.randomUUID().toString();
    }

    /**
     * Returns null until addParam has been called at least once.
     */
    public List<KeyValue> getParams() {
        return params;
    }

    /**
     * Duplicate keys are kept in insertion order. Returning this allows chained calls.
     */
    public BaseHttpRequest addParam(KeyValue keyValueTo) {
        if (params == null) {
            params = new ArrayList<KeyValue>();
        }
        params.add(keyValueTo);
        return this;
    }

    @Override
    public String toString() {
        return "BaseHttpRequest [reqId=" + reqId + ", url=" + url + ", params=" + params + "]";
    }



}

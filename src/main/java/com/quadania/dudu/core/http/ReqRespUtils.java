/*
 * Turns a BaseHttpRequest into a GET url and picks the toast text for a failed request. makeGetUrl
 * first takes the parameters added to the request, then the ones getFieldParams finds by
 * reflection on the request's fields. It URL-encodes each key and value with encode and joins them
 * onto the request url.
 */
package com.quadania.dudu.core.http;

import android.text.TextUtils;

import com.quadania.dudu.bean.http.BaseHttpRequest;
import com.quadania.dudu.bean.http.resp.FailHttpResponse;
import com.quadania.dudu.core.http.annotation.ReqParam;
import com.quadania.dudu.core.http.annotation.SecurityType;
import com.quadania.dudu.widget.dialog.DuduToast;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ReqRespUtils {

    static final String CHARSET = "UTF-8";

    /**
     * Builds the GET url of a request: its url followed by its parameters, first the ones added
     * with addParam, then the request's own fields (all but those marked asParam = false; a field
     * named by ReqParam.value() is sent under that name). Returns {url to request, url to log};
     * both are the same since no parameter is encrypted.
     */
    public static String[] makeGetUrl(BaseHttpRequest request) throws Exception {
        List<KeyValue> params = new ArrayList<KeyValue>();
        if (request.getParams() != null) {
            params.addAll(request.getParams());
        }
        params.addAll(getFieldParams(request));

        StringBuilder sb = new StringBuilder(request.url);
        boolean first = request.url.indexOf('?') < 0;
        for (KeyValue kv : params) {
            // A pair with a null or empty key is skipped entirely, and it does not use up the '?',
            // so the next pair still opens the query.
            if (TextUtils.isEmpty(kv.key)) {
                continue;
            }
            sb.append(first ? '?' : '&');
            first = false;
            sb.append(encode(kv.key)).append('=').append(encode(kv.value));
        }
        String url = sb.toString();
        return new String[] { url, url };
    }

    static List<KeyValue> getFieldParams(BaseHttpRequest request) throws IllegalAccessException {
        List<KeyValue> list = new ArrayList<KeyValue>();
        Class<?> clazz = request.getClass();
        // Walks from the request's own class up through its superclasses, so inherited fields are
        // sent too, subclass fields first; within one class the order is whatever
        // getDeclaredFields returns, which Java does not fix.
        while (clazz != null && clazz != Object.class) {
            for (Field field : clazz.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                ReqParam reqParam = field.getAnnotation(ReqParam.class);
                if (reqParam != null && !reqParam.asParam()) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(request);
                String name = field.getName();
                if (reqParam != null) {
                    if (!TextUtils.isEmpty(reqParam.value())) {
                        name = reqParam.value();
                    }
                    // Only annotated fields can be required. A required field that is null aborts
                    // the whole url build; any other null field is simply left out.
                    if (value == null && reqParam.required()) {
                        throw new IllegalArgumentException("param " + name + " is required");
                    }
                    // A field with any security type other than None throws even when its value is
                    // null, because the url is built with no encryption key.
                    if (reqParam.security() != SecurityType.None) {
                        throw new UnsupportedOperationException("no key for " + reqParam.security()
                                + " param " + name);
                    }
                }
                if (value != null) {
                    list.add(new KeyValue(name, String.valueOf(value)));
                }
            }
            clazz = clazz.getSuperclass();
        }
        return list;
    }

    static String encode(String text) throws UnsupportedEncodingException {
        if (text == null) {
            return "";
        }
        return URLEncoder.encode(text, CHARSET);
    }

    /**
     * Tells the user why a request failed.
     */
    public static void showRespException(Exception e) {
        String msg = "网络请求失败";
        // Compared by identity with the shared FailHttpResponse exceptions, whose own messages are
        // shown. Any other exception, or null, shows the fixed generic text.
        if (e != null && (e == FailHttpResponse.NET_EX.exception || e == FailHttpResponse.TOKEN_EX.exception
                || e == FailHttpResponse.JSON_EX.exception)) {
            msg = e.getMessage();
        }
        DuduToast.show(msg);
    }
}

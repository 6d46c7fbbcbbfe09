/*
 * One name-value pair of an HTTP request. ReqRespUtils.makeGetUrl drops a pair whose key is null
 * or empty, and sends a null value as an empty string.
 */
package com.quadania.dudu.core.http;

import java.io.Serializable;

/**
 * One HTTP parameter.
 */
public class KeyValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public String key;
    public String value;

    public KeyValue() {
    }

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String toString() {
        return "KeyValue [key=" + key + ", value=" + value + "]";
    }

}

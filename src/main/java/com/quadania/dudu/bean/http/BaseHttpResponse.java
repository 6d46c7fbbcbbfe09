package com.quadania.dudu.bean.http;

import java.io.Serializable;

/**
 * Result of an HTTP request: the id of the request it answers and the body text.
 */
public class BaseHttpResponse implements Serializable {

    /**
     * Declared so that the serialized form does not depend on a computed id that changes with the
     * class shape.
     */
    private static final long serialVersionUID = 1L;

    public String respId;

    public String respStr;

    @Override
    public String toString() {
        return "BaseHttpResponse [respId=" + respId + ", respStr=" + respStr + "]";
    }

}

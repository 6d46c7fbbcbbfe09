package com.quadania.dudu.bean.http;

import java.io.Serializable;

/**
 * Marks an HTTP request bean.
 */
public interface IHttpRequest extends Serializable {

}

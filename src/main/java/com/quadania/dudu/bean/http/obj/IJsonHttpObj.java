package com.quadania.dudu.bean.http.obj;

import java.io.Serializable;

/**
 * The "data" object of an HTTP JSON response, parsed by JsonObjHttpResponse.
 */
public interface IJsonHttpObj extends Serializable {

}

package com.quadania.dudu.bean.http;

/**
 * Marks a response that stands for a failed request (see HttpResponseWrap).
 */
public interface IHttpResponseError {

}

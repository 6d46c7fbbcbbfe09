package com.quadania.dudu.bean.json;

/**
 * Marks a JSON envelope received from the native core (reply or push).
 */
public interface IResponse {

}

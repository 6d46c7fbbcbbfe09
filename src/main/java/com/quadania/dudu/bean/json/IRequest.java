package com.quadania.dudu.bean.json;

/**
 * Marks a JSON envelope sent to the native core.
 */
public interface IRequest {

}

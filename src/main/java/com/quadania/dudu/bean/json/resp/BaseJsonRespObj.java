/*
 * Empty common base for response objects, adding only a serialVersionUID on top of IJsonObj.
 */
package com.quadania.dudu.bean.json.resp;

public class BaseJsonRespObj implements IJsonObj
{

    private static final long serialVersionUID = 1L;

}

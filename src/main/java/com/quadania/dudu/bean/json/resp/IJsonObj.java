package com.quadania.dudu.bean.json.resp;

import java.io.Serializable;

/**
 * Response data object, parsed from RespJson.data (DuduJsonUtils.respJson2JsonObj).
 */
public interface IJsonObj extends Serializable {

}

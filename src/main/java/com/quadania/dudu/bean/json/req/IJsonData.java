package com.quadania.dudu.bean.json.req;

import java.io.Serializable;

/**
 * Request data object, serialized into ReqJson.data.
 */
public interface IJsonData extends Serializable {

}

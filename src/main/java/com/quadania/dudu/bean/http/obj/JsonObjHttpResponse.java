/*
 * Wraps an HTTP response whose JSON payload is parsed by Gson into a typed object. newInstance
 * copies the status fields from a string response, then parses its JSON text into the requested
 * class.
 */
package com.quadania.dudu.bean.http.obj;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.http.BaseHttpResponse;
import com.quadania.dudu.bean.http.resp.JsonStrHttpResponse;

public class JsonObjHttpResponse<I extends IJsonHttpObj> extends BaseHttpResponse {

    private static final long serialVersionUID = 1L;

    public String code;
    public String error;
    /**
     * Gson maps this field to the JSON key "data" whenever it serializes or parses this class.
     */
    @SerializedName("data")
    public I jsonObj;

    public boolean isSuccess() {
        // Only the exact string "0" counts as success. A null code or a code such as "00" gives
        // false.
        return "0".equals(code);
    }

    @Override
    public String toString() {
        return "JsonObjResponse [code=" + code + ", error=" + error + ", jsonObj=" + jsonObj + "]";
    }

    /**
     * Gson exceptions from malformed JSON are not caught here and reach the caller.
     */
    public static <T extends IJsonHttpObj> JsonObjHttpResponse<T> newInstance(Class<T> iJsonClazz,
            JsonStrHttpResponse response) {
        JsonObjHttpResponse<T> newResp = new JsonObjHttpResponse<T>();

        {
            newResp.respStr = response.respStr;
            newResp.code = response.code;
            newResp.error = response.error;
            newResp.respId = response.respId;
            newResp.respStr = response.respStr;
        }

        Gson gson = new Gson();
        // Gson returns null for null JSON text, and then jsonObj stays null.
        newResp.jsonObj = gson.fromJson(response.getJsonString(), iJsonClazz);

        return newResp;
    }

}

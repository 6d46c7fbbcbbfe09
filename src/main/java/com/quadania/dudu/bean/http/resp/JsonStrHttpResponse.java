package com.quadania.dudu.bean.http.resp;

import com.google.gson.JsonElement;
import com.quadania.dudu.bean.http.BaseHttpResponse;

/**
 * HTTP JSON envelope {"code", "error", "data"} with data kept as JSON; JsonObjHttpResponse parses
 * data into a typed object. Success means code is exactly the string "0".
 */
public class JsonStrHttpResponse extends BaseHttpResponse {

    private static final long serialVersionUID = 1L;

    public String code;
    public String error;
    public JsonElement data;

    public boolean isSuccess() {
        // Compared as text: "0" succeeds, while a missing code, "00" or "0.0" do not.
        return "0".equals(code);
    }

    /**
     * None of the app's HTTP requests sends a login token, so no response can report one as
     * invalid.
     */
    public boolean isTokenInvalide() {
        return false;
    }

    /**
     * The data part as JSON text; null when the response has none.
     */
    public String getJsonString() {
        // A missing key and an explicit JSON null both give null.
        if (data == null || data.isJsonNull()) {
            return null;
        }
        // Any other value is returned as JSON, so a string payload keeps its quotes: data "abc"
        // gives "\"abc\"", unlike DuduJson.getDataText.
        return data.toString();
    }

    @Override
    public String toString() {
        return "JsonStrHttpResponse [code=" + code + ", error=" + error + ", data=" + data + "]";
    }

}

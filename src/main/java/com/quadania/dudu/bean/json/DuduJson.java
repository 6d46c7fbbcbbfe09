package com.quadania.dudu.bean.json;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;

import java.io.Serializable;

/**
 * Common envelope of the JSON texts exchanged with the native core: command pair, the request id
 * that a reply echoes (userParam) and the payload, which travels as a nested JSON value.
 */
public class DuduJson implements Serializable {

    private static final long serialVersionUID = 1L;

    public int majorCmd;

    public int minorCmd;

    /**
     * Request id; a reply carries the request's value back, a push one that matches no request.
     */
    public String userParam;

    /**
     * Payload. A missing key leaves it null, so getDataText returns null.
     */
    public JsonElement data;

    /**
     * Serializes the object with Gson; its null fields are left out.
     */
    public void setDataObj(Object obj) {
        // A null obj gives JsonNull, the same as setDataStr(null).
        data = new Gson().toJsonTree(obj);
    }

    /**
     * Stores an already serialized JSON text as the payload.
     */
    public void setDataStr(String json) {
        if (json == null) {
            data = JsonNull.INSTANCE;
        } else {
            // Malformed text throws a JsonParseException, and data keeps its earlier value.
            data = JsonParser.parseString(json);
        }
    }

    /**
     * The payload as JSON text. A payload sent as a JSON string holding the text is unwrapped.
     */
    public String getDataText() {
        if (data == null || data.isJsonNull()) {
            return null;
        }
        // A string and an object give the same text: data "{\"a\":1}" and data {"a":1} both return
        // {"a":1}. Any other string is returned as it stands.
        if (data.isJsonPrimitive() && data.getAsJsonPrimitive().isString()) {
            return data.getAsString();
        }
        // Objects, arrays, numbers and booleans come back in JSON form; the number 5 gives "5".
        return data.toString();
    }

    @Override
    public String toString() {
        return "DuduJson [majorCmd=" + majorCmd + ", minorCmd=" + minorCmd + ", userParam="
                + userParam + ", data=" + data + "]";
    }

}

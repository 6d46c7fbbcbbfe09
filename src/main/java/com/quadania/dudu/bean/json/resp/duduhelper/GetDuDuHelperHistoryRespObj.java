/*
 * Holds a history list of helper entries. Each entry has a created value, an id, a message type
 * and a details string.
 */
package com.quadania.dudu.bean.json.resp.duduhelper;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;
import com.quadania.dudu.bean.json.resp.IJsonObj;

import java.util.Arrays;

public class GetDuDuHelperHistoryRespObj extends BaseJsonRespObj
{
    private static final long serialVersionUID = 1L;
    public GetDuDuHelperHistoryListItem[] list;

    @Override
    public String toString()
    {
        return "GetDuDuHelperHistoryRespObj [list=" + Arrays.toString(list) + "]";
    }

    public static class GetDuDuHelperHistoryListItem implements IJsonObj
    {
        private static final long serialVersionUID = 1L;
        public long created;
        public int id;
        /**
         * These keys are snake_case, unlike the PascalCase keys in the other response objects.
         */
        @SerializedName("msg_type")
        public int msgType;
        /**
         * Kept as a raw String and not parsed into an object here.
         */
        @SerializedName("json_details")
        public String jsonDetails;

        @Override
        public String toString()
        {
            return "GetDuDuHelperHistoryListItem [created=" + created + ", id=" + id + ", msgType=" + msgType
                + ", jsonDetails=" + jsonDetails + "]";
        }

    }

}

package com.quadania.dudu.bean.json.resp.inner;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;
import com.quadania.dudu.bean.json.resp.IJsonObj;

import java.util.Arrays;

/**
 * Current mic order of the channel; list is null when the key is missing.
 */
public class ReturnCurrentMicListRespObj extends BaseJsonRespObj {

    private static final long serialVersionUID = 1L;

    /**
     * The field name differs from the key, and Gson uses only "MicList". The field is null, not
     * empty, when the key is absent.
     */
    @SerializedName("MicList")
    public MicListItem[] list;

    @Override
    public String toString() {
        return "ReturnCurrentMicListRespObj [list=" + Arrays.toString(list) + "]";
    }

    /**
     * One singer in the mic order.
     */
    public static class MicListItem implements IJsonObj {

        private static final long serialVersionUID = 1L;

        /**
         * Only the display name is read; Gson ignores any other keys in each entry.
         */
        @SerializedName("SingerDisplayName")
        public String singerDisplayName;

        @Override
        public String toString() {
            return "MicListItem [singerDisplayName=" + singerDisplayName + "]";
        }
    }

}

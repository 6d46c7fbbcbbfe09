package com.quadania.dudu.bean.json.resp.inner;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;

/**
 * Push: picture of the singer on the mic, as a local file path.
 */
public class RecvSingerMicPicRespObj extends BaseJsonRespObj {

    private static final long serialVersionUID = 1L;

    /**
     * A file path, not image data; it is null when the key is missing, so check before loading.
     */
    @SerializedName("MicPicFilePath")
    public String micPicFilePath;

    @Override
    public String toString() {
        return "RecvSingerMicPicRespObj [micPicFilePath=" + micPicFilePath + "]";
    }

}

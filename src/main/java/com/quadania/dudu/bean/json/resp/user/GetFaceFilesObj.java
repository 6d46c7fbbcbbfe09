package com.quadania.dudu.bean.json.resp.user;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;

/**
 * Result of fetching a face file: its name in the faces directory.
 */
public class GetFaceFilesObj extends BaseJsonRespObj {

    private static final long serialVersionUID = 1L;

    /**
     * A file name only; join it with the faces directory before opening it.
     */
    @SerializedName("FaceFile")
    public String faceFile;

    @Override
    public String toString() {
        return "GetFaceFilesObj [faceFile=" + faceFile + "]";
    }

}

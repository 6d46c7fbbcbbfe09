/*
 * Carries the new face file name that the server returns after a face picture update; toString
 * prints it for logging.
 */
package com.quadania.dudu.bean.json.resp.user;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;

/**
 * 执行结果: 返回更新欢唱头像文件名称
 */
public class ReturnUpdateFacePicObj extends BaseJsonRespObj {
    private static final long serialVersionUID = 1L;

    @SerializedName("FaceFileName")
    public String faceFileName;

    @Override
    public String toString() {
        return "ReturnUpdateFacePicObj [faceFileName=" + faceFileName + "]";
    }

}

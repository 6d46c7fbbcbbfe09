/*
 * Announces a completed singer task with its type and the presenter's name and id.
 */
package com.quadania.dudu.bean.json.resp.inner;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;

/**
 * Push: a presenter completed a singer task (taskType 2 = lucky wheel opened).
 */
public class RecvSingerTaskCompleteRespObj extends BaseJsonRespObj {

    private static final long serialVersionUID = 1L;

    @SerializedName("TaskType")
    public int taskType;

    /**
     * The Java name presenterName differs from the JSON key PresenterDisplayName; the annotation
     * keeps the two tied.
     */
    @SerializedName("PresenterDisplayName")
    public String presenterName;

    /**
     * presenterId is parsed as an int, unlike the long user ids in the IM payloads.
     */
    @SerializedName("PresenterId")
    public int presenterId;

    @Override
    public String toString() {
        return "RecvSingerTaskCompleteRespObj [taskType=" + taskType
            + ", presenterName=" + presenterName + ", presenterId=" + presenterId + "]";
    }

}

/*
 * Parses the flower count, the award flowers on offer, and the remaining and total cool-down
 * times.
 */
package com.quadania.dudu.bean.json.resp.inner;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;

/**
 * Push: my flowers and the cool-down until the next ones (restTime 0 = none running).
 */
public class MyFlowerAndCDTimeRespObj extends BaseJsonRespObj {

    private static final long serialVersionUID = 1L;

    /**
     * currentFlowerNum is the count already owned, kept separate from the award still to collect.
     */
    @SerializedName("CurrentFlowerNum")
    public int currentFlowerNum;

    @SerializedName("AwardFlowerNum")
    public int awardFlowerNum;

    /**
     * restTime and totalTime are ints in one shared unit, so they compare directly, e.g. restTime
     * 30 of totalTime 120 is 0.25 of the cool-down left.
     */
    @SerializedName("RestTime")
    public int restTime;

    /**
     * totalTime may be 0 when no cool-down runs, so guard any division by it.
     */
    @SerializedName("TotalTime")
    public int totalTime;

    @Override
    public String toString() {
        return "MyFlowerAndCDTimeRespObj [currentFlowerNum=" + currentFlowerNum
            + ", awardFlowerNum=" + awardFlowerNum + ", restTime=" + restTime
            + ", totalTime=" + totalTime + "]";
    }

}

/*
 * Holds the login-carnival event state from the server and answers whether it is open and whether
 * rewards can be claimed. Every check treats state 2 as open. CanGainMask is read as one bit per
 * day, with bit day-1 standing for that day. The canGet methods test those bits, and setGeted
 * clears one bit in this object only.
 */
package com.quadania.dudu.bean.json.resp.reward;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;

/**
 * 执行结果: 拉取登陆狂欢状态
 * 包含活动相关-登陆狂欢状态信息
 */
public class RtnLoginCarnivalStateRespObj extends BaseJsonRespObj {
    private static final long serialVersionUID = 1L;

    @SerializedName("CanGainMask")
    public long canGainMask;

    @SerializedName("CurrentRound")
    public int currentRound;

    @SerializedName("EndTime")
    public int endTime;

    @SerializedName("StartTime")
    public int startTime;

    @SerializedName("State")
    public int state;

    @Override
	public String toString() {
		return "RtnLoginCarnivalStateResp [canGainMask=" + canGainMask
				+ ", currentRound=" + currentRound + ", endTime=" + endTime
				+ ", startTime=" + startTime + ", state=" + state + "]";
	}
    
    public boolean canOpen(){
    	return state == 2;
    }
    
    /**
     * True when state is 2 and any of the low currentRound bits of canGainMask is set; zero or
     * negative currentRound skips the loop and gives false.
     */
    public boolean canGet(){
    	long result = 0;
    	for (int i = 1; i <= currentRound; i++) {    		
    		result = result << 1;
    		// Example: canGainMask 4 and currentRound 3; at i 3 the mask is 4, the AND is 4, so
    		// result becomes nonzero.
    		long mask = 1 << (i - 1);
    		result += canGainMask & mask;
		}
    	return state == 2 && result != 0;
    }
    
    /**
     * Tests the single bit for the given day, so day 1 checks bit 0 and day 3 checks mask 4.
     */
    public boolean canGet(int day){
    	long result = 0;
    	{    		
    		long mask = 1 << (day - 1);
    		result += canGainMask & mask;
		}
    	return state == 2 && result != 0;
    }
    
    /**
     * Clears the day's bit locally so a claimed day reads as not claimable without a new server
     * fetch.
     */
    public void setGeted(int day){
    	canGainMask = canGainMask & ~(1 << (day - 1));
    }
}

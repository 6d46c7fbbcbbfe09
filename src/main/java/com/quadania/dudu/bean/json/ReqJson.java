/*
 * Builds the request envelope for a command, holding major and minor command numbers, a random
 * userParam and data.
 */
package com.quadania.dudu.bean.json;

import java.util.UUID;

public class ReqJson extends DuduJson implements IRequest {

    private static final long serialVersionUID = 1L;

    public ReqJson() {
        // getReqData finds stored requests by userParam, so each request gets its own random value
        // here.
        userParam = UUID.randomUUID().toString();
    }

    /**
     * Only the two command numbers are set, and data keeps its default.
     */
    public static ReqJson makeEmptyDataReq(int majorCmd, int minorCmd) {
        ReqJson reqJson = new ReqJson();
        reqJson.majorCmd = majorCmd;
        reqJson.minorCmd = minorCmd;
        return reqJson;
    }

    @Override
    public String toString() {
        return "ReqJson [majorCmd=" + majorCmd + ", minorCmd=" + minorCmd + ", userParam="
                + userParam + ", data=" + data + "]";
    }

}

/*
 * Holds a command response envelope with its return code read from JSON key "retcode".
 */
package com.quadania.dudu.bean.json;

import com.google.gson.annotations.SerializedName;

public class RespJson extends DuduJson implements IResponse {

    private static final long serialVersionUID = 1L;

    @SerializedName("retcode")
    public int retCode = -1;

    public boolean isSuccess() {
        return retCode == 0;
    }

    @Override
    public String toString() {
        return "RespJson [retCode=" + retCode + ", majorCmd=" + majorCmd + ", minorCmd=" + minorCmd
                + ", userParam=" + userParam + ", data=" + data + "]";
    };

}

/*
 * Wraps the list of flocks. Gson fills flockLists from the JSON array under FlockList, and each
 * entry gives a flock's id, name, member count and type; toString prints every entry.
 */
package com.quadania.dudu.bean.json.resp.im;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;
import com.quadania.dudu.bean.json.resp.IJsonObj;

import java.util.Arrays;

public class ReturnFlockListObj extends BaseJsonRespObj {
    private static final long serialVersionUID = 1L;

    @SerializedName("FlockList")
    public FlockListItem[] flockLists;

    @Override
    public String toString() {
        return "ReturnFlockListObj [flockLists=" + Arrays.toString(flockLists) + "]";
    }

    public static class FlockListItem implements IJsonObj {

        private static final long serialVersionUID = 1L;

        /**
         * The keys Id, Name, MemberSize and Type fill differently named fields, so changing an
         * annotation value changes which key is read.
         */
        @SerializedName("Id")
        public long flockId;

        @SerializedName("Name")
        public String flockName;

        @SerializedName("MemberSize")
        public int memberSize;
        
        /**
         * Keeps the server's integer type code as sent; 0 when absent.
         */
        @SerializedName("Type")
        public int flockType;

        @Override
        public String toString() {
            return "FriendsList [flockId=" + flockId + ", flockName=" + flockName + ", memberSize=" + memberSize + ", flockType=" + flockType +"]";
        }
    }
}

/*
 * Request for command pair 101/16 with three strings sent under the Gson keys Account, Key and
 * Matrix. None of them is checked here for null or for format.
 */
package com.quadania.dudu.bean.json.req.user;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.req.BaseJsonReqData;

public class SetSecyrityCardReqData extends BaseJsonReqData
{
    private static final long serialVersionUID = 1L;
    @SerializedName("Account")
    public String account;
    @SerializedName("Key")
    public String key;
    @SerializedName("Matrix")
    public String matrix;

    @Override
    protected int[] getCmds()
    {
        return new int[] { 101, 16 };
    }

    @Override
    public String toString()
    {
        return "SetSecyrityCardReqData [Account=" + account + ", Key=" + key + ", Matrix=" + matrix + "]";
    }

}

/*
 * Request for command pair 101/14 that sends one string under the Gson key Passpod. With Gson's
 * default settings a null value is left out of the JSON.
 */
package com.quadania.dudu.bean.json.req.user;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.req.BaseJsonReqData;

public class SetPasspodReqData extends BaseJsonReqData
{
    private static final long serialVersionUID = 1L;
    @SerializedName("Passpod")
    public String passpod;

    @Override
    protected int[] getCmds()
    {
        return new int[] { 101, 14 };
    }

    @Override
    public String toString()
    {
        return "SetPasspodReqData [Passpod=" + passpod + "]";
    }

}

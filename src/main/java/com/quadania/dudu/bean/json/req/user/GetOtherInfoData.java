/*
 * Request for command pair 101/34 carrying a long DuDuId. It has no @SerializedName, so Gson keys
 * it by the field name.
 */
package com.quadania.dudu.bean.json.req.user;

import com.quadania.dudu.bean.json.req.BaseJsonReqData;

public class GetOtherInfoData extends BaseJsonReqData
{

    private static final long serialVersionUID = 1L;
    public long DuDuId;

    @Override
    protected int[] getCmds()
    {
        return new int[] { 101, 34 };
    }

    @Override
    public String toString()
    {
        return "GetOtherInfoData [DuDuId=" + DuDuId + "]";
    }

}

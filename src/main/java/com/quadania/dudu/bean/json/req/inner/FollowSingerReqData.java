/*
 * Request body for command pair 103/4. It carries a follow value and a singer id, which Gson
 * writes under the keys IsFollow and SingerId.
 */
package com.quadania.dudu.bean.json.req.inner;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.req.BaseJsonReqData;

public class FollowSingerReqData extends BaseJsonReqData
{
    private static final long serialVersionUID = 1L;
    /**
     * Sent as a plain int, and no range is checked here.
     */
    @SerializedName("IsFollow")
    public int isFollow;
    @SerializedName("SingerId")
    public int singerId;

    @Override
    protected int[] getCmds()
    {
        return new int[] { 103, 4 };
    }

    @Override
    public String toString()
    {
        return "FollowSingerReqData [isFollow=" + isFollow + ", singerId=" + singerId + "]";
    }

}

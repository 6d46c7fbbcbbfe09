/*
 * Request for command pair 103/6 that carries a single count, which Gson serializes under the key
 * FlowerNum.
 */
package com.quadania.dudu.bean.json.req.inner;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.req.BaseJsonReqData;

public class PresentFlowerReqData extends BaseJsonReqData
{
    private static final long serialVersionUID = 1L;
    /**
     * Zero or negative values are not rejected here and are sent as given.
     */
    @SerializedName("FlowerNum")
    public int flowerNum;

    @Override
    protected int[] getCmds()
    {
        return new int[] { 103, 6 };
    }

    @Override
    public String toString()
    {
        return "PresentFlowerReqData [flowerNum=" + flowerNum + "]";
    }

}

/*
 * Request for command pair 103/16 holding one report type code, which Gson writes under the key
 * Type.
 */
package com.quadania.dudu.bean.json.req.inner;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.req.BaseJsonReqData;

public class ReportChannelReqData extends BaseJsonReqData
{
    /**
     * <pre>
     * 色情
     * </pre>
     */
    public static final int TYPE_SEQING = 1;
    /**
     * <pre>
     * 抵俗
     * </pre>
     */
    public static final int TYPE_DISU = 4;
    private static final long serialVersionUID = 1L;
    /**
     * The TYPE_ constants give the values 1 and 4, but any int is accepted here and sent as is.
     */
    @SerializedName("Type")
    public int type;

    @Override
    protected int[] getCmds()
    {
        return new int[] { 103, 16 };
    }

    @Override
    public String toString()
    {
        return "ReportChannelReqData [type=" + type + "]";
    }

}

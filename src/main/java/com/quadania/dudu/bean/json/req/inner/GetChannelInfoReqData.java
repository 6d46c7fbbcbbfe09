/*
 * Request for command pair 103/0 with no fields of its own, so it adds no body keys beyond what
 * BaseJsonReqData supplies.
 */
package com.quadania.dudu.bean.json.req.inner;

import com.quadania.dudu.bean.json.req.BaseJsonReqData;

public class GetChannelInfoReqData extends BaseJsonReqData
{

    private static final long serialVersionUID = 1L;

    @Override
    protected int[] getCmds()
    {
        return new int[] { 103, 0 };
    }

    @Override
    public String toString()
    {
        return "GetChannelInfoReqData []";
    }

}

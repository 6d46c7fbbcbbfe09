/*
 * Request for command pair 105/0 with no fields of its own, so it adds no body keys.
 */
package com.quadania.dudu.bean.json.req.reward;

import com.quadania.dudu.bean.json.req.BaseJsonReqData;

public class GetLogonAwardStateData extends BaseJsonReqData
{

    private static final long serialVersionUID = 1L;

    @Override
    protected int[] getCmds()
    {
        return new int[] { 105, 0 };
    }

    @Override
    public String toString()
    {
        return "GetLogonAwardStateData []";
    }

}

/*
 * Request for command pair 103/12 carrying one string, which Gson writes under the key Text.
 */
package com.quadania.dudu.bean.json.req.inner;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.req.BaseJsonReqData;

public class SendPublicChatMsgReqData extends BaseJsonReqData
{
    private static final long serialVersionUID = 1L;

    /**
     * Null by default, and Gson's default settings leave a null field out of the JSON.
     */
    @SerializedName("Text")
    public String text;

    @Override
    protected int[] getCmds()
    {
        return new int[] { 103, 12 };
    }

    @Override
    public String toString()
    {
        return "SendPublicChatMsgReqData [text=" + text + "]";
    }

}

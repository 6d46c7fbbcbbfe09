/*
 * Request for command pair 103/8 with two ints sent under the Gson keys SceneId and SceneNum.
 * Neither is validated, so a zero or negative count goes out unchanged.
 */
package com.quadania.dudu.bean.json.req.inner;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.req.BaseJsonReqData;

public class PresentSceneReqData extends BaseJsonReqData
{
    private static final long serialVersionUID = 1L;
    @SerializedName("SceneId")
    public int sceneId;
    @SerializedName("SceneNum")
    public int sceneNum;

    @Override
    protected int[] getCmds()
    {
        return new int[] { 103, 8 };
    }

    @Override
    public String toString()
    {
        return "PresentSceneReqData [sceneId=" + sceneId + ", sceneNum=" + sceneNum + "]";
    }

}

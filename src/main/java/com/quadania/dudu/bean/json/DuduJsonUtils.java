/*
 * Holds Gson helpers for native command JSON. getReqData rebuilds the original request data for a
 * response. respJson2JsonObj parses a response's data. showResp shows a return-code toast in
 * engineer mode.
 */
package com.quadania.dudu.bean.json;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quadania.dudu.app.AppConsts;
import com.quadania.dudu.app.AppContext;
import com.quadania.dudu.bean.json.req.IJsonData;
import com.quadania.dudu.bean.json.resp.IJsonObj;
import com.quadania.dudu.core.jni.CmdAccptCallbackMap;
import com.quadania.dudu.core.jni.JsonReqRespWrap;

import org.talmerio.mycommons.android.log.McLog;
import org.talmerio.mycommons.android.util.McToastUtil;

public class DuduJsonUtils {

    /**
     * Looks up the stored request wrapper by the response's userParam, parses its JSON as a
     * ReqJson, then parses that envelope's data into the requested class. It returns null when no
     * wrapper is stored, the text is empty, or any exception occurs, and such exceptions are
     * swallowed without a log.
     */
    public static <T extends IJsonData> T getReqData(RespJson respJson, Class<T> iJsonDataClazz) {
        try {
            CmdAccptCallbackMap instance = CmdAccptCallbackMap.getInstance();
            JsonReqRespWrap reqWrap = instance.get(respJson.userParam);

            if (reqWrap != null) {
                String reqJsonText = reqWrap.reqJson;

                if (!TextUtils.isEmpty(reqJsonText)) {
                    Gson gson = new Gson();
                    ReqJson fromJson = gson.fromJson(reqJsonText, ReqJson.class);

                    T t = gson.fromJson(fromJson.data, iJsonDataClazz);
                    return t;
                }

            }

        } catch (Exception e) {
        }
        return null;
    }

    /**
     * On a parse failure it logs the exception and returns null instead of throwing.
     */
    public static <T extends IJsonObj> T respJson2JsonObj(RespJson respJson, Class<T> clazz) {

        Gson gson = new Gson();

        T resultObj = null;
        try {
            resultObj = gson.fromJson(respJson.getDataText(), clazz);
        } catch (Exception e) {
            McLog.e("json exception", e);
        }

        return resultObj;
    }

    public static void showResp(RespJson respJson) {
        // Outside engineer mode nothing is logged or shown.
        if (!AppConsts.ENGINEER_MODEL) {
            return;
        }
        McLog.e("respJson = " + respJson);
        String errorDesc = null;
        switch (respJson.retCode) {
        case 0:
            break;
        case 101:
            errorDesc = "service error.";
            break;
        case 102:
            errorDesc = "net send data error.";
            break;
        case 103:
            errorDesc = "param error.";
            break;
        default:
            errorDesc = "unknow error.";
        }
        // For example, retCode 102 gives "[102]net send data error.". A retCode of 0 leaves
        // errorDesc null, which gives "[0]null".
        final String temp = "[" + respJson.retCode + "]" + errorDesc;
        // The toast is handed to AppContext.post instead of being shown directly from this thread.
        AppContext.getInstance().post(new Runnable() {

            @Override
            public void run() {
                McToastUtil.show(temp);
            }
        });
    }
}

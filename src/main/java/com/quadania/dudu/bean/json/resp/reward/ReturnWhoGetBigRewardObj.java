package com.quadania.dudu.bean.json.resp.reward;

import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;

/**
 * Push: someone won a big reward; no field is read yet.
 */
public class ReturnWhoGetBigRewardObj extends BaseJsonRespObj {

    private static final long serialVersionUID = 1L;

    /**
     * Prints no fields because the class declares none; Gson skips the JSON keys.
     */
    @Override
    public String toString() {
        return "ReturnWhoGetBigRewardObj []";
    }

}

package com.quadania.dudu.bean.json.resp.reward;

import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;

/**
 * Login award state; no field is read yet.
 */
public class ReturnLogonAwardStateObj extends BaseJsonRespObj {

    private static final long serialVersionUID = 1L;

    @Override
    public String toString() {
        return "ReturnLogonAwardStateObj []";
    }

}

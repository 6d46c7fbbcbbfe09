/*
 * Carries a user's id, nickname and face file after a profile change, read by Gson from the JSON
 * keys id, szNickName and FaceFile.
 */
package com.quadania.dudu.bean.json.resp.im;

import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;

public class RecvUserDetailsUpdateObj extends BaseJsonRespObj {
    private static final long serialVersionUID = 1L;
    public long id;

    public String szNickName;
    
    public String FaceFile;


    @Override
    public String toString() {
        return "RecvUserDetailsUpdateObj [id=" + id + "szNickName" +szNickName + ",FaceFile="+ FaceFile+"]";
    }
}

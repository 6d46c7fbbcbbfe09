/*
 * Carries the id and new name of a group whose details changed, read by Gson from the JSON keys id
 * and name.
 */
package com.quadania.dudu.bean.json.resp.im;

import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;

public class RecvGroupDetailsUpdateObj  extends BaseJsonRespObj {
    private static final long serialVersionUID = 1L;
    public long id;

    public String name;


    @Override
    public String toString() {
        return "RecvUserDetailsUpdateObj [id=" + id + "name" +name+ "]";
    }
}

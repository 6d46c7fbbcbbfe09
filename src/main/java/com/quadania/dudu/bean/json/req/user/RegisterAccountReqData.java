/*
 * Registration request for command pair 101/12. Username and password have no @SerializedName, so
 * Gson keys them by their field names.
 */
package com.quadania.dudu.bean.json.req.user;

import com.quadania.dudu.bean.json.req.BaseJsonReqData;

public class RegisterAccountReqData extends BaseJsonReqData
{
    private static final long serialVersionUID = 1L;
    public String username;
    public String password;

    @Override
    protected int[] getCmds()
    {
        return new int[] { 101, 12 };
    }

    @Override
    public String toString()
    {
        return "RegisterAccountReqData [username=" + username + ", password=" + password + "]";
    }

}

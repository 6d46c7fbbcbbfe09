/*
 * Login request for command pair 101/0. Unlike the other requests here, its fields carry no
 * @SerializedName, so Gson keys them by the field names themselves.
 */
package com.quadania.dudu.bean.json.req.login;

import com.quadania.dudu.bean.json.req.BaseJsonReqData;

public class LoginReqData extends BaseJsonReqData
{
    private static final long serialVersionUID = 1L;

    /**
     * These are the codes 0 to 4 meant for nLoginType, but the field itself is not limited to
     * them.
     */
    public static final int LOGIN_TYPE_GIANT = 0;
    public static final int LOGIN_TYPE_DUDU = 1;
    public static final int LOGIN_TYPE_TOKEN_GIANT = 2;
    public static final int LOGIN_TYPE_TOKEN_DUDU = 3;
    public static final int LOGIN_TYPE_GUEST = 4;

    public int nLoginType;
    public String szAccount;
    public String szPassWord;
    /**
     * An int rather than a boolean, so it is sent as a number.
     */
    public int forceLogin;

    @Override
    protected int[] getCmds()
    {
        return new int[] { 101, 0 };
    }

    @Override
    public String toString()
    {
        return "LoginReqData [nLoginType=" + nLoginType + ", szAccount=" + szAccount
            + ", szPassWord=" + szPassWord + ", forceLogin=" + forceLogin + "]";
    }

}

/*
 * Holds a game card reply with three string fields, each read from the JSON key of the same name.
 */
package com.quadania.dudu.bean.http.obj.reward;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.http.obj.IJsonHttpObj;

public class GamecardHttpObj implements IJsonHttpObj {

    private static final long serialVersionUID = 1L;

    @SerializedName("cardId")
    public String cardId;
    @SerializedName("num")
    public String num;
    @SerializedName("token")
    public String token;
}

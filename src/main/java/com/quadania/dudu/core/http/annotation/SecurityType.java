/*
 * Lists the protection kinds that ReqParam and RespText fields can declare; None is the default
 * for both.
 */
package com.quadania.dudu.core.http.annotation;

public enum SecurityType {

    None,

    Des,

    Rsa;

}

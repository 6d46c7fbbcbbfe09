/*
 * Stand-in for the Alipay mobile SDK's com.alipay.android.app.sdk.AliPay (no usable jar is served here).
 * A billing stand-in: there is no payment service, so every payment answers unpaid, in the SDK's result
 * form "resultStatus={6001};memo={...};result={}" (6001: the user cancelled). Only a test's own call to
 * setPaidForTest(true) makes it answer paid (9000, with the order echoed and success="true").
 */
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

public class AliPay {

    static final String TAG = "AliPay";

    static final String RESULT_CANCELLED = "resultStatus={6001};memo={用户中途取消支付操作};result={}";

    static volatile boolean sPaidForTest;

    final Activity mActivity;
    final Handler mHandler;

    public AliPay(Activity activity, Handler handler) {
        mActivity = activity;
        mHandler = handler;
    }

    /**
     * Pays the order; blocks until the payment ends and returns the SDK's result string. Here it
     * ends at once, unpaid.
     */
    public String pay(String orderInfo) {
        String result;
        if (sPaidForTest) {
            result = "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        } else {
            result = RESULT_CANCELLED;
        }
        Log.i(TAG, "pay -> " + result);
        return result;
    }

    /**
     * For tests only: true makes pay() answer paid, false (the default) unpaid. No app code calls
     * this.
     */
    public static void setPaidForTest(boolean paid) {
        sPaidForTest = paid;
    }
}

/*
 * Stand-in for the Umeng feedback SDK's com.umeng.fb.FeedbackAgent (no usable jar is served here). The
 * SDK's feedback conversation screen is not part of it, so startFeedbackActivity opens nothing; it only
 * logs the request. The app hands it no feedback text.
 */
package com.umeng.fb;

import android.content.Context;
import android.util.Log;

public class FeedbackAgent {

    static final String TAG = "FeedbackAgent";

    final Context mContext;

    public FeedbackAgent(Context context) {
        mContext = context;
    }

    public void startFeedbackActivity() {
        Log.i(TAG, "startFeedbackActivity from " + mContext.getClass().getName()
                + ": no feedback screen in this build");
    }
}

/*
 * Stand-in for the Umeng feedback SDK's com.umeng.fb.FeedbackAgent (no usable jar is served here).
 * startFeedbackActivity opens the SDK's conversation screen, here the stand-in ConversationActivity.
 * The app hands it no feedback text.
 */
package com.umeng.fb;

import android.content.Context;
import android.content.Intent;

public class FeedbackAgent {

    final Context mContext;

    public FeedbackAgent(Context context) {
        mContext = context;
    }

    public void startFeedbackActivity() {
        mContext.startActivity(new Intent(mContext, ConversationActivity.class));
    }
}

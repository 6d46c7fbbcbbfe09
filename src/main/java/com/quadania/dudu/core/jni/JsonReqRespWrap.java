/*
 * Pairs an asynchronous JSON request with its response and the callback that receives the reply.
 * doCallback runs the callback either posted through AppContext or directly on the calling thread,
 * depending on type.
 */
package com.quadania.dudu.core.jni;

import com.quadania.dudu.app.AppContext;

import org.talmerio.mycommons.android.log.McLog;

/**
 * <ul>
 * 需要异步方式通信的Request ，发送时候，采用此类封装。
 * </ul>
 *
 */
public class JsonReqRespWrap {
    public String reqId;
    public String reqJson;
    public String respJson;
    public OnCmdAccptCallback onCmdAccptCallback;
    /**
     * UI by default, so callbacks are posted unless type is changed.
     */
    public CallbackType type = CallbackType.UI;

    public boolean doCallback(final String cmd) {
        boolean result = true;
        // Returns false only when no callback is set; the reply is then logged and dropped.
        if (onCmdAccptCallback == null) {
            result = false;
            McLog.e("req " + reqJson + " 's callback is null");
            return result;
        }
        // For UI the callback runs later via AppContext.post, so true is returned before it has
        // run; any other type runs it synchronously on the caller's thread.
        if (this.type == CallbackType.UI) {
            AppContext.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    onCmdAccptCallback.callback(cmd);

                }
            });
        } else {
            this.onCmdAccptCallback.callback(cmd);
        }

        return result;
    }

}

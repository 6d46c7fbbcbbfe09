/*
 * Unpacks the LoadImageWrap carried in a message and runs its doCallback on this handler's Looper
 * thread; messages whose obj is null are ignored.
 */
package com.quadania.dudu.core.image;

import android.os.Handler;
import android.os.Message;

/**
 * <ul>
 * 主线程Handler，根据收到的消息执行回调。
 * </ul>
 *
 */
class ImageLoaderHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        LoadImageWrap wrap = (LoadImageWrap) msg.obj;
        if (wrap != null) {
            wrap.doCallback();
        }
    }
}

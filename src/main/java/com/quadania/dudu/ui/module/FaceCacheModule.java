/*
 * Loads a face bitmap for a face-list item on a worker thread and hands it back through a callback
 * on the handler's thread. loadFace queues a LoadFaceRunnable on ThreadWorker. The runnable picks
 * a source from the item's faceFile name: a file under the app face directory, a download
 * requested through Java2Cpp, or the def_face assets folder. sendToTarget then wraps the item,
 * callback and bitmap into a GetFaceWrap message, and FaceHandler unpacks it and calls
 * OnGetFaceCallback.onCallback. The bitmap is null when nothing could be loaded.
 */
package com.quadania.dudu.ui.module;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.quadania.dudu.app.AppConsts;
import com.quadania.dudu.app.AppContext;
import com.quadania.dudu.base.IAccount;
import com.quadania.dudu.base.ILife;
import com.quadania.dudu.bean.json.DuduJsonUtils;
import com.quadania.dudu.bean.json.RespJson;
import com.quadania.dudu.bean.json.req.user.GetFaceFilesReqData;
import com.quadania.dudu.bean.json.resp.user.GetFaceFilesObj;
import com.quadania.dudu.core.jni.Java2Cpp;
import com.quadania.dudu.core.jni.OnCmdAccptCallback2;
import com.quadania.dudu.core.thread.ThreadWorker;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.talmerio.mycommons.android.log.McLog;

public class FaceCacheModule implements ILife , IAccount{

    static FaceCacheModule instance = new FaceCacheModule();
    public Map<Integer , Bitmap> faceCache = new HashMap<Integer, Bitmap>();
    public  Map<Integer , Bitmap> offlineFaceCache = new HashMap<Integer, Bitmap>();

    public static FaceCacheModule getInstance(){
        return instance;
    }

    private FaceCacheModule(){

    }

    @Override
    public void init() {

    }

    @Override
    public void unInit() {

    }

    /**
     * Returns at once. The result arrives later through callback, after the worker thread has run
     * LoadFaceRunnable.
     */
    public void loadFace(GetFaceFilesReqData.FaceListItem item  , OnGetFaceCallback callback){
        ThreadWorker.execute(new LoadFaceRunnable(item  , callback));
    }

    @Override
    public void onAccountLogin() {

    }

    @Override
    public void onAccountLogout() {
        faceCache = null;
        offlineFaceCache = null;
    }

    class LoadFaceRunnable implements Runnable{
        GetFaceFilesReqData.FaceListItem item;
        OnGetFaceCallback callback;

        public LoadFaceRunnable(GetFaceFilesReqData.FaceListItem item, OnGetFaceCallback callback) {
            this.item = item;
            this.callback = callback;
        }

        @Override
        public void run() {
            // A null item or an empty file name is answered with a null bitmap right away, without
            // touching disk or network.
            if(item == null || TextUtils.isEmpty(item.faceFile)){
                sendToTarget(null);
                return;
            }

            // A name containing a brace is treated as a face stored under the app face directory.
            // Any other name is read from the def_face assets folder.
            if(item.faceFile.contains("{") || item.faceFile.contains("}")){
                String path = AppConsts.DuDuPaths.APP_FILE_FACE_PATH + File.separator + item.faceFile;
                File f = new File(path);
                if(f.exists()){
                    try{

                        Bitmap b = BitmapFactory.decodeFile(f.getAbsolutePath());
                        sendToTarget(b);

                    }catch (Exception e){
                        // If decoding throws, the local copy is dropped in favour of asking the
                        // server for the file again.
                        downBitmap(item , callback);
                    }

                }else{
                    // No local copy yet, so the file is requested from the server instead.
                    downBitmap(item , callback);
                }

            }else{
                try{
                    InputStream is = AppContext.getInstance().getAssets().open("def_face/" + item.faceFile);
                    Bitmap b = BitmapFactory.decodeStream(is);
                    sendToTarget(b);
                }catch (IOException e){
                    McLog.i("Can not find image " + item.faceFile + " in assets");
                    // A missing asset still answers the caller, with a null bitmap, so the
                    // callback is not left waiting.
                    sendToTarget(null);
                }

            }
        }

        /**
         * The wrap is only read when handler dispatches the message. Setting wrap.bitmap after
         * msg.obj is attached has no effect on the outcome, because nothing reads it before
         * msg.sendToTarget.
         */
        void sendToTarget(Bitmap b){
            Message msg = handler.obtainMessage();
            GetFaceWrap wrap = new GetFaceWrap();
            wrap.callback = callback;
            wrap.item = item;
            msg.obj = wrap;
            wrap.bitmap = b;

            msg.sendToTarget();
        }

        /**
         * Requests the face through Java2Cpp. The response names the saved file, which is decoded
         * from the same face directory. A failed response, a missing file or a decode exception
         * all reply with a null bitmap.
         */
        void downBitmap(GetFaceFilesReqData.FaceListItem item  , OnGetFaceCallback callback){
            GetFaceFilesReqData reqData = new GetFaceFilesReqData(item);
            Java2Cpp.getInstance().sendJsonObj(reqData.makeReqJson(), new OnCmdAccptCallback2() {
                @Override
                public void onRespJson(RespJson respJson) {
                    Bitmap b = null;
                    if (respJson.isSuccess()) {
                        GetFaceFilesObj getFaceFilesObj = DuduJsonUtils.respJson2JsonObj(respJson, GetFaceFilesObj.class);
                        String path = AppConsts.DuDuPaths.APP_FILE_FACE_PATH + File.separator + getFaceFilesObj.faceFile;
                        File f = new File(path);
                        if(f.exists()){
                            try {
                                b = BitmapFactory.decodeFile(f.getAbsolutePath());
                            }catch (Exception e){

                            }

                        }
                    }
                    sendToTarget(b);
                }
            });
        }
    }

    /**
     * Built with the no-argument Handler constructor while the singleton is created, so it
     * delivers on the Looper of the thread that first loaded this class.
     */
    Handler handler = new FaceHandler();

    /**
     * Unpacks the GetFaceWrap posted by sendToTarget and runs the caller's callback on this
     * handler's thread.
     */
    static class FaceHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            GetFaceWrap gfw = (GetFaceWrap) msg.obj;
           gfw.doCallback();
        }
    }

    static class GetFaceWrap{
        OnGetFaceCallback callback;
        GetFaceFilesReqData.FaceListItem item;
        Bitmap bitmap;

        void doCallback(){
         callback.onCallback(item , bitmap);
        }
    }

    public interface OnGetFaceCallback{
        void onCallback(GetFaceFilesReqData.FaceListItem item  ,Bitmap bitmap);
    }


}

/*
 * Java side of the native layer. Loading the class loads the native libraries. Commands go from
 * Java to native as GB2312 bytes, and native replies are decoded and passed to Cpp2Java. The
 * instance methods are called from native code. They return paths, settings and device
 * identifiers, and they start or stop the voice and video engines. onNativeCrashed reports native
 * crashes to DuduLog.
 */
package com.quadania.dudu.core.jni;

import android.util.Log;

import com.quadania.dudu.VideoEngine;
import com.quadania.dudu.VoiceEngine;
import com.quadania.dudu.app.AppContext;
import com.quadania.dudu.core.manager.DuduPhoneHardManager;
import com.quadania.dudu.util.DuduLog;

import org.talmerio.mycommons.android.log.McLog;

/**
 * <ul>
 * native 代码对应的Java部分对象。
 * </ul>
 * 
 */
public class DuduJniHelper {

    public DuduJniHelper() {
    }

    static {
        // The libraries load in this order when the class is initialized, before any native method
        // here can be called.
        System.loadLibrary("gif");
        System.loadLibrary("iconv");
        System.loadLibrary("ztVideoEngine");
        System.loadLibrary("jpush");
        System.loadLibrary("VoiceEngine");
        System.loadLibrary("DuDuNet");
    }

    public static void javaInit() {
        JniInit.onInit(AppContext.getInstance());
    }

    /** 发送命令 给J-C++ */
    protected static native void sendCmdFromJava2Cpp(byte[] cmds);

    /**
     * Encodes the command as GB2312 bytes for the native method; encoding or native errors are
     * logged and swallowed, so callers get no failure signal.
     */
    protected static void sendCmdFromJava2Cpp(String cmds) {
        try {
            sendCmdFromJava2Cpp(cmds.getBytes(GB2312));
        } catch (Exception e) {
            e.printStackTrace();
            McLog.e("", e);
        }
    }

    /** 获取 C++-J 返回的消息 */
    protected static void acceptCmdFromCpp2Java(byte[] cmds) {
        try {
            String cmd = new String(cmds, GB2312);
            Cpp2Java.getInstance().accept(cmd);
        } catch (Exception e) {
            e.printStackTrace();
            McLog.e("", e);
        }
    }

    // c 调用 java 方法

    static final String GB2312 = "GB2312";
    static final String UTF_8 = "UTF-8";

    /**
     * Native registration method; its behavior is defined in the native libraries.
     */
    public native void Regist();

    /**
     * Path and profile lookups are answered by Cpp2Java's static helpers.
     */
    public String GetSystemPath(String strName) {
        McLog.m(this, "GetSystemPath");
        String strRet;
        strRet = Cpp2Java.GetSystemPath(strName);
        return strRet;
    }

    public String GetPrivateProfileString(String strAppName, String strKeyName, String strFile) {
        McLog.m(this, "GetPrivateProfileString");
        String strRet;
        strRet = Cpp2Java.GetPrivateProfileString(strAppName, strKeyName, strFile);
        return strRet;
    }

    /**
     * Device identifiers come from DuduPhoneHardManager's singleton.
     */
    public String GetPhoneDeviceId() {
        McLog.m(this, "GetPhoneDeviceId");
        return DuduPhoneHardManager.getInstance().GetPhoneDeviceId();
    }

    public String GetPhoneSubscriberId() {
        McLog.m(this, "GetPhoneSubscriberId");
        return DuduPhoneHardManager.getInstance().GetPhoneSubscriberId();
    }

    public String GetPhoneWifiMacAddress() {
        McLog.m(this, "GetPhoneWifiMacAddress");
        return DuduPhoneHardManager.getInstance().GetPhoneWifiMacAddress();
    }

    public void callbackString(String strCallBack) {
        McLog.m(this, "callbackString");
        Log.d("[Java - callbackString] ", strCallBack);
    }

    public void callbackStartVoiceEngine(int userID, int port, int mode, byte[] szArrayIp) {

        McLog.m(this, "callbackStartVoiceEngine");
        McLog.w("DuDuNet回调-启动音频引擎");
        // The raw IP bytes are passed through unconverted, unlike the video path, which builds a
        // String from them.
        VoiceEngine.getInstance().StartVoiceEngine(szArrayIp, userID, port, mode);

    }

    public void callbackStopVoiceEngine() {

        McLog.m(this, "callbackStopVoiceEngine");
        McLog.w("DuDuNet回调-停止音频引擎");
        VoiceEngine.getInstance().StopVoiceEngine();
    }

    public void callbackStartVideoEngine(int userId, byte[] szArrayIp, int port) {
        McLog.w("DuDuNet回调-启动视频引擎");
        McLog.m(this, "callbackStartVideoEngine");
        // new String(byte[]) decodes with the platform default charset.
        Log.e("CLoginJava", "callbackStartVideoEngine," + "userId :" + userId + ",szArrayIp:"
                + new String(szArrayIp) + ",port:" + port);
        // The port is narrowed to short, so values above 32767 wrap, e.g. 40000 becomes -25536.
        VideoEngine.getInstance().startInit(new String(szArrayIp), (short) port, userId);
    }

    public void callbackStopVideoEngine() {
        McLog.w("DuDuNet回调-退出视频引擎");
        McLog.m(this, "callbackStopVideoEngine");
        VideoEngine.getInstance().destory();
    }

    public static void onNativeCrashed() {
        DuduLog.onJniCrash();
    }

}

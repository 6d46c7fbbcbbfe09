package com.quadania.dudu.core.jni;

import com.google.gson.Gson;
import com.quadania.dudu.app.AppConsts;
import com.quadania.dudu.app.AppContext;
import com.quadania.dudu.bean.json.RespJson;
import com.quadania.dudu.core.DuduJsonDispatchdProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.talmerio.mycommons.android.log.McLog;

/**
 * Entry points for what the native core hands to Java: its JSON messages (accept) and the path and
 * configuration look-ups it asks for.
 */
public class Cpp2Java {

    private static Cpp2Java instance = new Cpp2Java();

    public static Cpp2Java getInstance() {
        return instance;
    }

    private Gson gson = new Gson();

    private Cpp2Java() {
    }

    /**
     * Runs on the thread that native code calls from. A reply whose request registered a callback
     * goes to that callback only; pushes and replies to requests sent without a callback go to
     * DuduJsonDispatchdProxy, on this thread.
     */
    public void accept(String cmd) {
        McLog.m(this, "accept");
        McLog.i("cmd = " + cmd);
        RespJson respJson;
        try {
            // Malformed text is logged and dropped; it reaches neither a callback nor the
            // dispatcher.
            respJson = gson.fromJson(cmd, RespJson.class);
        } catch (Exception e) {
            McLog.e("json exception", e);
            return;
        }
        // Gson gives null for empty text, which is dropped the same way.
        if (respJson == null) {
            return;
        }
        final String userParam = respJson.userParam;
        final CmdAccptCallbackMap callbackMap = CmdAccptCallbackMap.getInstance();
        // A null or unknown userParam finds nothing, so the message is handled as a push.
        JsonReqRespWrap wrap = callbackMap.get(userParam);
        if (wrap != null) {
            // Stored before the callback runs, so code that looks the wrap up later can read the
            // reply.
            wrap.respJson = cmd;
            // When doCallback returns false the reply falls through to the dispatcher like a push.
            if (wrap.doCallback(cmd)) {
                // A UI callback runs later on the main thread; the request stays findable
                // (DuduJsonUtils.getReqData) until it has run.
                if (wrap.type == CallbackType.UI) {
                    AppContext.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            callbackMap.remove(userParam);
                        }
                    });
                } else {
                    callbackMap.remove(userParam);
                }
                return;
            }
        }
        DuduJsonDispatchdProxy.getInstance().callback(cmd);
        // Removed only after dispatch, so handlers there can still find the request.
        if (wrap != null) {
            callbackMap.remove(userParam);
        }
    }

    /**
     * Directory the native core uses for the given name ("faces", "files", "db", "log"); null
     * for any other name.
     */
    public static String GetSystemPath(String strName) {
        String path = AppConsts.DuDuPaths.pathMap.get(strName);
        McLog.i("GetSystemPath " + strName + " = " + path);
        return path;
    }

    /**
     * Reads "key = value" from section [strAppName] of the ini file strFile in the app's private
     * files (e.g. imsetup.ini, the file the engineer screen edits). Returns "" when the file, the
     * section or the key is missing.
     */
    public static String GetPrivateProfileString(String strAppName, String strKeyName, String strFile) {
        String value = "";
        File file = new File(AppContext.getInstance().getFilesDir(), strFile);
        if (!file.exists()) {
            McLog.w(file + " not exists");
            return value;
        }
        BufferedReader br = null;
        try {
            // No charset is given, so the file is read in the platform default.
            br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            String line;
            boolean inSection = false;
            while ((line = br.readLine()) != null) {
                line = line.trim();
                // Blank lines and lines starting with ';' or '#' are comments.
                if (line.length() == 0 || line.startsWith(";") || line.startsWith("#")) {
                    continue;
                }
                if (line.startsWith("[") && line.endsWith("]")) {
                    // Section names match ignoring case and surrounding spaces, e.g. "[ Net ]"
                    // matches "net"; a later header ends the section.
                    inSection = line.substring(1, line.length() - 1).trim().equalsIgnoreCase(strAppName);
                    continue;
                }
                if (!inSection) {
                    continue;
                }
                int index = line.indexOf('=');
                // index > 0 skips lines without a key; the first matching key in the section wins,
                // e.g. "Port = 80" gives "80".
                if (index > 0 && line.substring(0, index).trim().equalsIgnoreCase(strKeyName)) {
                    value = line.substring(index + 1).trim();
                    break;
                }
            }
        } catch (IOException e) {
            // A read error is logged and "" is returned, since value is only set just before the
            // loop ends.
            McLog.e("read " + strFile, e);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }
        McLog.i("GetPrivateProfileString [" + strAppName + "] " + strKeyName + " = " + value);
        return value;
    }
}

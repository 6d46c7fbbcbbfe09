/*
 * Stand-in for the JNI entry points of libDuDuNet (stubs/host): a Robolectric shadow of the native
 * methods of DuduJniHelper. Regist remembers the helper that native code calls back;
 * sendCmdFromJava2Cpp(byte[]) hands the command to DuduNet, which answers through
 * DuduJniHelper.acceptCmdFromCpp2Java(byte[]). After each test the server starts over.
 */
package com.quadania.dudu.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;

import com.quadania.dudu.core.jni.DuduJniHelper;
import com.quadania.dudu.host.http.HttpStandIn;

@Implements(DuduJniHelper.class)
public class ShadowDuduJniHelper {

    @RealObject
    private DuduJniHelper realObject;

    @Implementation
    protected static void sendCmdFromJava2Cpp(byte[] cmds) {
        DuduNet.get().sendFromApp(cmds);
    }

    @Implementation
    protected void Regist() {
        DuduNet.get().regist(realObject);
    }

    @Resetter
    public static void reset() {
        DuduNet.reset();
        HttpStandIn.resetState();
    }
}

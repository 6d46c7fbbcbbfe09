/*
 * Starts the app from its launcher and checks what that start left behind: the app reports itself
 * initialised, the native core holds a DuduJniHelper, and the push alias carries the guest user's
 * id. The helper is then called the way the native core calls it, for a system path and for values
 * read from an ini file in the app's files directory.
 */
package com.quadania.dudu.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.jpush.android.api.JPushInterface;

import com.quadania.dudu.AppStart;
import com.quadania.dudu.FreshProcess;
import com.quadania.dudu.app.AppContext;
import com.quadania.dudu.core.jni.DuduJniHelper;
import com.quadania.dudu.host.DuduNet;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

/**
 * The app's start loads the native core, registers the helper it calls back (paths, the
 * imsetup.ini it reads) and, once logged in, fans the login out to the modules (push alias).
 */
public class BootstrapTest extends FreshProcess {

	@Test
	public void startRegistersNativeBridgeAndFansOutLogin() throws Exception {
		AppStart.start();
		assertTrue(AppContext.getInstance().isAppInit());
		DuduJniHelper helper = DuduNet.get().helper();
		assertNotNull("native core holds the helper", helper);
		// The alias is "100_" followed by the session's user id, so it matches only once the guest
		// login has reached the modules.
		assertEquals("guest login reached the modules", "100_" + DuduNet.get().session().userId(),
				JPushInterface.getKeptAlias());

		String faces = helper.GetSystemPath("faces");
		assertNotNull(faces);
		assertTrue(faces, new File(faces).isDirectory());

		File ini = new File(AppContext.getInstance().getFilesDir(), "imsetup.ini");
		FileOutputStream out = new FileOutputStream(ini);
		out.write("[Zone]\nFLServerAddress = 10.0.0.9\n[Server]\n; test\nFLServerAddress = 127.0.0.1\n".getBytes());
		out.close();
		assertEquals("127.0.0.1", helper.GetPrivateProfileString("Server", "FLServerAddress", "imsetup.ini"));
		// A key missing from the section and a file that does not exist both give an empty string.
		assertEquals("", helper.GetPrivateProfileString("Server", "PortTelecom", "imsetup.ini"));
		assertEquals("", helper.GetPrivateProfileString("Server", "FLServerAddress", "none.ini"));
	}
}

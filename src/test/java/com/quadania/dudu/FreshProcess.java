package com.quadania.dudu;

import android.graphics.Bitmap;

import com.quadania.dudu.core.DuduManager;
import com.quadania.dudu.core.data.DataCache;
import com.quadania.dudu.ui.module.ChannelInnerModule;
import com.quadania.dudu.ui.module.DuduHelperModule;
import com.quadania.dudu.ui.module.FaceCacheModule;
import com.quadania.dudu.ui.module.ImModule;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/**
 * What the tests that start the app share: its singletons outlive a test in this JVM, so each test
 * begins as a new process would (no account, no messages, no faces, no room, no helper screen) and
 * leaves the room it entered.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class FreshProcess {

	/**
	 * Runs before every subclass test, so each finds the singletons as a new process would.
	 */
	@Before
	public void freshProcess() {
		DataCache.getInstance().setAccountInfo(null);
		ImModule.getInstance().onAccountLogout();
		// New maps drop every face bitmap an earlier test loaded.
		FaceCacheModule.getInstance().faceCache = new HashMap<Integer, Bitmap>();
		FaceCacheModule.getInstance().offlineFaceCache = new HashMap<Integer, Bitmap>();
		ChannelInnerModule.getInstance().onClearChannelData();
		DuduHelperModule.getInstance().removeOnDuduHelperChange();
	}

	@After
	public void leaveChannel() {
		// Runs even after a failed test, so no room stays entered into the next one.
		DuduManager.getInstance().exitChannel();
	}
}

package com.quadania.dudu.login;

import static org.junit.Assert.assertEquals;

import com.quadania.dudu.AppStart;
import com.quadania.dudu.app.AppContext;
import com.quadania.dudu.bean.json.RespJson;
import com.quadania.dudu.bean.json.req.user.GetAccountListReqData;
import com.quadania.dudu.core.dispatch.ADispatch;
import com.quadania.dudu.core.jni.Java2Cpp;
import com.quadania.dudu.core.jni.OnCmdAccptCallback2;
import com.quadania.dudu.ui.module.UserModule;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/**
 * How the native core's answers reach the app (Cpp2Java): a reply goes to the callback its request
 * was sent with, and only there; a reply to a request sent without one goes down the dispatchers
 * (major, then minor), as pushes do.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ReplyRoutingTest {

	@Test
	public void replyGoesToItsCallbackElseToTheDispatchers() throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!AppContext.getInstance().isAppInit() && System.currentTimeMillis() < end) {
			AppStart.run(100);
		}
		final List<String> dispatched = new ArrayList<String>();
		final List<String> called = new ArrayList<String>();
		ADispatch listener = new ADispatch() {
			@Override
			public void onNextRespJson(int majorCmd, int minorCmd, RespJson respJson) {
				dispatched.add(majorCmd + "/" + minorCmd);
			}
		};
		// 101/9 answers 101/8 (the saved accounts)
		UserModule.getInstance().getUserJsonDispatch().addDispatch(listener, 9);

		Java2Cpp.getInstance().sendJsonObj(new GetAccountListReqData().makeReqJson(), new OnCmdAccptCallback2() {
			@Override
			public void onRespJson(RespJson respJson) {
				called.add(respJson.majorCmd + "/" + respJson.minorCmd);
			}
		});
		AppStart.run(300);
		assertEquals("[101/9]", called.toString());
		assertEquals("[]", dispatched.toString());

		Java2Cpp.getInstance().sendJsonObj(new GetAccountListReqData().makeReqJson());
		AppStart.run(300);
		assertEquals("[101/9]", called.toString());
		assertEquals("[101/9]", dispatched.toString());
		UserModule.getInstance().getUserJsonDispatch().removeDispatch(9);
	}
}

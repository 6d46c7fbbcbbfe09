/*
 * Tests registration from the login screen. A new account is registered, then the result page's
 * login button logs in and starts MainActivity with the action MAIN_DEFAULT. An empty account or
 * password is refused before any request, as is a name already taken, and the title back button
 * cancels. openRegister builds LoginActivity, clicks register and builds RegisterActivity from the
 * intent it started.
 */
package com.quadania.dudu.login;

import static com.quadania.dudu.login.LoginActivityTest.waitAppInit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.quadania.dudu.AppStart;
import com.quadania.dudu.FreshProcess;
import com.quadania.dudu.R;
import com.quadania.dudu.host.DuduNet;
import com.quadania.dudu.ui.MainActivity;
import com.quadania.dudu.ui.login.LoginActivity;
import com.quadania.dudu.ui.login.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Register a new account (RegisterFragment), then log in from RegisterResultFragment. */
public class RegisterTest extends FreshProcess {

	@Test
	public void registerThenLogin() throws Exception {
		RegisterActivity reg = openRegister();
		register(reg, "newuser1", "abcdef");
		// After success, the result page shows the registered account name.
		assertEquals("newuser1", ((TextView) reg.findViewById(R.id.tv_account)).getText().toString());
		assertTrue(AppStart.texts(reg.getWindow().getDecorView()).contains("注册成功"));
		reg.findViewById(R.id.btn_login).performClick();
		AppStart.run(500);
		assertEquals("登录成功.", ShadowToast.getTextOfLatestToast());
		// Logging in from the result page starts the main screen instead of returning to the login
		// screen.
		Intent main = shadowOf(reg).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("com.quadania.dudu.action.MAIN_DEFAULT", main.getAction());
		long me = DuduNet.get().session().userId();
		// The server holds an account under the session's id with the name newuser1, which
		// confirms the registration was stored.
		assertEquals("newuser1", DuduNet.get().server().account(me).giantAccount);
	}

	@Test
	public void refusalsAndBack() throws Exception {
		RegisterActivity reg = openRegister();
		// An empty account is checked before the password.
		register(reg, "", "");
		assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
		register(reg, "newuser2", "");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		// the server's refusal is shown and the form stays
		register(reg, "xiaoyu", "abcdef");
		assertEquals("该用户名已被注册", ShadowToast.getTextOfLatestToast());
		// After a refusal the register button is still visible, so the form stays open.
		assertTrue(reg.findViewById(R.id.btn_register).isShown());
		// title back cancels
		reg.findViewById(R.id.btn_title1).performClick();
		assertTrue(reg.isFinishing());
		// Leaving through the title button gives RESULT_CANCELED.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(reg).getResultCode());
	}

	private static void register(Activity reg, String account, String pwd) throws Exception {
		((EditText) reg.findViewById(R.id.edt_account)).setText(account);
		((EditText) reg.findViewById(R.id.edt_pwd)).setText(pwd);
		reg.findViewById(R.id.btn_register).performClick();
		// This run lets the server's answer and its toast arrive before the caller checks them.
		AppStart.run(500);
	}

	/** The register screen as LoginActivity's register button opens it. */
	private static RegisterActivity openRegister() throws Exception {
		// The login screen waits for app start-up, as openLogin does.
		waitAppInit();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		login.findViewById(R.id.btn_register).performClick();
		// The register button starts RegisterActivity. Its intent is taken from the login screen's
		// started activities.
		Intent next = shadowOf(login).getNextStartedActivity();
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
		AppStart.run(300);
		return reg;
	}
}

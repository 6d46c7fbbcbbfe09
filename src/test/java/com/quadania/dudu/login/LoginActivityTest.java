/*
 * Tests LoginActivity. A correct passport login finishes with RESULT_OK as user 10003. Empty
 * fields and a wrong password each get their own toast, and the user stays logged out. The
 * account-type popup switches the login to a Dudu id. A saved account can be picked from the
 * gallery and logged into. The helpers openLogin, waitAppInit and login are also used by the other
 * login tests.
 */
package com.quadania.dudu.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quadania.dudu.AppStart;
import com.quadania.dudu.FreshProcess;
import com.quadania.dudu.R;
import com.quadania.dudu.app.AppContext;
import com.quadania.dudu.core.data.DataCache;
import com.quadania.dudu.host.DuduNet;
import com.quadania.dudu.ui.login.LoginActivity;
import com.quadania.dudu.ui.module.UserModule;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Password login, account type and saved-account switch on LoginActivity. */
public class LoginActivityTest extends FreshProcess {

	@Test
	public void passportLoginReturnsOk() throws Exception {
		LoginActivity login = openLogin();
		login("test@giant", "123456", login);
		// The success toast, the finish, the result code and the session id together show that the
		// login went through.
		assertEquals("登录成功.", ShadowToast.getTextOfLatestToast());
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals(10003, DuduNet.get().session().userId());
		// The cached account is a real one, not a guest.
		assertFalse(DataCache.getInstance().getAccountInfo().isGuest);
	}

	@Test
	public void inputChecksAndWrongPassword() throws Exception {
		LoginActivity login = openLogin();
		// Empty fields are refused before the password is checked, account first.
		login("", "", login);
		assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
		login("test@giant", "", login);
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		login("test@giant", "654321", login);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		// A session user id of 0 means no one is logged in.
		assertEquals(0, DuduNet.get().session().userId());
		// not logged in: back asks for a second press instead of leaving
		login.onBackPressed();
		// Back only warns here, because no one is logged in.
		assertEquals("再按一次，退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
	}

	@Test
	public void duduIdAccountType() throws Exception {
		LoginActivity login = openLogin();
		// a Dudu id is no Giant passport
		login("dudu_test", "123456", login);
		// Under the default account type, the Dudu id is looked up as a passport and is not found.
		assertEquals("用户档案不存在", ShadowToast.getTextOfLatestToast());
		// with an empty account field the arrow opens the account types
		text(login, R.id.edt_account).setText("");
		// The account field is emptied first, because only an empty field makes this arrow open
		// the type popup.
		login.findViewById(R.id.iv_account_del).performClick();
		AppStart.run(100);
		// The popup is read from the application's shadow, since PopupWindow is no Activity child.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		TextView dudu = (TextView) popup.getContentView().findViewById(R.id.text2);
		dudu.performClick();
		AppStart.run(100);
		assertFalse(popup.isShowing());
		// The chosen type's label becomes the account hint. The same credentials then succeed.
		assertEquals(dudu.getText().toString(), text(login, R.id.edt_account).getHint().toString());
		login("dudu_test", "123456", login);
		assertEquals("登录成功.", ShadowToast.getTextOfLatestToast());
		assertEquals(10003, DuduNet.get().session().userId());
	}

	@Test
	public void savedAccountSwitch() throws Exception {
		DuduNet.get().server().saveOnDevice(10001);
		// Two accounts are saved on the device before start-up.
		DuduNet.get().server().saveOnDevice(10003);
		// "change account" is offered while someone is logged in (here a guest)
		waitAppInit();
		// A guest session is started so that the screen opens in account-switch mode.
		UserModule.getInstance().loginByGuest(null);
		AppStart.run(300);
		LoginActivity login = openLogin();
		Gallery gallery = (Gallery) login.findViewById(R.id.gw_login);
		// The test expects three gallery items for the two saved accounts.
		assertEquals(3, gallery.getAdapter().getCount());
		// Position 1 is the saved test@giant account, which fills the account field.
		gallery.performItemClick(null, 1, 1);
		assertEquals("test@giant", text(login, R.id.edt_account).getText().toString());
		login.findViewById(R.id.btn_login).performClick();
		AppStart.run(500);
		// In switch mode the toast says the account changed, and the session becomes 10003.
		assertEquals("切换账号成功.", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals(10003, DuduNet.get().session().userId());
	}

	/** LoginActivity as UIHelper.gotoLogin opens it, once the app's native start is done. */
	static LoginActivity openLogin() throws Exception {
		// The login screen needs the app's start-up to be done first, so openLogin waits for it.
		waitAppInit();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		AppStart.run(300);
		return login;
	}

	static void waitAppInit() throws Exception {
		// The wait is capped at 20 seconds of wall time. If init never finishes, the loop just
		// ends and the assertions that follow fail.
		long end = System.currentTimeMillis() + 20000;
		while (!AppContext.getInstance().isAppInit() && System.currentTimeMillis() < end) {
			AppStart.run(100);
		}
	}

	static void login(String account, String pwd, Activity login) throws Exception {
		text(login, R.id.edt_account).setText(account);
		text(login, R.id.edt_pwd).setText(pwd);
		login.findViewById(R.id.btn_login).performClick();
		// Each attempt runs the loop so the server's answer and its toast arrive before the caller
		// checks them.
		AppStart.run(500);
	}

	private static EditText text(Activity act, int id) {
		return (EditText) act.findViewById(id);
	}
}

/*
 * Tests the two security steps some logins ask for. Account lockq@giant gets a security-password
 * dialog, whose OK button stays off below eight characters. Account lockc@giant gets a card dialog
 * that shows three coordinates, each answered by a two-character cell. Both flows start with the
 * password login helper and answer through the dialog's OK button. A wrong answer keeps the login
 * screen open, and a correct one logs in as 10005 or 10006.
 */
package com.quadania.dudu.login;

import static com.quadania.dudu.login.LoginActivityTest.login;
import static com.quadania.dudu.login.LoginActivityTest.openLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.quadania.dudu.AppStart;
import com.quadania.dudu.FreshProcess;
import com.quadania.dudu.R;
import com.quadania.dudu.host.DuduNet;
import com.quadania.dudu.ui.login.LoginActivity;
import com.quadania.dudu.ui.login.widget.MibaoCardDialog;
import com.quadania.dudu.ui.login.widget.MibaoDialog;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The security steps a login can ask for (MibaoDialog, MibaoCardDialog). */
public class MibaoLoginTest extends FreshProcess {

	@Test
	public void securityPasswordLogin() throws Exception {
		LoginActivity login = openLogin();
		// a wrong answer fails the login; the screen stays
		Dialog d = passpodDialog(login);
		answer(d, R.id.cet_dialog_mibao_pwd, "11112222");
		assertEquals("密保不正确", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		// OK stays off below 8 characters
		d = passpodDialog(login);
		EditText code = (EditText) d.findViewById(R.id.cet_dialog_mibao_pwd);
		// Seven characters is one short of what enables OK.
		code.setText("2026121");
		assertFalse(d.findViewById(R.id.btn_dialog_base_ok).isClickable());
		// The correct answer is taken from the server's record for account 10005.
		answer(d, R.id.cet_dialog_mibao_pwd, DuduNet.get().server().account(10005).passpod);
		assertEquals("登录成功.", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals(10005, DuduNet.get().session().userId());
	}

	@Test
	public void securityCardLogin() throws Exception {
		LoginActivity login = openLogin();
		login("lockc@giant", "123456", login);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof MibaoCardDialog);
		assertTrue(d.isShowing());
		// The card maps each coordinate label to its cell value. The coordinates shown are looked
		// up here, because the dialog chooses them.
		Map<String, String> card = DuduNet.get().server().account(10006).cardCells;
		int[] cells = { R.id.et_dialog_mibao_pwd_1, R.id.et_dialog_mibao_pwd_2, R.id.et_dialog_mibao_pwd_3 };
		int[] coords = { R.id.tv_dialog_mibao_coordinate_1, R.id.tv_dialog_mibao_coordinate_2,
				R.id.tv_dialog_mibao_coordinate_3 };
		// Before each box is filled, OK is still off. It turns on only after the third box, as
		// checked after the loop.
		for (int k = 0; k < 3; k++) {
			String coord = ((TextView) d.findViewById(coords[k])).getText().toString();
			assertTrue("coordinate shown: " + coord, card.containsKey(coord));
			// OK stays off until each box holds 2 characters
			assertFalse(d.findViewById(R.id.btn_dialog_base_ok).isClickable());
			((EditText) d.findViewById(cells[k])).setText(card.get(coord));
		}
		assertTrue(d.findViewById(R.id.btn_dialog_base_ok).isClickable());
		d.findViewById(R.id.btn_dialog_base_ok).performClick();
		AppStart.run(500);
		// The dialog closes once the answer is accepted.
		assertFalse(d.isShowing());
		assertEquals("登录成功.", ShadowToast.getTextOfLatestToast());
		assertEquals(10006, DuduNet.get().session().userId());
	}

	private static Dialog passpodDialog(LoginActivity login) throws Exception {
		// Logging in as lockq@giant with the right password stops at the security dialog instead
		// of finishing.
		login("lockq@giant", "123456", login);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof MibaoDialog);
		assertTrue(d.isShowing());
		return d;
	}

	private static void answer(Dialog d, int id, String text) throws Exception {
		((EditText) d.findViewById(id)).setText(text);
		// The caller's text must enable OK, or this fails before the click.
		assertTrue(d.findViewById(R.id.btn_dialog_base_ok).isClickable());
		d.findViewById(R.id.btn_dialog_base_ok).performClick();
		AppStart.run(500);
		// Both a rejected and an accepted answer close the dialog.
		assertFalse(d.isShowing());
	}
}

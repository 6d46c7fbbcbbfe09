/*
 * Checks that the channel search box hides an engineer screen: from the home title the test opens
 * the search, shows that a 16-digit search leaves the screen closed while the 17-digit code clears
 * the box and starts EngineerActivity, then edits imsetup.ini on page two and checks that the file
 * is written and that a rebuilt screen reads the new servers back.
 */
package com.quadania.dudu.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.quadania.dudu.AppStart;
import com.quadania.dudu.FreshProcess;
import com.quadania.dudu.R;
import com.quadania.dudu.ui.MainActivity;
import com.quadania.dudu.ui.home.ChannelSearchActivity;
import com.quadania.dudu.ui.home.HomeFragment;
import com.quadania.dudu.ui.test.EngineerActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The engineer screen behind the hidden code of the channel search box (home title → search).
 */
public class EngineerTest extends FreshProcess {

	@Test
	public void hiddenCodeOpensEngineerScreenWhoseIniEditsShowOnPageOne() throws Exception {
		MainActivity main = AppStart.start();
		assertNotNull(main);
		HomeFragment home = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof HomeFragment) {
				home = (HomeFragment) f;
			}
		}
		// The home title opens ChannelSearchActivity, which is built by hand from the recorded
		// intent.
		home.getView().findViewById(R.id.tv_title).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ChannelSearchActivity.class.getName(), next.getComponent().getClassName());
		ChannelSearchActivity search = Robolectric.buildActivity(ChannelSearchActivity.class, next).setup().get();
		EditText box = (EditText) search.findViewById(R.id.edt_search);

		// an ordinary search does not open the engineer screen
		box.setText("1234567898765432");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		AppStart.run(300);
		assertFalse(startedEngineer(search));

		box.setText("12345678987654321");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The code is cleared from the box as soon as it is recognised.
		assertEquals("", box.getText().toString());
		Intent engineerIntent = shadowOf(search).getNextStartedActivity();
		assertEquals(EngineerActivity.class.getName(), engineerIntent.getComponent().getClassName());

		EngineerActivity engineer = Robolectric.buildActivity(EngineerActivity.class, engineerIntent).setup().get();
		AppStart.run(300);
		String page1 = ((TextView) engineer.findViewById(R.id.tv_text)).getText().toString();
		// On a first run page one shows an empty server address line.
		assertTrue(page1, page1.contains("DuduVersionName = ") && page1.contains("FLServerAddressTelecom = \n"));

		// page 2 edits imsetup.ini; saving asks for a restart
		EditText ini = (EditText) engineer.findViewById(R.id.editText1);
		ini.setText("[Server]\nFLServerAddressTelecom = dudu.example\nFLServerPortTelecom = 8000");
		engineer.findViewById(R.id.btn_save).performClick();
		assertEquals("保存成功，请重启应用，使配置生效", ShadowToast.getTextOfLatestToast());
		File file = new File(engineer.getFilesDir(), "imsetup.ini");
		// The saved file gains a trailing newline after the last line typed.
		assertEquals("[Server]\nFLServerAddressTelecom = dudu.example\nFLServerPortTelecom = 8000\n",
				new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

		// opened again, page 1 reads the saved servers and page 2 shows the file
		engineer = Robolectric.buildActivity(EngineerActivity.class, engineerIntent).setup().get();
		AppStart.run(300);
		page1 = ((TextView) engineer.findViewById(R.id.tv_text)).getText().toString();
		assertTrue(page1, page1.contains("FLServerAddressTelecom = dudu.example\n")
				&& page1.contains("FLServerPortTelecom = 8000\n"));
		assertTrue(((EditText) engineer.findViewById(R.id.editText1)).getText().toString()
				.startsWith("[Server]\nFLServerAddressTelecom = dudu.example\n"));
	}

	private static boolean startedEngineer(ChannelSearchActivity search) {
		// Reads only the next started activity, and removes it from the queue.
		Intent next = shadowOf(search).getNextStartedActivity();
		return next != null && EngineerActivity.class.getName().equals(next.getComponent().getClassName());
	}
}

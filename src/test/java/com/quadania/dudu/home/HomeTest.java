/*
 * Checks the home page's channel grid, its pictures under the network and setting rules, and the
 * top bar for the channel the user is in. home() finds the view of the fragment tagged
 * "main_fm_0"; tile() finds a grid cell by its channel name; width() reads the size of the picture
 * actually shown. setWifi() replaces Robolectric's default mobile network, under which pictures
 * stay off. The @After method removes the picture setting one test writes, so the next test sees
 * the default again.
 */
package com.quadania.dudu.home;

import static com.quadania.dudu.home.HomeScreens.roomStarted;
import static com.quadania.dudu.home.HomeScreens.shown;
import static com.quadania.dudu.home.HomeScreens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadania.dudu.AppStart;
import com.quadania.dudu.FreshProcess;
import com.quadania.dudu.R;
import com.quadania.dudu.app.AppConsts;
import com.quadania.dudu.core.data.DuduSharePreferences;
import com.quadania.dudu.host.DuduNet;
import com.quadania.dudu.ui.MainActivity;
import com.quadania.dudu.ui.home.ChannelActivity;
import com.quadania.dudu.ui.home.ChannelParam;
import com.quadania.dudu.ui.module.ChannelInnerModule;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Browsing a channel group on the home page, the top bar of the channel the user is in. */
public class HomeTest extends FreshProcess {

	@After
	public void restore() {
		// The key is removed rather than reset, so the next test falls back to the setting's
		// default.
		DuduSharePreferences.getAppSp().edit().remove("system_setting_23g_not_load_image").commit();
	}

	@Test
	public void browseGroupAndEnterChannel() throws Exception {
		// Pictures load on Wi-Fi whatever the setting says, so this test does not depend on it.
		setWifi();
		MainActivity main = start();
		View home = home(main);
		assertTrue(AppStart.texts(home).contains("ID: 92225"));
		// Loading the home page stores the channel list it showed.
		assertNotNull(DuduSharePreferences.getLastChannelList());
		// the tiles show the singer pictures of the HTTP stand-in (240 x 180), not the placeholder
		assertEquals(240, width((ImageView) tile(home, "小雨的歌声").findViewById(R.id.icon)));

		tile(home, "小雨的歌声").performClick();
		Intent next = roomStarted(main);
		// The tile's channel id travels to the room in ChannelParam, and the session joins that
		// channel.
		assertEquals(1001, ((ChannelParam) next.getSerializableExtra(ChannelActivity.EXTRA_CHANNEL_PARAM)).channelId);
		assertEquals(1001, DuduNet.get().session().channelId());
	}

	@Test
	public void noPicturesOnMobileDataUnlessAllowed() throws Exception {
		// pictures kept by an earlier test in this JVM would show without a download
		File[] cached = new File(AppConsts.DuDuPaths.APP_FILE_IMAGE_PATH).listFiles();
		// listFiles returns null when the folder does not exist, and the null check covers that
		// case.
		for (int i = 0; cached != null && i < cached.length; i++) {
			cached[i].delete();
		}
		// Robolectric's phone is on mobile data, where the setting's default keeps pictures off
		MainActivity main = start();
		// A width of 0 means the icon has no BitmapDrawable, so no picture was loaded.
		assertEquals(0, width((ImageView) tile(home(main), "小雨的歌声").findViewById(R.id.icon)));

		DuduSharePreferences.getAppSp().edit()
				.putBoolean("system_setting_23g_not_load_image", false).commit();
		// Choosing a group from the menu reloads the home list, so the icons are requested again
		// under the new setting.
		shown(main.getWindow().getDecorView(), R.id.btn_title1).performClick();
		AppStart.run(600);
		main.findViewById(R.id.ll_channel_entertainment).performClick();
		AppStart.run(1500);
		assertEquals(240, width((ImageView) tile(home(main), "小雨的歌声").findViewById(R.id.icon)));
	}

	@Test
	public void resumeOrLeaveCurrentChannel() throws Exception {
		setWifi();
		MainActivity main = start();
		View home = home(main);
		View btnChannel = home.findViewById(R.id.btn_title2);
		// The current-channel button stays hidden until the user has entered a channel.
		assertFalse(btnChannel.isShown());

		tile(home, "小雨的歌声").performClick();
		AppStart.run(1500);
		assertEquals(ChannelActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// the user comes back from the room to the main screen
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
		AppStart.run(300);
		assertTrue(btnChannel.isShown());

		// The button shows the top bar with the id, name and head picture of the current channel.
		btnChannel.performClick();
		AppStart.run(800);
		assertEquals("92225", ((TextView) home.findViewById(R.id.tv_home_top_id)).getText().toString());
		assertEquals("小雨的歌声", ((TextView) home.findViewById(R.id.tv_home_top_name)).getText().toString());
		// the channel's head picture of the HTTP stand-in (96 x 96)
		assertEquals(96, width((ImageView) home.findViewById(R.id.iv_home_top_icon)));
		// Tapping the bar reopens the room without leaving the channel.
		home.findViewById(R.id.ll_home_top_container).performClick();
		AppStart.run(800);
		assertEquals(ChannelActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1001, DuduNet.get().session().channelId());

		btnChannel.performClick();
		AppStart.run(800);
		// The exit icon leaves the channel, hides the button, and sets the session's channel id to
		// 0.
		home.findViewById(R.id.iv_home_top_exit).performClick();
		AppStart.run(800);
		assertFalse(btnChannel.isShown());
		assertFalse(ChannelInnerModule.getInstance().isInChannel());
		assertEquals(0, DuduNet.get().session().channelId());
	}

	private static void setWifi() {
		// Puts a connected Wi-Fi network in place as the active network on the shadow
		// ConnectivityManager.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Width of the shown picture, 0 for none. */
	private static int width(ImageView iv) {
		// 0 for no drawable or for a drawable that is not a BitmapDrawable.
		return iv.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth() : 0;
	}

	private static View home(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentByTag("main_fm_0").getView();
	}

	/** The grid cell showing the channel of that name. */
	private static View tile(View home, String name) {
		// getTouchables lists the clickable views; the first one whose R.id.name text equals the
		// name wins. Returns null when none matches, so a missing tile fails later with a
		// NullPointerException.
		for (View v : home.getTouchables()) {
			TextView tv = (TextView) v.findViewById(R.id.name);
			if (tv != null && name.equals(tv.getText().toString())) {
				return v;
			}
		}
		return null;
	}
}

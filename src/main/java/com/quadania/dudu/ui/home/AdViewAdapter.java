/*
 * Drives a banner carousel of promotion fragments. The constructor builds an ordered list of
 * fragment classes: the login-reward page is always present, and the game card and fiesta pages
 * appear only when the matching Rewards flag is on. getCount reports Integer.MAX_VALUE whenever
 * there is more than one page, and getItem folds any position back into the list with a modulo, so
 * the pager appears to cycle. Each page shows one image; a tap opens its screen when the user is
 * logged in, or otherwise shows the shared register/login chooser from BaseFm.
 */
package com.quadania.dudu.ui.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quadania.dudu.R;
import com.quadania.dudu.ui.UIHelper;
import com.quadania.dudu.ui.common.DuduCommonFragmentActivity;
import com.quadania.dudu.ui.reward.FiestaActivity;
import com.quadania.dudu.ui.reward.FiestaFragment;
import com.quadania.dudu.ui.reward.GamecardFragment;
import com.quadania.dudu.ui.reward.RewardActivity;
import com.quadania.dudu.ui.reward.Rewards;
import com.quadania.dudu.widget.dialog.SelectDialog;

import java.util.ArrayList;
import java.util.List;

public class AdViewAdapter extends FragmentStatePagerAdapter {
	static final int AD_VIEW_COUNT = 2;

	/**
	 * List order is the swipe order. Entries are instantiated by reflection, so each class needs a
	 * public no-argument constructor, which the public static nested fragments provide.
	 */
	List<Class<? extends BaseFm>> list = new ArrayList<Class<? extends BaseFm>>();

	public AdViewAdapter(FragmentManager fm) {
		super(fm);
		if(Rewards.isGameCardOpen()) list.add(GameCardFm.class);
		list.add(LoginFm.class);
		if(Rewards.isFiestaOpen()) list.add(FiestaFm.class);
	}

	@Override
	public Fragment getItem(int arg0) {
		// LoginFm is always added, so the divisor is at least 1. With three pages, position 7 maps
		// to 7 % 3 = 1.
		int p = arg0 % getRealCount();
		if (p >= 0 && p < list.size()) {
			try {
				return list.get(p).newInstance();
			} catch (Exception e) {
			}
		}
		return null;
	}

	public int getRealCount() {
		return list.size();
	}
	@Override
	public int getCount() {
		// A single page stays fixed. With two or three pages, the huge count lets the user keep
		// swiping while getItem wraps the index.
		return getRealCount() != 1 ? Integer.MAX_VALUE : 1;
	}

	static class BaseFm extends Fragment {
		/**
		 * Shows a three-choice dialog on the hosting activity. Register starts with request code
		 * 101 and login with 102, and every choice dismisses the dialog first.
		 */
		void gotoLogin() {
			final Activity activity = getActivity();

			SelectDialog sd = new SelectDialog(activity, "注册", "登录", "取消");
			sd.setOnSelectCallback(new SelectDialog.OnSelectCallBack() {
				public void onSelectFirst(SelectDialog dialog) {
					dialog.getDialog().dismiss();
					UIHelper.gotoRegister(activity, 100 + 1);
				}

				public void onSelectSecond(SelectDialog dialog) {
					dialog.getDialog().dismiss();
					UIHelper.gotoLogin(activity, 100 + 2);
				}

				public void onSelectCancel(SelectDialog dialog) {
					dialog.getDialog().dismiss();
				}
			});

			Dialog dialog = sd.create();
			dialog.show();

		}
	}

	public static class LoginFm extends BaseFm {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			final Activity activity = getActivity();
			ImageView iv = new ImageView(activity);
			// When logged in, a tap opens RewardActivity with the usual transition animation.
			iv.setBackgroundResource(R.drawable.ic_login_award);
			iv.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (UIHelper.checkLogin()) {
						Intent intent = new Intent(activity,
								RewardActivity.class);
						activity.startActivity(intent);
						UIHelper.doGotoAnim(activity);
					} else {
						gotoLogin();
					}
				}
			});
			return iv;
		}
	}
	public static class GameCardFm extends BaseFm {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			final Activity activity = getActivity();
			ImageView iv = new ImageView(activity);
			iv.setBackgroundResource(R.drawable.ic_game_card_icon);
			iv.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (UIHelper.checkLogin()) {
						// Shows GamecardFragment inside the generic fragment host activity,
						// passing the fragment class through the "param" extra.
						Intent it = new Intent(activity,	DuduCommonFragmentActivity.class);
						DuduCommonFragmentActivity.ExtraParam param = new DuduCommonFragmentActivity.ExtraParam();
						param.fragmentClass = GamecardFragment.class;
						it.putExtra("param", param);
						startActivity(it);
						UIHelper.doGotoAnim(activity);
					} else {
						gotoLogin();
					}
				}
			});
			return iv;
		}
	}
	public static class FiestaFm extends BaseFm {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			final Activity activity = getActivity();
			ImageView iv = new ImageView(activity);
			iv.setBackgroundResource(R.drawable.ic_fiesta_icon_bg);
			iv.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (UIHelper.checkLogin()) {
						// Uses the same "param" extra as the game card page but starts
						// FiestaActivity and runs doNoneAnim instead of doGotoAnim.
						Intent it = new Intent(activity,	FiestaActivity.class);
						DuduCommonFragmentActivity.ExtraParam param = new DuduCommonFragmentActivity.ExtraParam();
						param.fragmentClass = FiestaFragment.class;
						it.putExtra("param", param);
						startActivity(it);
						UIHelper.doNoneAnim(activity);
					} else {
						gotoLogin();
					}
				}
			});
			return iv;
		}
	}
}

/*
 * Binds the current singer's profile to the injected anchor panel views. updateUI reads the singer
 * and growth data from the ChannelInnerModule singleton, rebuilds the level and medal icon rows,
 * and computes a growth percentage. The progress image is cropped to that percentage on a
 * ThreadWorker thread and posted back through AppContext to become a background. clearUI resets
 * the fields and flips vfZhubo to child 1, the same child shown when haveMic is false.
 */
package com.quadania.dudu.ui.home.module;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.quadania.dudu.R;
import com.quadania.dudu.app.AppContext;
import com.quadania.dudu.bean.entity.channel.SingerInfo;
import com.quadania.dudu.bean.json.resp.inner.ReturnSingerInfoRespObj;
import com.quadania.dudu.core.thread.ThreadWorker;
import com.quadania.dudu.module.emoji.DuduAnchorHelper;
import com.quadania.dudu.module.emoji.DuduEmojiWealthRes;
import com.quadania.dudu.ui.module.ChannelInnerModule;

import java.util.List;

import org.talmerio.mycommons.android.annotation.ViewInject;
import org.talmerio.mycommons.android.annotation.helper.InjectHelper;
import org.talmerio.mycommons.android.log.McLog;
import org.talmerio.mycommons.android.util.McViewUtil;

public class AnchorModule {
	View root;

	@ViewInject(id = R.id.tv_anchor_nick)
	TextView tvAnchorNick;

	@ViewInject(id = R.id.tv_anchor_id)
	TextView tvAnchorId;

	@ViewInject(id = R.id.tv_anchor_flower)
	TextView tvAnchorFlower;

	@ViewInject(id = R.id.ll_anchor_level)
	LinearLayout llAnchorLevel;

	@ViewInject(id = R.id.ll_anchor_medal)
	LinearLayout llAnchorMedal;

	@ViewInject(id = R.id.vf_zhubo)
	ViewFlipper vfZhubo;

	@ViewInject(id = R.id.tv_anchor_level_present1)
	TextView tvAnchorLevelPresent1;

	@ViewInject(id = R.id.tv_anchor_level_present2)
	TextView tvAnchorLevelPresent2;

	@ViewInject(id = R.id.tv_anchor_growth_level)
	TextView tvAnchorGrowthLevel;

	@ViewInject(id = R.id.tv_anchor_growth_need)
	TextView tvAnchorGrowthNeed;

	public AnchorModule(View vRoot) {
		root = vRoot;
		init();

	}

	void init() {
		InjectHelper.init(this, root);
	}

	public void updateUI() {
		McLog.m(this, "updateUI");
		// A singer must be set; a null SingerInfo throws on the first field read below.
		SingerInfo current = ChannelInnerModule.getInstance().getCurrentSingerInfo();
		tvAnchorNick.setText(current.displayName);
		tvAnchorId.setText(current.duDuShowId + "");
		tvAnchorFlower.setText(current.flowerNum + "");
		updateLevel(current.level);
		updateMedal(current);
		McViewUtil.show(tvAnchorFlower);

		// 设置进度
		if (ChannelInnerModule.getInstance().haveMic()) {
			ReturnSingerInfoRespObj returnSingerInfoRespObj = ChannelInnerModule.getInstance().getReturnSingerInfoRespObj();
			tvAnchorLevelPresent1.setText("Lv" + returnSingerInfoRespObj.singerLevel + ":");
			// Percentage of the way from the current level threshold to the next, truncated to
			// int. E.g. growth 150 with thresholds 100 and 300 gives 50 * 100 / 200 = 50.
			final int d = (int) ((float) (returnSingerInfoRespObj.currentGrowth - returnSingerInfoRespObj.curLevelNeedGrowth) * 100f / (float) (returnSingerInfoRespObj.nextLevelNeedGrowth - returnSingerInfoRespObj.curLevelNeedGrowth));
			tvAnchorLevelPresent2.setText(d + "%");
			// The bitmap is built off the UI thread, and only the background assignment is posted
			// back, because views may only be touched on the main thread.
			ThreadWorker.execute(new Runnable() {
				public void run() {
					final Bitmap b = doHandle(d);
					AppContext.getInstance().post(new Runnable() {
						public void run() {
							tvAnchorLevelPresent2.setBackgroundDrawable(new BitmapDrawable(root.getResources(), b));
						}
					});
				}
			});
			tvAnchorGrowthLevel.setText(returnSingerInfoRespObj.currentGrowth + "");
			// Subtraction binds before the string concatenation, so this shows the growth still
			// needed, e.g. 300 - 150 = 150.
			tvAnchorGrowthNeed.setText(returnSingerInfoRespObj.nextLevelNeedGrowth - returnSingerInfoRespObj.currentGrowth + "");
			vfZhubo.setDisplayedChild(0);
		} else {
			vfZhubo.setDisplayedChild(1);
		}
	}

	public void updateName(String nickName) {
		tvAnchorNick.setText(nickName);
	}

	public void updateFlower(String flowerCount) {
		tvAnchorFlower.setText(flowerCount);
	}

	public void clearUI() {
		McLog.m(this, "clearUI");
		tvAnchorNick.setText("");
		tvAnchorId.setText("");
		tvAnchorFlower.setText("");
		llAnchorLevel.removeAllViews();
		llAnchorMedal.removeAllViews();
		McViewUtil.invisible(tvAnchorFlower);

		// 清空积分信息
		tvAnchorLevelPresent1.setText("Lv:");
		tvAnchorLevelPresent2.setText("");
		// Resource id 0 removes the cropped progress bitmap that updateUI set.
		tvAnchorLevelPresent2.setBackgroundResource(0);
		tvAnchorGrowthLevel.setText("");
		tvAnchorGrowthNeed.setText("");

		vfZhubo.setDisplayedChild(1);
	}

	void updateLevel(int level) {
		// The row is rebuilt from scratch so that repeated calls do not stack icons.
		List<Integer> icons = DuduAnchorHelper.parseLevel2Icon(level);
		llAnchorLevel.removeAllViews();
		for (int res : icons) {
			ImageView iv = new ImageView(root.getContext());
			iv.setBackgroundResource(res);
			llAnchorLevel.addView(iv);
		}
	}

	void updateMedal(SingerInfo singerInfo) {
		llAnchorMedal.removeAllViews();
		// A result of 0 means there is no wealth badge, so no view is added for it.
		int res = DuduEmojiWealthRes.getWealthRes(singerInfo.wealthLevel, singerInfo.wealthStar);
		if (res != 0) {
			ImageView iv = new ImageView(root.getContext());
			iv.setBackgroundResource(res);
			llAnchorMedal.addView(iv);
		}
		List<Integer> icons = DuduAnchorHelper.parseCharm2Icon(singerInfo.medal, singerInfo.vIPState);
		// The charm and VIP icons are capped at five after the optional wealth badge, so the row
		// holds at most six icons.
		if (icons.size() > 5) {
			icons = icons.subList(0, 5);
		}
		for (int iconRes : icons) {
			ImageView iv = new ImageView(root.getContext());
			iv.setBackgroundResource(iconRes);
			llAnchorMedal.addView(iv);
		}
	}

	/**
	 * Decoded once on first use and then reused; w and h cache its size for every output bitmap.
	 */
	Bitmap progress2;

	int w, h;

	/**
	 * d is a percentage from 0 to 100. The source and destination rects are equal, so only the
	 * left d percent of the progress image is copied, in place, onto a transparent bitmap of the
	 * same size. E.g. w 200 and d 50 keep x 0 to 100.
	 */
	Bitmap doHandle(float d) {
		if (progress2 == null) {
			progress2 = BitmapFactory.decodeResource(root.getResources(), R.drawable.ic_singer_progress2);
			w = progress2.getWidth();
			h = progress2.getHeight();
		}
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(b);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect r = new Rect(0, 0, (int) (w * d / 100f), h);
		canvas.drawBitmap(progress2, r, r, paint);
		return b;
	}
}

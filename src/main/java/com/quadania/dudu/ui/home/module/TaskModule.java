/*
 * Shows task progress from ChannelInnerModule's ReturnSingerTaskRespObj. When the response exists
 * and passes vaildate, the ViewFlipper shows child 0 with three progress rows (flower, scene,
 * lucky); otherwise it shows child 1. Each row gets an icon, a progress image whose width is
 * scaled from the width of a measured drawable, and "current/need" text. init decodes that
 * drawable only to read its size and then recycles it at once.
 */
package com.quadania.dudu.ui.home.module;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.quadania.dudu.R;
import com.quadania.dudu.bean.json.resp.inner.ReturnSingerTaskRespObj;
import com.quadania.dudu.module.emoji.DuduSceneHelper;
import com.quadania.dudu.ui.module.ChannelInnerModule;

import org.talmerio.mycommons.android.annotation.ViewInject;
import org.talmerio.mycommons.android.annotation.helper.InjectHelper;

// ==========================================================================================================
// 根据接口更新界面
// ==========================================================================================================
public class TaskModule {
	@ViewInject(R.id.vf_task)
	ViewFlipper vfTask;

	@ViewInject(R.id.ll_task_flower)
	LinearLayout llTaskFlower;
	@ViewInject(R.id.ll_task_scence)
	LinearLayout llTaskScence;
	@ViewInject(R.id.ll_task_star)
	LinearLayout llTaskStar;

	View root;

	public TaskModule(View root) {
		this.root = root;
		init();
	}

	void init() {
		InjectHelper.init(this, root);
		// 获取progress2的宽高
		progress2 = BitmapFactory.decodeResource(root.getResources(), R.drawable.ic_task_progress2);
		// w is the width of a full bar, which update scales down to the current progress.
		w = progress2.getWidth();
		h = progress2.getHeight();
		progress2.recycle();// 不用了马上就回收
	}

	public void updateUI() {
		ReturnSingerTaskRespObj obj = ChannelInnerModule.getInstance().getReturnSingerTaskRespObj();
		boolean isOk = obj != null;
		if (isOk) {
			isOk = obj.vaildate();
		}
		vfTask.setDisplayedChild(isOk ? 0 : 1);// 更新显示的layout，0任务，1默认
		if (isOk) {
			// sceneId is taken only while it is still 0. The first valid response therefore fixes
			// which scene image is loaded, and later responses with another scene id do not change
			// it.
			if (sceneId == 0) {
				sceneId = obj.sceneId;
			}
			update(llTaskFlower, resId[0], obj.flowerCurrentNum, obj.flowerNeedNum);
			// Passing 0 as the icon selects the asynchronous scene image load in update instead of
			// a drawable resource.
			update(llTaskScence, 0, obj.sceneCurrentNum, obj.sceneNeedNum);
			update(llTaskStar, resId[2], obj.luckyCurrentNum, obj.luckyNeedNum);
		}
	}

	public void clearUI() {

	}

	/**
	 * Index 1 is 0 on purpose, because the scene row has no fixed drawable and loads its icon
	 * through DuduSceneHelper.
	 */
	int[] resId = { R.drawable.prop_flower, 0, R.drawable.prop_start };

	void update(final LinearLayout ll, int iconRes, int current, int need) {
		final ImageView icon = (ImageView) ll.findViewById(R.id.iv_task_icon);
		final ImageView progress = (ImageView) ll.findViewById(R.id.iv_task_progress);
		TextView tvText = (TextView) ll.findViewById(R.id.tv_task_text);
		if (iconRes != 0) {
			icon.setImageResource(iconRes);
		} else {
			DuduSceneHelper.getInstance().onLoadSceneImage(sceneId,
				new DuduSceneHelper.OnSceneImageCallback() {
					@Override
					public void onCallback(int sceneId, Bitmap bm) {
						// A null bitmap leaves the icon it already had.
						if (bm != null) {
							icon.setImageBitmap(bm);
						}
					}
				});
		}
		ViewGroup.LayoutParams params = progress.getLayoutParams();
		// The width is the full width times the completed fraction. For example, w = 200, current
		// 3 and need 10 give (int)(200 * 3 / 10) = 60.
		params.width = (int) (((float) w) * current / need);
		progress.setLayoutParams(params);
		tvText.setText(current + "/" + need);
	}

	Bitmap progress2;
	int w;
	int h;
	int sceneId = 0;
}

/*
 * A popup widget with five buttons that give a fixed number of flowers each: 1, 99, 365, 520 and
 * 999. onShow reads the current flower count from ChannelInnerModule, and setFlowerCanGiveNum
 * enables only the buttons whose amount the count covers. A click checks the count, passes the
 * amount to onFlowerCallback, subtracts it from the local count and re-enables buttons to match.
 * Then it records an analytics event for that amount.
 */
package com.quadania.dudu.ui.home.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quadania.dudu.R;
import com.quadania.dudu.bean.json.resp.inner.MyFlowerAndCDTimeRespObj;
import com.quadania.dudu.third.umeng.UmengEvents;
import com.quadania.dudu.ui.module.ChannelInnerModule;
import com.quadania.dudu.widget.PopupDialog;
import com.quadania.dudu.widget.dialog.DuduToast;

import org.talmerio.mycommons.android.annotation.ViewInject;
import org.talmerio.mycommons.android.annotation.helper.InjectHelper;
import org.talmerio.mycommons.android.log.McLog;

public class FlowerWidget extends PopupDialog.BasePopupDialogWidget implements View.OnClickListener {
// ==================================================================================================================
// 自身变量
// ==================================================================================================================
	@ViewInject(id = R.id.tv_flower_1)
	TextView btn1;
	@ViewInject(id = R.id.tv_flower_2)
	TextView btn99;
	@ViewInject(id = R.id.tv_flower_3)
	TextView btn365;
	@ViewInject(id = R.id.tv_flower_4)
	TextView btn520;
	@ViewInject(id = R.id.tv_flower_5)
	TextView btn999;

	OnFlowerCallback onFlowerCallback;
	/**
	 * This is a local count. Each send lowers it, and each onShow resets it from the channel data.
	 */
	int flowerCanGiveNum;// 还可以送出去的鲜花数

// ==================================================================================================================
// 继承方法
// ==================================================================================================================
	public FlowerWidget(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		// Inflates the layout into this widget itself, so the injection below finds the buttons in
		// its own view tree.
		View.inflate(context, R.layout.view_flower, this);
		InjectHelper.init(this, this);
		btn1.setOnClickListener(this);
		btn99.setOnClickListener(this);
		btn365.setOnClickListener(this);
		btn520.setOnClickListener(this);
		btn999.setOnClickListener(this);
	}

	@Override
	public void onShow() {
		MyFlowerAndCDTimeRespObj obj = ChannelInnerModule.getInstance().getFlowerAndCDTime();
		if (obj != null) {
			setFlowerCanGiveNum(obj.currentFlowerNum);
		} else {
			// Without flower data the count is 0, which disables every button.
			setFlowerCanGiveNum(0);
		}
	}

// ==================================================================================================================
// 点击事件
// ==================================================================================================================
	@Override
	public void onClick(View v) {
		// num stays 0 for a view that is none of the five buttons.
		int num = 0;
		if (v == btn1) {
			num = 1;
		} else if (v == btn99) {
			num = 99;
		} else if (v == btn365) {
			num = 365;
		} else if (v == btn520) {
			num = 520;
		} else if (v == btn999) {
			num = 999;
		}
		McLog.e("flowerCanGiveNum = " + flowerCanGiveNum);
		// With a count of 100, tapping 365 gives 100 < 365 and shows the toast. Tapping 99 passes,
		// calls back with 99 and leaves 1, so only the 1-flower button stays enabled.
		if (flowerCanGiveNum < num) {
			DuduToast.show("flower is not enough.");
		} else {
			// Without a callback nothing is deducted, but the analytics event below is still
			// recorded.
			if (num != 0 && onFlowerCallback != null) {
				onFlowerCallback.onCallback(num);
				flowerCanGiveNum -= num;
				setFlowerCanGiveNum(flowerCanGiveNum);
			}
			// The event name follows the tapped button. It is recorded whenever the count covered
			// the amount.
			if (v == btn1) {
				UmengEvents.onEvent("flower_1");
			} else if (v == btn99) {
				UmengEvents.onEvent("flower_99");
			} else if (v == btn365) {
				UmengEvents.onEvent("flower_365");
			} else if (v == btn520) {
				UmengEvents.onEvent("flower_520");
			} else if (v == btn999) {
				UmengEvents.onEvent("flower_999");
			}
		}
	}

// ==================================================================================================================
// 成员方法
// ==================================================================================================================
	public void setFlowerCanGiveNum(int num) {
		McLog.e("flowerCanGiveNum = " + num);
		this.flowerCanGiveNum = num;
		// The thresholds must match the amounts in onClick. Changing one amount means changing
		// both places.
		btn1.setEnabled(num >= 1);
		btn99.setEnabled(num >= 99);
		btn365.setEnabled(num >= 365);
		btn520.setEnabled(num >= 520);
		btn999.setEnabled(num >= 999);
	}

	public OnFlowerCallback getOnFlowerCallback() {
		return onFlowerCallback;
	}

	public void setOnFlowerCallback(OnFlowerCallback onFlowerCallback) {
		this.onFlowerCallback = onFlowerCallback;
	}

	public interface OnFlowerCallback {
		/**
		 * count is the number of flowers chosen, already checked against the local count.
		 */
		void onCallback(int count);
	}
}

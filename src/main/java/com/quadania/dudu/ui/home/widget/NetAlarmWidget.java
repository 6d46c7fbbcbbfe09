package com.quadania.dudu.ui.home.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadania.dudu.R;
import com.quadania.dudu.util.DisplayUtil;
import com.quadania.dudu.widget.PopupDialog;

/**
 * Popup shown when the network is lost: a message and one button that reports to the callback.
 * Built in code; it has no layout of its own.
 */
public class NetAlarmWidget extends PopupDialog.BasePopupDialogWidget implements View.OnClickListener {

	TextView tvMsg;
	Button btnOk;

	/**
	 * Defaults to a no-op callback, so a click without a callback set does nothing.
	 */
	OnNetAlarmWidgetCallback onNetAlarmWidgetCallback = new OnNetAlarmWidgetCallback() {

		@Override
		public void onCallback() {

		}
	};

	public NetAlarmWidget(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		int pad = DisplayUtil.dip2px(context, 16);
		setBackgroundColor(0x99000000);

		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setBackgroundColor(Color.WHITE);
		box.setPadding(pad, pad, pad, pad);

		tvMsg = new TextView(context);
		tvMsg.setTextColor(Color.BLACK);
		tvMsg.setGravity(Gravity.CENTER);
		tvMsg.setText("网络连接已断开，请检查网络设置");
		box.addView(tvMsg, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		btnOk = new Button(context);
		btnOk.setText("确定");
		btnOk.setBackgroundResource(R.drawable.dialog_right_w2r_bg);
		LinearLayout.LayoutParams lpBtn = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lpBtn.topMargin = pad;
		box.addView(btnOk, lpBtn);
		btnOk.setOnClickListener(this);

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		lp.leftMargin = lp.rightMargin = DisplayUtil.dip2px(context, 32);
		addView(box, lp);
	}

	@Override
	public void onClick(View v) {
		if (v == btnOk) {
			onNetAlarmWidgetCallback.onCallback();
		}
	}

	public void setOnNetAlarmWidgetCallback(OnNetAlarmWidgetCallback onNetAlarmWidgetCallback) {
		this.onNetAlarmWidgetCallback = onNetAlarmWidgetCallback;
	}

	public interface OnNetAlarmWidgetCallback {
		void onCallback();
	}

}

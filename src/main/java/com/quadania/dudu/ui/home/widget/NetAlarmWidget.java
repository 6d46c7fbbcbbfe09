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
		tvMsg = new TextView(context);
		// The message is the box's first line; the button goes below it.
		LinearLayout box = addBox(this, tvMsg, "网络连接已断开，请检查网络设置");
		btnOk = new Button(context);
		btnOk.setText("确定");
		btnOk.setBackgroundResource(R.drawable.dialog_right_w2r_bg);
		addBelow(box, btnOk);
		btnOk.setOnClickListener(this);
	}

	/**
	 * Dims the popup and puts a white box in its middle with the text as its first, centred line;
	 * the caller adds the rest with addBelow. VerifyWidget is built the same way.
	 */
	static LinearLayout addBox(FrameLayout popup, TextView text, String line) {
		Context context = popup.getContext();
		int pad = DisplayUtil.dip2px(context, 16);
		// Black with alpha 0x99 dims what lies behind the popup.
		popup.setBackgroundColor(0x99000000);

		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setBackgroundColor(Color.WHITE);
		box.setPadding(pad, pad, pad, pad);

		text.setTextColor(Color.BLACK);
		text.setGravity(Gravity.CENTER);
		text.setText(line);
		box.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		// The box is centred and spans the popup less a 32 dp margin on each side; its height
		// follows its content.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		lp.leftMargin = lp.rightMargin = DisplayUtil.dip2px(context, 32);
		popup.addView(box, lp);
		return box;
	}

	/** Adds the view across the box, below what it holds, one padding apart. */
	static void addBelow(LinearLayout box, View view) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The gap equals the box padding, 16 dp: 32 px at density 2.
		lp.topMargin = box.getPaddingTop();
		box.addView(view, lp);
	}

	@Override
	public void onClick(View v) {
		// Only the button reports; clicks on other views do nothing.
		if (v == btnOk) {
			onNetAlarmWidgetCallback.onCallback();
		}
	}

	public void setOnNetAlarmWidgetCallback(OnNetAlarmWidgetCallback onNetAlarmWidgetCallback) {
		// Must not be null: onClick calls it without a check.
		this.onNetAlarmWidgetCallback = onNetAlarmWidgetCallback;
	}

	public interface OnNetAlarmWidgetCallback {
		void onCallback();
	}

}

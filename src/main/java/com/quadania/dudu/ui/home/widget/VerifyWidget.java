package com.quadania.dudu.ui.home.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadania.dudu.R;
import com.quadania.dudu.util.DisplayUtil;
import com.quadania.dudu.widget.PopupDialog;

/**
 * Popup asking for a verification input: OK hands the text typed to the callback, Cancel
 * cancels. Built in code; it has no layout of its own.
 */
public class VerifyWidget extends PopupDialog.BasePopupDialogWidget implements View.OnClickListener {

	TextView tvTitle;
	EditText etInput;
	Button btnOk;
	Button btnCancel;

	/**
	 * Defaults to a no-op callback, so the handlers below can call it without a null check.
	 */
	OnVerifyWidgetCallback onVerifyWidgetCallback = new OnVerifyWidgetCallback() {

		@Override
		public void onOk(String input) {

		}

		@Override
		public void onCancel() {

		}
	};

	public VerifyWidget(Context context) {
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

		tvTitle = new TextView(context);
		tvTitle.setTextColor(Color.BLACK);
		tvTitle.setGravity(Gravity.CENTER);
		tvTitle.setText("请输入验证码");
		box.addView(tvTitle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		etInput = new EditText(context);
		etInput.setSingleLine(true);
		LinearLayout.LayoutParams lpEdit = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lpEdit.topMargin = pad;
		box.addView(etInput, lpEdit);

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		btnCancel = new Button(context);
		btnCancel.setText("取消");
		btnCancel.setBackgroundResource(R.drawable.dialog_left_w2b_bg);
		buttons.addView(btnCancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		btnOk = new Button(context);
		btnOk.setText("确定");
		btnOk.setBackgroundResource(R.drawable.dialog_right_w2r_bg);
		buttons.addView(btnOk, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		LinearLayout.LayoutParams lpButtons = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lpButtons.topMargin = pad;
		box.addView(buttons, lpButtons);

		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		lp.leftMargin = lp.rightMargin = DisplayUtil.dip2px(context, 32);
		addView(box, lp);
	}

	@Override
	public void onClick(View v) {
		if (v == btnOk) {
			onVerifyWidgetCallback.onOk(etInput.getText().toString());
		} else if (v == btnCancel) {
			onVerifyWidgetCallback.onCancel();
		}
	}

	public void setOnVerifyWidgetCallback(OnVerifyWidgetCallback onVerifyWidgetCallback) {
		this.onVerifyWidgetCallback = onVerifyWidgetCallback;
	}

	public interface OnVerifyWidgetCallback {
		void onOk(String input);

		void onCancel();
	}

}

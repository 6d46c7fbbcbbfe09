package com.quadania.dudu.ui.home.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadania.dudu.R;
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
		tvTitle = new TextView(context);
		LinearLayout box = NetAlarmWidget.addBox(this, tvTitle, "请输入验证码");

		etInput = new EditText(context);
		etInput.setSingleLine(true);
		NetAlarmWidget.addBelow(box, etInput);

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
		NetAlarmWidget.addBelow(box, buttons);

		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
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

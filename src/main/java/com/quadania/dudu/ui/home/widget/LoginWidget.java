/*
 * Two-button popup that reports OK as onLoginSuccess and Cancel as onCancel to an
 * OnLoginWidgetCallback.
 */
package com.quadania.dudu.ui.home.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.quadania.dudu.R;
import com.quadania.dudu.widget.PopupDialog;

import org.talmerio.mycommons.android.annotation.ViewInject;
import org.talmerio.mycommons.android.annotation.helper.InjectHelper;

class LoginWidget extends PopupDialog.BasePopupDialogWidget implements View.OnClickListener {
	@ViewInject(id = R.id.btn_ok)
	Button btnOk;
	@ViewInject(id = R.id.btn_cancel)
	Button btnCancel;
	/**
	 * Null until set, and while null, taps on either button are ignored.
	 */
	OnLoginWidgetCallback onLoginWidgetCallback;

	public LoginWidget(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		inflate(context, R.layout.view_login, this);
		// Binding must come before the listener setup below, because both buttons come from the
		// injected fields.
		InjectHelper.init(this, this);
		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}

	public OnLoginWidgetCallback getOnLoginWidgetCallback() {
		return onLoginWidgetCallback;
	}

	public void setOnLoginWidgetCallback(OnLoginWidgetCallback onLoginWidgetCallback) {
		this.onLoginWidgetCallback = onLoginWidgetCallback;
	}

	@Override
	public void onClick(View v) {
		// OK reports success directly; the widget itself performs no login step.
		if (v == btnCancel) {
			if (onLoginWidgetCallback != null) {
				onLoginWidgetCallback.onCancel();
			}
		} else if (v == btnOk) {
			if (onLoginWidgetCallback != null) {
				onLoginWidgetCallback.onLoginSuccess();
			}
		}
	}

	public interface OnLoginWidgetCallback {
		void onCancel();

		void onLoginSuccess();
	}
}

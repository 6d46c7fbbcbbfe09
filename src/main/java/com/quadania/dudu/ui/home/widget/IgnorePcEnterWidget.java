/*
 * Confirmation popup with OK and Cancel buttons that forwards each tap to an
 * AlertHelper.OnIgnorePcCallback as onOk or onCancel.
 */
package com.quadania.dudu.ui.home.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.quadania.dudu.R;
import com.quadania.dudu.widget.PopupDialog;

import org.talmerio.mycommons.android.annotation.ViewInject;
import org.talmerio.mycommons.android.annotation.helper.InjectHelper;

class IgnorePcEnterWidget extends PopupDialog.BasePopupDialogWidget implements View.OnClickListener {
	@ViewInject(id = R.id.btn_ignore_ok)
	Button btnOk;
	@ViewInject(id = R.id.btn_ignore_cancel)
	Button btnCancel;
	AlertHelper.OnIgnorePcCallback onIgnorePcCallback;
	
	public IgnorePcEnterWidget(Context context) {
		super(context);
	}
	
	@Override
	protected void init() {
		inflate(context, R.layout.view_ignore_pc, this);
		// The buttons are bound here, so the listeners can only be attached after this call.
		InjectHelper.init(this, this);
		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Taps are ignored while no callback is set, and the widget never dismisses itself in this
		// handler.
		if (v == btnOk) {
			if (onIgnorePcCallback != null) {
				onIgnorePcCallback.onOk();
			}
		} else if (v == btnCancel) {
			if (onIgnorePcCallback != null) {
				onIgnorePcCallback.onCancel();
			}
		}
	}

	public void setOnIgnorePcCallback(AlertHelper.OnIgnorePcCallback onIgnorePcCallback) {
		this.onIgnorePcCallback = onIgnorePcCallback;
	}
}

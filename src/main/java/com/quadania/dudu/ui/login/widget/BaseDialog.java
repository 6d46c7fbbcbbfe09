/*
 * Base for dialogs that share one frame with a title, an OK button and a Cancel button, into which
 * each subclass adds its own content. onCreate inflates the frame, asks the subclass for its
 * content, then installs the whole view. Subclass onCreate code that runs after super.onCreate
 * finds the buttons and title already in place. Button clicks go only to an optional callback.
 */
package com.quadania.dudu.ui.login.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadania.dudu.R;

abstract public class BaseDialog extends Dialog implements android.view.View.OnClickListener {
	Button btnOk;
	Button btnCancel;
	Context context;
	LinearLayout layoutContainer;
	TextView tvTitle;
	View contentView;
	View babyView;
	OnDialogCallback onDialogCallback;

	public BaseDialog(Context context) {
		super(context, R.style.AppTheme_Dialog_MIBAO);
		this.context = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		// Runs after init, so layoutContainer is set, and before setContentView, so the subclass
		// content is in place when the view is installed.
		addDialogContent(layoutContainer); // dynamic set custom view
		setContentView(contentView);
		getWindow().setGravity(Gravity.CENTER); // set gravity of content
												// layout.
	}

	void init() {
		contentView = View.inflate(context, R.layout.dialog_dudu, null);
		btnOk = (Button) contentView.findViewById(R.id.btn_dialog_base_ok);
		btnCancel = (Button) contentView.findViewById(R.id.btn_dialog_base_cancel);
		layoutContainer = (LinearLayout) contentView.findViewById(R.id.layout_dialog_base_content);
		tvTitle = (TextView) contentView.findViewById(R.id.tv_dialog_base_title);

		btnCancel.setOnClickListener(this);
		btnOk.setOnClickListener(this);
	}

	public abstract void addDialogContent(ViewGroup parentView);

	/**
	 * Clicks only forward to the callback: the dialog never dismisses itself, and with no callback
	 * set the buttons do nothing.
	 */
	@Override
	public void onClick(View v) {
		if (v == btnOk) {
			if (onDialogCallback != null)
				onDialogCallback.onOk(this);
		} else if (v == btnCancel) {
			if (onDialogCallback != null)
				onDialogCallback.onCancel(this);
		}
	}

	public void setOnDialogCallback(OnDialogCallback onDialogCallback) {
		this.onDialogCallback = onDialogCallback;
	}

	public interface OnDialogCallback {
		public void onOk(BaseDialog dialog);

		public void onCancel(BaseDialog dialog);
	}
}

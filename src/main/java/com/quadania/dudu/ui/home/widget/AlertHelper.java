/*
 * Creates and shows popup dialogs on the target view. Each dialog holds one widget sized to fill
 * it. showNetalart closes itself when its widget reports back. showVerify and showIgnore return
 * the dialog so the caller can dismiss it when the widget's own callback does not.
 */
package com.quadania.dudu.ui.home.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.quadania.dudu.widget.PopupDialog;

public class AlertHelper {

	View target;
	Activity activity;

	public AlertHelper(View layout, Activity activity) {
		target = layout;
		this.activity = activity;
	}

	public interface OnIgnorePcCallback {
		void onCancel();

		void onOk();
	}

	public void showNetalart() {
		final PopupDialog pd = new PopupDialog(target, activity, false);
		NetAlarmWidget lw = new NetAlarmWidget(activity);
		lw.setOnNetAlarmWidgetCallback(new NetAlarmWidget.OnNetAlarmWidgetCallback() {
			@Override
			public void onCallback() {
				// The network alarm widget has a single callback, and any call closes the dialog.
				pd.dismiss();
			}
		});
		pd.setContentView(lw, fill, fill);
		pd.show();
	}

	/**
	 * 显示验证对话框
	 */
	public PopupDialog showVerify(final OnVerifyCallback callback) {
		final PopupDialog pd = new PopupDialog(target, activity, false);
		VerifyWidget vw = new VerifyWidget(activity);
		vw.setOnVerifyWidgetCallback(new VerifyWidget.OnVerifyWidgetCallback() {

			@Override
			public void onOk(String msg) {
				// Ok only informs the caller and leaves the dialog open. The caller closes it
				// through the returned PopupDialog once verification is done.
				callback.onOk(msg);
			}

			@Override
			public void onCancel() {
				callback.onCancel();
				pd.dismiss();
			}
		});
		pd.setContentView(vw, fill, fill);
		pd.getPopupWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);// 软键盘弹出时调整布局大小
		pd.show();
		return pd;
	}

	/**
	 * 显示忽略对话框
	 */
	public PopupDialog showIgnore(final OnIgnorePcCallback callback) {
		final PopupDialog pd = new PopupDialog(target, activity, false);
		IgnorePcEnterWidget ipew = new IgnorePcEnterWidget(activity);
		// The caller's callback goes straight to the widget, so nothing here dismisses the dialog.
		// The caller must use the returned PopupDialog to close it.
		ipew.setOnIgnorePcCallback(callback);
		pd.setContentView(ipew, fill, fill);
		pd.getPopupWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);// 软键盘弹出时调整布局大小
		pd.show();
		return pd;
	}

	public interface OnVerifyCallback {
		void onCancel();

		void onOk(String msg);
	}

	/**
	 * Passed as both width and height of each content view, so every widget fills its popup.
	 */
	static final int fill = ViewGroup.LayoutParams.MATCH_PARENT;
	static final int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;

}

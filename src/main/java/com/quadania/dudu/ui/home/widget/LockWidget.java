/*
 * Lock popup that shows how long the user has been idle and reports Back or Recover through
 * OnLockWidgetCallback. onShow resets the counter and starts a one-second runnable that increments
 * time and refreshes the text. onDismiss stops the runnable and shows zero again. Both the Back
 * button and the hardware back key call onBack.
 */
package com.quadania.dudu.ui.home.widget;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.quadania.dudu.R;
import com.quadania.dudu.util.UtilDateTime;
import com.quadania.dudu.widget.PopupDialog;

import org.talmerio.mycommons.android.annotation.ViewInject;
import org.talmerio.mycommons.android.annotation.helper.InjectHelper;
import org.talmerio.mycommons.android.log.McLog;

public class LockWidget extends PopupDialog.BasePopupDialogWidget implements
		View.OnClickListener {
	@ViewInject(R.id.btn_back)
	View btnBack;
	@ViewInject(R.id.btn_recover)
	View btnRecover;
	@ViewInject(R.id.tv_text)
	TextView tvText;

	/**
	 * A no-op default lets the click and key handlers call the callback before any setter has run.
	 */
	OnLockWidgetCallback onLockWidgetCallback = new OnLockWidgetCallback() {

		@Override
		public void onUnLock() {

		}

		@Override
		public void onBack() {

		}
	};

	public LockWidget(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		inflate(context, R.layout.view_lcok, this);
		InjectHelper.init(this, this);
		btnBack.setOnClickListener(this);
		btnRecover.setOnClickListener(this);
		// Making the view focusable, including in touch mode, lets it receive key events in
		// onKeyDown.
		setFocusableInTouchMode(true);
		setFocusable(true);
	}

	@Override
	public void onClick(View v) {
		if (v == btnBack) {
			onLockWidgetCallback.onBack();
		} else if (v == btnRecover) {
			onLockWidgetCallback.onUnLock();
		}
	}

	public void setOnLockWidgetCallback(OnLockWidgetCallback onLockWidgetCallback) {
		this.onLockWidgetCallback = onLockWidgetCallback;
	}

	/**
	 * Reschedules itself every 1000 ms while isRun holds, so time counts seconds since onShow;
	 * once isRun is false it stops.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (isRun) {
				time++;
				update();
				postDelayed(this, 1000);
			} else {
				removeCallbacks(runnable);
			}
		}
	};

	boolean isRun = true;
	int time = 0;

	@Override
	public void onDismiss() {
		super.onDismiss();
		// isRun is cleared before removeCallbacks, so a run that still fires does not reschedule
		// itself.
		isRun = false;
		removeCallbacks(runnable);
		time = 0;
		update();
	}

	@Override
	public void onShow() {
		super.onShow();
		time = 0;
		isRun = true;
		postDelayed(runnable, 1000);
	}

	void update() {
		String t = UtilDateTime.formatTime2(time);
		tvText.setText("已经挂机" + t);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		McLog.m(this, "onKeyDown");
		boolean rb;
		// The back key is consumed by returning true after onBack, so it skips default handling;
		// other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			McLog.i("KeyEvent.KEYCODE_BACK");
			onLockWidgetCallback.onBack();
			rb = true;
		} else {
			rb = super.onKeyDown(keyCode, event);
		}
		return rb;
	}

	public interface OnLockWidgetCallback {
		void onUnLock();

		void onBack();
	}

}

/*
 * Three-button popup built from the view_report layout that forwards each button's click to one
 * OnReportCallback method. button1 goes to onSeqing, button2 to onDisu and button3 to onCancel.
 * Clicks are dropped while no callback is set.
 */
package com.quadania.dudu.ui.home.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.quadania.dudu.R;
import com.quadania.dudu.widget.PopupDialog;

import org.talmerio.mycommons.android.annotation.ViewInject;
import org.talmerio.mycommons.android.annotation.helper.InjectHelper;

public class ReportWidget extends PopupDialog.BasePopupDialogWidget implements View.OnClickListener
{
	public ReportWidget(Context context)
	{
		super(context);
	}

	@ViewInject(id = R.id.button1)
	Button button1;
	@ViewInject(id = R.id.button2)
	Button button2;
	@ViewInject(id = R.id.button3)
	Button button3;

	/**
	 * Null until setOnReportCallback is called; while null, every click is ignored.
	 */
	OnReportCallback onReportCallback;

	@Override
	protected void init()
	{
		inflate(context, R.layout.view_report, this);
		// Runs after inflate so the annotated button fields point at the inflated views before
		// listeners are attached.
		InjectHelper.init(this, this);

		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		if (v == button1)
		{
			if (onReportCallback != null)
			{
				onReportCallback.onSeqing();
			}
		}
		else if (v == button2)
		{
			if (onReportCallback != null)
			{
				onReportCallback.onDisu();
			}
		}
		else if (v == button3)
		{
			if (onReportCallback != null)
			{
				onReportCallback.onCancel();
			}
		}
	}

	public OnReportCallback getOnReportCallback()
	{
		return onReportCallback;
	}

	public void setOnReportCallback(OnReportCallback onReportCallback)
	{
		this.onReportCallback = onReportCallback;
	}

	public interface OnReportCallback
	{
		void onSeqing();

		void onDisu();

		void onCancel();
	}
}

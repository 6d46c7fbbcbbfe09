/*
 * Dialog that takes one code of at least eight characters in a ClearEditText. BaseDialog's
 * onCreate injects the field and prompt. This class then styles the buttons, hides the prompt and
 * watches the field, so OK is clickable only at eight or more characters. Callers read the text
 * with getEditText and can show the prompt with setPromptVisible.
 */
package com.quadania.dudu.ui.login.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadania.dudu.R;
import com.quadania.dudu.widget.ClearEditText;

import org.talmerio.mycommons.android.annotation.ViewInject;
import org.talmerio.mycommons.android.annotation.helper.InjectHelper;

public class MibaoDialog extends BaseDialog implements TextWatcher {
	private static final int MIBAO_NUMBER_COUNT = 8;
	@ViewInject(id = R.id.cet_dialog_mibao_pwd)
	ClearEditText cet;
	@ViewInject(id = R.id.tv_dialog_mibao_prompt)
	TextView tvPrompt;
	Context context;

	public MibaoDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUI();
		setPromptGone();
		// Added after super.onCreate, because the field only exists once addDialogContent has
		// injected it there.
		cet.addTextChangedListener(this);
		setCanceledOnTouchOutside(false);
	}

	private void initUI() {
		tvTitle.setText("请输入密保密码");
		btnOk.setText("确定");
		btnCancel.setText("取消");
		btnOk.setBackgroundResource(R.drawable.dialog_left_w2b_bg);
		btnOk.setTextColor(Color.parseColor("#d0d1d1"));
		// Switched off after BaseDialog set the click listener, which made the button clickable.
		btnOk.setClickable(false);
		btnCancel.setBackgroundResource(R.drawable.dialog_right_w2r_bg);
		btnCancel.setTextColor(context.getResources().getColorStateList(R.color.color_btn_red2white));
	}

	public String getEditText() {
		return cet.getText().toString();
	}

	public void setPromptGone() {
		tvPrompt.setVisibility(View.GONE);
	}

	public void setPromptVisible() {
		tvPrompt.setVisibility(View.VISIBLE);
	}

	@Override
	public void addDialogContent(ViewGroup parentView) {
		// inflate and add the content layout
		View view = View.inflate(context, R.layout.dialog_mibao_content, null);
		InjectHelper.init(this, view);
		parentView.addView(view);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Example: seven characters keep OK unclickable and hide the prompt. The eighth enables
		// it, and so does any longer text.
		if (s.length() < MIBAO_NUMBER_COUNT) {
			btnOk.setClickable(false);
			btnOk.setTextColor(Color.parseColor("#d0d1d1"));
			setPromptGone();
		} else {
			btnOk.setClickable(true);
			btnOk.setTextColor(context.getResources().getColorStateList(R.color.color_btn_blue2white));
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}

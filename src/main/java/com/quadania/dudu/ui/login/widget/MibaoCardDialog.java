/*
 * Dialog that takes a three-part code, each part exactly two characters, typed beside three
 * coordinate labels supplied by the caller. Its content is injected during BaseDialog's onCreate.
 * initUI then styles the shared buttons and hooks one text watcher to all three fields. Each edit
 * rechecks whether every field is full, enables OK accordingly and moves focus forward, while the
 * delete key moves focus back. Callers read the entries with getEditPassword and can show the
 * prompt with setPromptVisible.
 */
package com.quadania.dudu.ui.login.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quadania.dudu.R;

import org.talmerio.mycommons.android.annotation.ViewInject;
import org.talmerio.mycommons.android.annotation.helper.InjectHelper;

public class MibaoCardDialog extends BaseDialog implements TextWatcher {
	private static final int MIBAO_CARD_NUMBER_COUNT = 2;
	@ViewInject(id = R.id.et_dialog_mibao_pwd_1)
	EditText etPwd1;
	@ViewInject(id = R.id.et_dialog_mibao_pwd_2)
	EditText etPwd2;
	@ViewInject(id = R.id.et_dialog_mibao_pwd_3)
	EditText etPwd3;
	@ViewInject(id = R.id.tv_dialog_mibao_coordinate_1)
	TextView tvCoordinate1;
	@ViewInject(id = R.id.tv_dialog_mibao_coordinate_2)
	TextView tvCoordinate2;
	@ViewInject(id = R.id.tv_dialog_mibao_coordinate_3)
	TextView tvCoordinate3;
	@ViewInject(id = R.id.tv_dialog_mibao_card_prompt)
	TextView tvPrompt;
	Context context;
	/**
	 * Labels for the three fields. They must be set through setMibaoCoordinate before the dialog
	 * is first created, since only onCreate reads them.
	 */
	String[] coordinate;

	public MibaoCardDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUI();
		setValues();
		setPromptGone();
	}

	private void initUI() {
		tvTitle.setText("请输入密保密码");
		btnOk.setText("确定");
		btnCancel.setText("取消");

		btnOk.setBackgroundResource(R.drawable.dialog_left_w2b_bg);
		btnOk.setTextColor(Color.parseColor("#d0d1d1"));
		// Must follow super.onCreate. BaseDialog's setOnClickListener makes the button clickable,
		// so it is switched off here until all fields are full.
		btnOk.setClickable(false);
		btnCancel.setBackgroundResource(R.drawable.dialog_right_w2r_bg);
		btnCancel.setTextColor(context.getResources().getColorStateList(R.color.color_btn_red2white));

		etPwd1.addTextChangedListener(this);
		etPwd2.addTextChangedListener(this);
		etPwd3.addTextChangedListener(this);

		setCanceledOnTouchOutside(false);
		etPwd1.requestFocus();
	}

	private void setValues() {
		// With null or fewer than three entries the labels keep their layout text, and extra
		// entries are ignored.
		if (coordinate == null || coordinate.length < 3) {
			return;
		}
		tvCoordinate1.setText(coordinate[0]);
		tvCoordinate2.setText(coordinate[1]);
		tvCoordinate3.setText(coordinate[2]);
	}

	public String[] getEditPassword() {
		String[] pwd = { etPwd1.getText().toString(), etPwd2.getText().toString(), etPwd3.getText().toString() };
		return pwd;
	}

	public void setMibaoCoordinate(String[] coordinates) {
		this.coordinate = coordinates;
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
		View view = View.inflate(context, R.layout.dialog_mibao_card_content, null);
		// Fills the @ViewInject fields from the inflated content. This runs inside super.onCreate,
		// so they are ready before initUI uses them.
		InjectHelper.init(this, view);
		parentView.addView(view);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// change the color state of button
		if (!checkClickable()) {
			btnOk.setClickable(false);
			btnOk.setTextColor(Color.parseColor("#d0d1d1"));
			setPromptGone();
		} else {
			btnOk.setClickable(true);
			btnOk.setTextColor(context.getResources().getColorStateList(R.color.color_btn_blue2white));
		}
		putFocus();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DEL) {
			loseFocus();
		}
		return super.onKeyDown(keyCode, event);
	}

	private boolean checkClickable() {
		if (isFull(etPwd1) && isFull(etPwd2) && isFull(etPwd3)) {
			return true;
		} else
			return false;
	}

	private boolean isFull(EditText et) {
		if (et.getText().length() == MIBAO_CARD_NUMBER_COUNT)
			return true;
		else
			return false;
	}

	private boolean isEmpty(EditText et) {
		if (et.getText().length() == 0)
			return true;
		else
			return false;
	}

	private void putFocus() {
		// Checks run in order and later ones win. With "12" and "34", focus moves to the second
		// field, then the third. With "1" and "34", it returns to the first.
		if (isFull(etPwd1)) {
			etPwd2.requestFocus();
		}
		if (isFull(etPwd1) && isFull(etPwd2)) {
			etPwd3.requestFocus();
		}
		if (!isFull(etPwd1) && isFull(etPwd2)) {
			etPwd1.requestFocus();
		}
	}

	private void loseFocus() {
		// Mirror of putFocus. An empty third field sends focus to the second, and to the first if
		// that is empty too. A filled third field with an empty second keeps focus on the third.
		if (isEmpty(etPwd3)) {
			etPwd2.requestFocus();
		}
		if (isEmpty(etPwd3) && isEmpty(etPwd2)) {
			etPwd1.requestFocus();
		}
		if (!isEmpty(etPwd3) && isEmpty(etPwd2)) {
			etPwd3.requestFocus();
		}
	}
}

package com.quadania.dudu.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.quadania.dudu.R;

/**
 * EditText with a clear button at its right end: the button shows while the field has focus and
 * holds text, and a tap on it empties the field. The button is the right compound drawable given
 * in the layout, or ic_delete when the layout gives none.
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

	Drawable clearDrawable;
	boolean hasFocus;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	void init() {
		// Index 2 is the right drawable; the order is left, top, right, bottom.
		clearDrawable = getCompoundDrawables()[2];
		if (clearDrawable == null) {
			clearDrawable = getResources().getDrawable(R.drawable.ic_delete);
		}
		int w = clearDrawable.getIntrinsicWidth();
		int h = clearDrawable.getIntrinsicHeight();
		// A drawable without a size of its own gets a square as high as the text.
		if (w <= 0 || h <= 0) {
			w = h = (int) getTextSize();
		}
		clearDrawable.setBounds(0, 0, w, h);
		// Starts hidden until the field has focus and holds text.
		setClearIconVisible(false);
		// Registered on itself, so a listener set later with setOnFocusChangeListener replaces
		// this one; callers only add text watchers.
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Tests the drawable actually shown, so a tap there while the button is hidden clears
		// nothing.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// A release over the button's column (between the right padding and the button's left
			// edge) clears the text.
			float x = event.getX();
			// getTotalPaddingRight includes the drawable and its padding, so the range is the
			// drawable's column.
			boolean touchable = x > (getWidth() - getTotalPaddingRight()) && x < (getWidth() - getPaddingRight());
			if (touchable) {
				// The change reaches onTextChanged, which hides the button again.
				setText("");
			}
		}
		// The event still goes to EditText, so the release also moves the cursor and focus as
		// usual.
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		this.hasFocus = hasFocus;
		if (hasFocus) {
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
	}

	void setClearIconVisible(boolean visible) {
		Drawable right = visible ? clearDrawable : null;
		Drawable[] ds = getCompoundDrawables();
		// The other three drawables are kept as they are.
		setCompoundDrawables(ds[0], ds[1], right, ds[3]);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int count, int after) {
		if (hasFocus) {
			// Without focus the button stays hidden, even when code sets text.
			setClearIconVisible(s.length() > 0);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}

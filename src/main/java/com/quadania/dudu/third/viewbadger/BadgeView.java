/*
 * Styles a TextView as a badge as soon as it is built: each constructor chains to the
 * three-argument one, which calls init once. init sets bold white centred text, side padding only,
 * and a rounded background, with dip sizes turned into pixels by dipToPixels.
 */
package com.quadania.dudu.third.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Unread-count badge: small white bold text on a red rounded background, declared in item
 * layouts (id badge). The count is shown with the TextView API (setText, setVisibility).
 */
public class BadgeView extends TextView {

	static final int DEFAULT_BADGE_COLOR = Color.parseColor("#CCFF0000");
	static final int DEFAULT_CORNER_RADIUS_DIP = 8;
	static final int DEFAULT_PADDING_DIP = 5;

	public BadgeView(Context context) {
		this(context, null);
	}

	public BadgeView(Context context, AttributeSet attrs) {
		// Inflated badges start from the platform's default TextView style, which init then
		// overrides.
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public BadgeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	void init() {
		setTypeface(Typeface.DEFAULT_BOLD);
		int padding = dipToPixels(DEFAULT_PADDING_DIP);
		setPadding(padding, 0, padding, 0);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		float r = dipToPixels(DEFAULT_CORNER_RADIUS_DIP);
		// Eight values are the x and y radii of the four corners, so all corners share one radius.
		float[] outerR = new float[] { r, r, r, r, r, r, r, r };
		ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(outerR, null, null));
		drawable.getPaint().setColor(DEFAULT_BADGE_COLOR);
		setBackgroundDrawable(drawable);
	}

	int dipToPixels(int dip) {
		// The cast truncates: 5 dip at density 1.5 gives 7.5, so 7 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
				getResources().getDisplayMetrics());
	}

}

/*
 * draw paints the index bar over the rows, plus a centred preview letter during a drag.
 * onInterceptTouchEvent claims presses inside the bar, and onTouchEvent maps the finger's y to a
 * section and scrolls there. getIndexSections gates all of it on indexEnabled and an indexer with
 * at least one section. isIndexing and currentSection carry a drag from one touch event to the
 * next and tell draw whether to show the preview.
 */
package com.quadania.dudu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * ListView with a letter index down its right edge. setFastScrollEnabled(true) turns the index on
 * (it replaces the platform fast scroller); it shows when the adapter is a SectionIndexer, one
 * entry per section of getSections(). Touching or dragging along the index jumps the list to
 * getPositionForSection of the letter under the finger and shows that letter large in the middle.
 */
public class IndexableListView extends ListView {

	/**
	 * Sizes in dp; each is multiplied by density where it is used.
	 */
	static final float INDEX_WIDTH_DP = 20f;
	static final float INDEX_MARGIN_DP = 4f;
	static final float PREVIEW_SIZE_DP = 60f;

	boolean indexEnabled = false;
	boolean isIndexing = false;
	/**
	 * -1 means no section is under the finger; draw shows the preview only for a value from 0 to
	 * sections.length - 1.
	 */
	int currentSection = -1;
	SectionIndexer indexer;

	float density;
	Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Paint letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Paint previewPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Paint previewTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	RectF barRect = new RectF();

	public IndexableListView(Context context) {
		super(context);
		init(context);
	}

	public IndexableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public IndexableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	void init(Context context) {
		density = context.getResources().getDisplayMetrics().density;
		barPaint.setColor(Color.BLACK);
		barPaint.setAlpha(64);
		letterPaint.setColor(Color.WHITE);
		letterPaint.setTextSize(12 * density);
		letterPaint.setTextAlign(Paint.Align.CENTER);
		previewPaint.setColor(Color.BLACK);
		previewPaint.setAlpha(96);
		previewTextPaint.setColor(Color.WHITE);
		previewTextPaint.setTextSize(40 * density);
		previewTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// An adapter that is not a SectionIndexer, or null, hides the index without changing
		// indexEnabled.
		indexer = adapter instanceof SectionIndexer ? (SectionIndexer) adapter : null;
	}

	@Override
	public boolean isFastScrollEnabled() {
		return indexEnabled;
	}

	@Override
	public void setFastScrollEnabled(boolean enabled) {
		indexEnabled = enabled;
		// Turning the index off mid-drag drops the drag, so the preview does not come back when it
		// is turned on again.
		if (!enabled) {
			isIndexing = false;
			currentSection = -1;
		}
		invalidate();
	}

	Object[] getIndexSections() {
		if (!indexEnabled || indexer == null) {
			return null;
		}
		// Asked on every draw and touch, so new sections from the adapter show at once.
		Object[] sections = indexer.getSections();
		if (sections == null || sections.length == 0) {
			return null;
		}
		return sections;
	}

	void updateBarRect() {
		float margin = INDEX_MARGIN_DP * density;
		float width = INDEX_WIDTH_DP * density;
		// Recomputed from the current size each time. With density 2 and width 480: left = 480 - 8
		// - 40 = 432, right = 472.
		barRect.set(getWidth() - margin - width, margin, getWidth() - margin, getHeight() - margin);
	}

	@Override
	public void draw(Canvas canvas) {
		// The list is drawn first so the index paints over its rows.
		super.draw(canvas);
		Object[] sections = getIndexSections();
		if (sections == null) {
			return;
		}
		updateBarRect();
		float radius = 5 * density;
		canvas.drawRoundRect(barRect, radius, radius, barPaint);
		// Example: bar height 520 with 26 sections gives 20 px per slot, so textSize = min(24, 18)
		// = 18 at density 2.
		float sectionHeight = barRect.height() / sections.length;
		// Letters shrink to fit when the list is too short for the default size.
		float textSize = Math.min(12 * density, sectionHeight * 0.9f);
		letterPaint.setTextSize(textSize);
		// Centres the letter's text height within its slot; subtracting ascent, which is negative,
		// moves the baseline down from the top.
		float offset = (sectionHeight - (letterPaint.descent() - letterPaint.ascent())) / 2;
		for (int i = 0; i < sections.length; i++) {
			canvas.drawText(String.valueOf(sections[i]), barRect.centerX(),
					barRect.top + sectionHeight * i + offset - letterPaint.ascent(), letterPaint);
		}
		if (isIndexing && currentSection >= 0 && currentSection < sections.length) {
			float size = PREVIEW_SIZE_DP * density;
			RectF previewRect = new RectF((getWidth() - size) / 2, (getHeight() - size) / 2,
					(getWidth() + size) / 2, (getHeight() + size) / 2);
			canvas.drawRoundRect(previewRect, radius, radius, previewPaint);
			// Baseline that centres the glyphs on the preview box.
			float textTop = previewRect.centerY() - (previewTextPaint.descent() + previewTextPaint.ascent()) / 2;
			canvas.drawText(String.valueOf(sections[currentSection]), previewRect.centerX(), textTop,
					previewTextPaint);
		}
	}

	boolean inIndexBar(float x, float y) {
		updateBarRect();
		return barRect.contains(x, y);
	}

	int sectionAt(float y, int count) {
		// Example: bar top 8, height 520, 26 sections: y = 50 gives (42 / 20) = 2.1, so section 2.
		// The clamps keep a finger dragged past either end on the first or last section.
		int section = (int) ((y - barRect.top) / (barRect.height() / count));
		if (section < 0) {
			section = 0;
		} else if (section >= count) {
			section = count - 1;
		}
		return section;
	}

	void jumpTo(int section) {
		currentSection = section;
		// The adapter maps the section to a row, and setSelection scrolls the list to it.
		setSelection(indexer.getPositionForSection(section));
		invalidate();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// A press on the index belongs to the index, not to the row under it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && getIndexSections() != null && inIndexBar(ev.getX(), ev.getY())) {
			// Taking the press here sends it and the rest of the gesture to onTouchEvent instead
			// of the row under it.
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		Object[] sections = getIndexSections();
		if (sections != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (inIndexBar(ev.getX(), ev.getY())) {
					isIndexing = true;
					jumpTo(sectionAt(ev.getY(), sections.length));
					return true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// While indexing, moves outside the bar still jump, clamped by sectionAt.
				if (isIndexing) {
					jumpTo(sectionAt(ev.getY(), sections.length));
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (isIndexing) {
					// End of the drag hides the preview.
					isIndexing = false;
					currentSection = -1;
					invalidate();
					return true;
				}
				break;
			}
		}
		// Touches the index did not take scroll and click the list as usual.
		return super.onTouchEvent(ev);
	}

}

package com.quadania.dudu.ui.setting;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadania.dudu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The welcome pages, shown by StartActivity after an upgrade and by WelcomeActivity from the
 * settings. Each page is one item_start_view_page; its btn_page_view_action stays hidden and the
 * caller shows it on the last page.
 */
public class WelComeRecesours {

	/**
	 * The four arrays are read in parallel by index and must keep the same length. PAGE_TITLES
	 * sets the page count, so a shorter array throws ArrayIndexOutOfBoundsException.
	 */
	static final int[] PAGE_BG_COLORS = { 0xFF3A7BD5, 0xFF26A69A, 0xFFEF6C00 };
	static final int[] PAGE_IMAGES = { R.drawable.shangmai1, R.drawable.ic_contact_defalut, R.drawable.ic_login_award };
	static final int[] PAGE_TITLES = { R.string.main_welcome_title_1, R.string.main_welcome_title_2, R.string.main_welcome_title_3 };
	static final int[] PAGE_TEXTS = { R.string.main_welcome_text_1, R.string.main_welcome_text_2, R.string.main_welcome_text_3 };

	public static List<View> makeWelcomeViews(Context context) {
		List<View> pages = new ArrayList<View>();
		for (int i = 0; i < PAGE_TITLES.length; i++) {
			View page = View.inflate(context, R.layout.item_start_view_page, null);
			page.findViewById(R.id.layout_page_view).setBackgroundColor(PAGE_BG_COLORS[i]);
			((ImageView) page.findViewById(R.id.iv_page_image)).setImageResource(PAGE_IMAGES[i]);
			((TextView) page.findViewById(R.id.tv_page_title)).setText(PAGE_TITLES[i]);
			((TextView) page.findViewById(R.id.tv_page_text)).setText(PAGE_TEXTS[i]);
			pages.add(page);
		}
		// Each call builds new views, so a caller may change them, for example to show the last
		// page's button.
		return pages;
	}
}

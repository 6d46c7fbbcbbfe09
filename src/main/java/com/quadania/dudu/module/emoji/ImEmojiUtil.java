/*
 * Turns chat text into a SpannableString in which each emoji token found by EmojiItemInfo.parse is
 * drawn as its drawable resource. The String variants first replace picture references with
 * parsePic and then search that filtered text, so token indices match the string being spanned.
 * parseFaceMessage2 also draws the icons at three quarters size, aligned to the bottom.
 */
package com.quadania.dudu.module.emoji;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import com.quadania.dudu.app.AppContext;
import com.quadania.dudu.bean.json.resp.im.RecvFriendMsgObj;

import java.util.List;

public class ImEmojiUtil {
	public static CharSequence parseFaceMessage(RecvFriendMsgObj item) {
		AppContext context = AppContext.getInstance();
		// Uses the raw message; picture references are not filtered in this variant.
		String faceMessage = item.Message;
		SpannableString ss = new SpannableString(faceMessage);
		List<EmojiItemInfo> list = EmojiItemInfo.parse(faceMessage);
		for (EmojiItemInfo bqi : list) {
			Drawable drawable = context.getResources().getDrawable(bqi.resId);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			ImageSpan span = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
			// end is the index of the closing 】 and setSpan's end is exclusive, hence +1. A token
			// at 2..6 spans 2 to 7, so the whole 【/12】 is replaced by the image.
			ss.setSpan(span, bqi.begin, bqi.end+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return ss;
	}
	public static CharSequence parseFaceMessage(String item) {
		AppContext context = AppContext.getInstance();
		String faceMessage = EmojiItemInfo.parsePic(item);
		SpannableString ss = new SpannableString(faceMessage);
		List<EmojiItemInfo> list = EmojiItemInfo.parse(faceMessage);
		for (EmojiItemInfo bqi : list) {
			Drawable drawable = context.getResources().getDrawable(bqi.resId);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			ImageSpan span = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
			ss.setSpan(span, bqi.begin, bqi.end+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return ss;
	}
	public static CharSequence parseFaceMessage2(String item) {
		AppContext context = AppContext.getInstance();
		String faceMessage = EmojiItemInfo.parsePic(item);
		SpannableString ss = new SpannableString(faceMessage);
		List<EmojiItemInfo> list = EmojiItemInfo.parse(faceMessage);
		for (EmojiItemInfo bqi : list) {
			Drawable drawable = context.getResources().getDrawable(bqi.resId);
			// Integer math truncates, so a 41-pixel icon becomes 41*3/4 = 30 pixels.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth()*3/4,
					drawable.getIntrinsicHeight()*3/4);
			ImageSpan span = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM);
			ss.setSpan(span, bqi.begin, bqi.end+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return ss;
	}
}

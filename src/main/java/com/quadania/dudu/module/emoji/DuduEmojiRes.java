package com.quadania.dudu.module.emoji;

import android.util.SparseIntArray;

import com.quadania.dudu.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The DuDu emoticons. A normal one is written in text as 【/N】 (see EmojiItemInfo) and drawn from
 * the drawable its code N maps to: codes 0-94 (default), 101-158 (dudu), 200-251 (feature). A
 * special one is a whole message naming it; it shows as an animated GIF.
 */
public class DuduEmojiRes {

	/**
	 * Key is the emoji code, value the drawable id; a code not in a map reads as 0.
	 */
	public static SparseIntArray defaultMap = new SparseIntArray();
	public static SparseIntArray duduMap = new SparseIntArray();
	public static SparseIntArray featureMap = new SparseIntArray();

	public static List<SpecialEmojiInfo> specialList = new ArrayList<SpecialEmojiInfo>();

	static {
		// Ranges are inclusive: 95 default, 58 dudu and 52 feature codes.
		fill(defaultMap, 0, 94);
		fill(duduMap, 101, 158);
		fill(featureMap, 200, 251);
	}

	/** Maps each code from first to last to its drawable, dudu_emoji_NNN. */
	static void fill(SparseIntArray map, int first, int last) {
		for (int code = first; code <= last; code++) {
			try {
				// Looked up by name through reflection, e.g. code 7 gives
				// R.drawable.dudu_emoji_007.
				map.put(code, R.drawable.class.getField(String.format(Locale.US, "dudu_emoji_%03d", code)).getInt(null));
			} catch (Exception e) {
				// A missing drawable fails class initialization, so every code in a range needs
				// one.
				throw new IllegalStateException("no drawable for emoji " + code, e);
			}
		}
	}

	static {
		specialList.add(new SpecialEmojiInfo("波一个", R.drawable.png_boyige, R.drawable.gif_boyige));
		specialList.add(new SpecialEmojiInfo("不机道", R.drawable.png_bujidao, R.drawable.gif_bujidao));
		specialList.add(new SpecialEmojiInfo("不明觉厉", R.drawable.png_buming, R.drawable.gif_buming));
		specialList.add(new SpecialEmojiInfo("点赞", R.drawable.png_dianzan, R.drawable.gif_dianzan));
		specialList.add(new SpecialEmojiInfo("屌爆了", R.drawable.png_diaobaole, R.drawable.gif_diaobaole));
		specialList.add(new SpecialEmojiInfo("高大上", R.drawable.png_gaodashang, R.drawable.gif_gaodashang));
		specialList.add(new SpecialEmojiInfo("嗨起来", R.drawable.png_haiqilai, R.drawable.gif_haiqilai));
		specialList.add(new SpecialEmojiInfo("好基友", R.drawable.png_haojiyou, R.drawable.gif_haojiyou));
		specialList.add(new SpecialEmojiInfo("呵呵", R.drawable.png_hehe, R.drawable.gif_hehe));
		specialList.add(new SpecialEmojiInfo("回家", R.drawable.png_huijia, R.drawable.gif_huijia));
		specialList.add(new SpecialEmojiInfo("女汉子", R.drawable.png_nvhanzi, R.drawable.gif_nvhanzi));
		specialList.add(new SpecialEmojiInfo("女神", R.drawable.png_nvshen, R.drawable.gif_nvshen));
		specialList.add(new SpecialEmojiInfo("求关注", R.drawable.png_qiuguanzhu, R.drawable.gif_qiuguanzhu));
		specialList.add(new SpecialEmojiInfo("奇行", R.drawable.png_qixing, R.drawable.gif_qixing));
		specialList.add(new SpecialEmojiInfo("软妹子", R.drawable.png_ruanmeizi, R.drawable.gif_ruanmeizi));
		specialList.add(new SpecialEmojiInfo("土豪", R.drawable.png_tuhao, R.drawable.gif_tuhao));
		specialList.add(new SpecialEmojiInfo("要抱抱", R.drawable.png_yaobaobao, R.drawable.gif_yaobaobao));
		specialList.add(new SpecialEmojiInfo("涨姿势", R.drawable.png_zhanzishi, R.drawable.gif_zhanzishi));
	}

	/**
	 * Drawable of emoji code index, 0 when no emoji has that code.
	 */
	public static int getDuduEmojiRes(int index) {
		// The ranges do not overlap, so at most one map holds a code; 0 from a map means the code
		// is not there.
		int res = defaultMap.get(index);
		if (res == 0) {
			res = duduMap.get(index);
		}
		if (res == 0) {
			res = featureMap.get(index);
		}
		return res;
	}

	/**
	 * The special emoji that text is, null when text is not exactly one special emoji's name.
	 */
	public static SpecialEmojiInfo getSpecialEmojiInfo(String text) {
		if (text == null) {
			return null;
		}
		for (SpecialEmojiInfo info : specialList) {
			// Compares with the bracketed name, e.g. "【点赞】", not the display name.
			if (info.name.equals(text)) {
				return info;
			}
		}
		return null;
	}

	/**
	 * One special emoji. name is the message text that stands for it (the display name in
	 * 【】); resId its still icon; gifId its animation (0 for none).
	 */
	public static class SpecialEmojiInfo {
		public String name;
		public int resId;
		public int gifId;
		String displayName;

		public SpecialEmojiInfo(String displayName, int resId, int gifId) {
			this.displayName = displayName;
			// e.g. "呵呵" becomes "【呵呵】".
			this.name = "\u3010" + displayName + "\u3011";
			this.resId = resId;
			this.gifId = gifId;
		}

		public String getDisplayName() {
			return displayName;
		}

		/**
		 * Equality and hash use only name, which follows from displayName.
		 */
		@Override
		public boolean equals(Object o) {
			if (this == o)
				return true;
			if (!(o instanceof SpecialEmojiInfo))
				return false;
			return name.equals(((SpecialEmojiInfo) o).name);
		}

		@Override
		public int hashCode() {
			return name.hashCode();
		}

		@Override
		public String toString() {
			return "SpecialEmojiInfo [name=" + name + ", resId=" + resId + ", gifId=" + gifId + "]";
		}
	}

}

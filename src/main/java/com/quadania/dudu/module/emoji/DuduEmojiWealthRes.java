/*
 * Maps a wealth level and star count to its badge drawable. Twenty levels are registered once,
 * each with a colour and a grey drawable. getWealthRes clamps the level to 20 and uses the star
 * count to choose between the two maps.
 */
package com.quadania.dudu.module.emoji;

import android.util.SparseIntArray;

import com.quadania.dudu.R;

/**
 * Wealth badges: one per wealth level 1-20, in colour, or in grey while the level has no star
 * yet.
 */
public class DuduEmojiWealthRes {

	/**
	 * Highest level with its own badge; getWealthRes lowers any higher level to this one.
	 */
	static final int MAX_LEVEL = 20;

	/**
	 * Level to colour badge. It holds only keys 1 to 20, and a SparseIntArray gives 0 for any
	 * other key.
	 */
	static SparseIntArray colorMap = new SparseIntArray();
	/**
	 * Level to grey badge, with the same keys as colorMap.
	 */
	static SparseIntArray greyMap = new SparseIntArray();

	static {
		// Each level is put into both maps side by side. A new level needs an entry in each map
		// and a higher MAX_LEVEL; otherwise getWealthRes returns 0 or keeps showing the level-20
		// badge.
		colorMap.put(1, R.drawable.dudu_emoji_wealth_1);
		greyMap.put(1, R.drawable.dudu_emoji_wealth_1_grey);
		colorMap.put(2, R.drawable.dudu_emoji_wealth_2);
		greyMap.put(2, R.drawable.dudu_emoji_wealth_2_grey);
		colorMap.put(3, R.drawable.dudu_emoji_wealth_3);
		greyMap.put(3, R.drawable.dudu_emoji_wealth_3_grey);
		colorMap.put(4, R.drawable.dudu_emoji_wealth_4);
		greyMap.put(4, R.drawable.dudu_emoji_wealth_4_grey);
		colorMap.put(5, R.drawable.dudu_emoji_wealth_5);
		greyMap.put(5, R.drawable.dudu_emoji_wealth_5_grey);
		colorMap.put(6, R.drawable.dudu_emoji_wealth_6);
		greyMap.put(6, R.drawable.dudu_emoji_wealth_6_grey);
		colorMap.put(7, R.drawable.dudu_emoji_wealth_7);
		greyMap.put(7, R.drawable.dudu_emoji_wealth_7_grey);
		colorMap.put(8, R.drawable.dudu_emoji_wealth_8);
		greyMap.put(8, R.drawable.dudu_emoji_wealth_8_grey);
		colorMap.put(9, R.drawable.dudu_emoji_wealth_9);
		greyMap.put(9, R.drawable.dudu_emoji_wealth_9_grey);
		colorMap.put(10, R.drawable.dudu_emoji_wealth_10);
		greyMap.put(10, R.drawable.dudu_emoji_wealth_10_grey);
		colorMap.put(11, R.drawable.dudu_emoji_wealth_11);
		greyMap.put(11, R.drawable.dudu_emoji_wealth_11_grey);
		colorMap.put(12, R.drawable.dudu_emoji_wealth_12);
		greyMap.put(12, R.drawable.dudu_emoji_wealth_12_grey);
		colorMap.put(13, R.drawable.dudu_emoji_wealth_13);
		greyMap.put(13, R.drawable.dudu_emoji_wealth_13_grey);
		colorMap.put(14, R.drawable.dudu_emoji_wealth_14);
		greyMap.put(14, R.drawable.dudu_emoji_wealth_14_grey);
		colorMap.put(15, R.drawable.dudu_emoji_wealth_15);
		greyMap.put(15, R.drawable.dudu_emoji_wealth_15_grey);
		colorMap.put(16, R.drawable.dudu_emoji_wealth_16);
		greyMap.put(16, R.drawable.dudu_emoji_wealth_16_grey);
		colorMap.put(17, R.drawable.dudu_emoji_wealth_17);
		greyMap.put(17, R.drawable.dudu_emoji_wealth_17_grey);
		colorMap.put(18, R.drawable.dudu_emoji_wealth_18);
		greyMap.put(18, R.drawable.dudu_emoji_wealth_18_grey);
		colorMap.put(19, R.drawable.dudu_emoji_wealth_19);
		greyMap.put(19, R.drawable.dudu_emoji_wealth_19_grey);
		colorMap.put(20, R.drawable.dudu_emoji_wealth_20);
		greyMap.put(20, R.drawable.dudu_emoji_wealth_20_grey);
	}

	/**
	 * Badge drawable of a wealth level and star count; 0 (no badge) for level 0 or less. Levels
	 * above 20 get the level-20 badge.
	 */
	public static int getWealthRes(int level, int star) {
		if (level <= 0) {
			return 0;
		}
		if (level > MAX_LEVEL) {
			level = MAX_LEVEL;
		}
		// Any positive star count picks the colour badge, and zero or a negative count picks grey.
		// For example, level 3 with star 0 gives dudu_emoji_wealth_3_grey, and level 25 with star
		// 2 gives dudu_emoji_wealth_20.
		return star > 0 ? colorMap.get(level) : greyMap.get(level);
	}

}

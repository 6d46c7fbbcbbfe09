/*
 * Turns user status numbers into lists of drawable ids. parseCharm2Icon maps the VIP type and each
 * set charm bit to medal icons. parseLevel2Icon splits a level into counts of repeated icons.
 */
package com.quadania.dudu.module.emoji;

import com.quadania.dudu.R;

import java.util.ArrayList;
import java.util.List;

import org.talmerio.mycommons.android.log.McLog;

public class DuduAnchorHelper {
	/**
	 * Medal icon per charm bit, lowest bit first; 0 means no icon.
	 */
	static int[] medalMap = new int[] {
			R.drawable.medal_0, R.drawable.medal_1,
			R.drawable.medal_2, R.drawable.medal_3,
			R.drawable.medal_4, R.drawable.medal_5,
			R.drawable.medal_6, R.drawable.medal_7,
			R.drawable.medal_8, R.drawable.medal_9,
			R.drawable.medal_10, 0, 0 };

	public static List<Integer> parseCharm2Icon(int charm, int viptype) {
		List<Integer> icons = new ArrayList<Integer>();
		if (viptype > 0) {
			icons.add(R.drawable.medal_vip);
		}
		// A viptype of 3 yields both the VIP and the year medal, in that order.
		if (viptype == 3) {
			icons.add(R.drawable.medal_year);
		}
		// Walks the binary string from its last character, so j is the bit index; for example,
		// charm 5 is "101" and gives medal_0 then medal_2. Bits 11 and 12 map to 0, and bits from
		// 13 up fall outside the table, so all of these are skipped.
		String charm2 = Integer.toBinaryString(charm);
		McLog.i("charm(2) = "+charm2);
		int i = charm2.length() - 1;
		int j = 0;
		for (; i >= 0; --i, ++j) {
			if (charm2.charAt(i) == '1' && j < medalMap.length) {
				int icon = medalMap[j];
				if (icon != 0) {
					icons.add(icon);
				}
			}
		}
		return icons;
	}
	
	static int[] levelIcon = {R.drawable.diamond1,R.drawable.diamon2,R.drawable.start};
	public static List<Integer> parseLevel2Icon(int level)
	{
		// Level packs three counts: the quotient by 16, then the base-4 digits of the remainder.
		// For example, level 37 gives two diamond1, one diamon2 and one start icon; a negative
		// level gives an empty list.
		int vip = level/16;
		int start = level%16/4;
		int diamond = level%16%4;
		int[] reserve = {vip,start,diamond};
		List<Integer> icons = new ArrayList<Integer>();
		for(int j=0;j<reserve.length;j++)
		{
			for(int i=0;i<reserve[j];i++)
				icons.add(levelIcon[j]);
		}
		return icons;
		
		
	}
}

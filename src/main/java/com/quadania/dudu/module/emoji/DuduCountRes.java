/*
 * Maps a gift count to its count badge drawable using a fixed table of eleven counts, filled once
 * in the static block.
 */
package com.quadania.dudu.module.emoji;

import android.util.SparseIntArray;

import com.quadania.dudu.R;

public class DuduCountRes {
	public static SparseIntArray defaultMap = new SparseIntArray();
	
	static{
		defaultMap.put(1, R.drawable.ic_count_1);
		defaultMap.put(10, R.drawable.ic_count_10);
		defaultMap.put(30, R.drawable.ic_count_30);
		defaultMap.put(66, R.drawable.ic_count_66);
		defaultMap.put(99, R.drawable.ic_count_99);
		defaultMap.put(188, R.drawable.ic_count_188);
		defaultMap.put(250, R.drawable.ic_count_250);
		defaultMap.put(365, R.drawable.ic_count_365);
		defaultMap.put(520, R.drawable.ic_count_520);
		defaultMap.put(999, R.drawable.ic_count_999);
		defaultMap.put(1314, R.drawable.ic_count_1314);
	}
	public static int getDuduCountRes(int count){
		
		// SparseIntArray.get returns 0 for an absent key, so any count outside the table, for
		// example 5, falls back to the count-1 badge.
		int ret = defaultMap.get(count);
		if(ret == 0){
			ret = R.drawable.ic_count_1;
		}
		return ret;
	}
}

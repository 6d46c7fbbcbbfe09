/*
 * Finds emoji tokens of the form 【/number】 in a chat message and records each token's position and
 * drawable resource. Separately, it replaces bracketed picture references with placeholder text.
 */
package com.quadania.dudu.module.emoji;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.talmerio.mycommons.android.log.McLog;

/** 对要显示在聊天窗口里的表情信息进行解析. 一个解析对象里有一个表情信息
 */
public class EmojiItemInfo {
	/**
	 * Index of the opening 【; end is the index of the closing 】, so both brackets lie inside
	 * [begin, end].
	 */
	public int begin;
	public int end;
	/** 表情信息的索引 */
	public int value;
	/** 资源ID */
	public int resId;

	@Override
	public String toString() {
		return "BiaoqingItemInfo [begin=" + begin + ", end=" + end + ", value="
				+ value + "]";
	}

	/**
	 * A 【 starts a token, a / directly after it arms the token, and the next 】 closes it. For
	 * "hi【/12】", begin=2, end=6 and substring(4, 6)="12". The token is kept only if DuduEmojiRes
	 * maps 12 to a nonzero resource; text that is not a number is dropped through the exception.
	 */
	public static List<EmojiItemInfo> parse(String message) {
		EmojiItemInfo bq = null;
		char xiexian = '/';
		char kuohao1 = '【';
		char kuohao2 = '】';
		int state = 0x01;
		List<EmojiItemInfo> infos = new ArrayList<EmojiItemInfo>();
		for (int i = 0; i < message.length(); i++) {
			char c = message.charAt(i);
			if (c == kuohao1) {
				state = 0x01;
				bq = new EmojiItemInfo();
				bq.begin = i;
			}
			if (c == xiexian && (i - 1 >= 0) && message.charAt(i - 1) == kuohao1) {
				state = 0x02;
			}
			if (c == kuohao2 && state == 0x02) {
				state = 0x03;
				bq.end = i;
				String v = message.substring(bq.begin + 2, bq.end);
				try {
					int value = Integer.parseInt(v);
					int res = DuduEmojiRes.getDuduEmojiRes(value);
					if (res != 0) {
						bq.value = value;
						bq.resId = res;
						infos.add(bq);
					}
				} catch (Exception e) {
					bq = null;
				}
			}
		}
		return infos;
	}
	
	//处理掉图片文件
	public static String parsePic(String message) {
		// Null or empty input returns an empty string, so every result is non-null.
		if (TextUtils.isEmpty(message)) {
			return "";
		}
		int state = 1;
		int begin = 0, end = 0;
		
		char kuohao1 = '【';
		char kuohao2 = '】';
		
		String pic = ".img?";
		String text = message;
		// Bracket contents containing ".img?" are replaced everywhere in the message by the
		// placeholder, and the brackets stay, so "a【p.img?1】" becomes "a【暂不支持图片】".
		for (int i = 0; i < message.length(); i++) {
			char c = message.charAt(i);
			if (c == kuohao1) {
				state = 1;
				begin = i;
			}
			if (c == kuohao2 && state == 1) {
				state = 2;
				end = i;
				if (state == 2) {
					String str = message.substring(begin + 1, end).toString();
					McLog.d("括号中的内容" + str);
					if (str.contains(pic)) {
						text = text.replace(str, "暂不支持图片");
						McLog.d("解析后图片的内容" + text);
					}
				}
				// Reset after each close, so a stray 】 without a new 【 is ignored.
				state = 0;
			}
		}
		return text;
	}
}

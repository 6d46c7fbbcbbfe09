/*
 * Reads two on/off feature switches from remote config parameters and falls back to "0" (off) when
 * a value is missing.
 */
package com.quadania.dudu.ui.reward;

import com.quadania.dudu.third.umeng.Umengs;

public class Rewards {
	
	/**
	 * Default used when the remote parameter is missing, which keeps the game card off.
	 */
	static final String DEF_GAMECARD_IS_OPEN = "0";
	
	/**
	 * 返回游戏卡是否已经开启<br>
	 * 从友盟中获取：game_card_is_open<br>
	 * 如果从友盟名获取不到，则会返回 DEF_GAMECARD_IS_OPEN
	 */
	public static boolean isGameCardOpen() {
		String isOpen = Umengs.getUmengConfigParams("game_card_is_open", DEF_GAMECARD_IS_OPEN);
		// Only the exact string "1" counts as open, so values such as "true" or " 1" count as
		// closed.
		return "1".equals(isOpen);
	}
	
	//////////////////////////////////////////////////////////////////
	
	static final String DEF_FIESTA_IS_OPEN = "0";
	
	/**
	 * 返回登录活动是否已经开启<br>
	 * 从友盟中获取：login_fiesta_is_open<br>
	 * 如果从友盟名获取不到，则会返回 DEF_FIESTA_IS_OPEN
	 */
	public static boolean isFiestaOpen() {
		String isOpen = Umengs.getUmengConfigParams("login_fiesta_is_open", DEF_FIESTA_IS_OPEN);
		// Uses the same rule as isGameCardOpen: only "1" means open.
		return "1".equals(isOpen);
	}
}

package com.quadania.dudu.ui.reward;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.R;
import com.quadania.dudu.base.DuduV4Fragment;
import com.quadania.dudu.bean.json.DuduJsonUtils;
import com.quadania.dudu.bean.json.RespJson;
import com.quadania.dudu.bean.json.req.SimpleJsonReqData;
import com.quadania.dudu.bean.json.req.reward.GetLogonAwardStateData;
import com.quadania.dudu.bean.json.resp.reward.ReturnLogonAwardStateObj;
import com.quadania.dudu.core.Cmds;
import com.quadania.dudu.core.jni.Java2Cpp;
import com.quadania.dudu.core.jni.OnCmdAccptCallback2;
import com.quadania.dudu.third.umeng.UmengEvents;
import com.quadania.dudu.ui.module.RewardModule;
import com.quadania.dudu.ui.module.TitleModule;
import com.quadania.dudu.widget.dialog.DuduToast;

import org.talmerio.mycommons.android.annotation.helper.InjectHelper;
import org.talmerio.mycommons.android.log.McLog;

/**
 * Daily login reward (RewardActivity): each day's login gives draws; a draw turns one of the nine
 * cards over, wins flowers or Dudu coins and moves to the next level. The state comes from 105/0
 * (reply 105/1), a draw is 105/2 (reply 105/3); a new day (push 105/103) asks for the state again.
 */
public class RewardFragment extends DuduV4Fragment implements Cmds.ILoginAwardMinorCmds {

	/**
	 * Implemented by the hosting activity: shows the prize text for duration ms.
	 */
	public interface OnShowTipListener {
		void showTip(String text, long duration);
	}

	static final long TIP_DURATION = 3000;

	/** Reward types of the draw result. */
	static final int REWARD_TYPE_FLOWER = 1;
	static final int REWARD_TYPE_DUCOIN = 2;

	static final int[] CARD_IDS = { R.id.card_one, R.id.card_two, R.id.card_three, R.id.card_four, R.id.card_five,
			R.id.card_six, R.id.card_seven, R.id.card_eight, R.id.card_nine };

	TitleModule titleModule;
	TextView tvLevel;
	TextView tvRemain;
	TextView[] cards = new TextView[CARD_IDS.length];

	OnShowTipListener onShowTipListener;
	Handler handler = new Handler();

	ReturnLogonAwardStateObj state;
	/** True from a draw's request until its reply, so one draw runs at a time. */
	boolean isDrawing = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof OnShowTipListener) {
			onShowTipListener = (OnShowTipListener) activity;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fm_reward;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		InjectHelper.init(this, contentView);
		titleModule = new TitleModule(activity, contentView, "每日登录奖励");
		tvLevel = (TextView) contentView.findViewById(R.id.tv_reward_level);
		tvRemain = (TextView) contentView.findViewById(R.id.remain_card);
		for (int i = 0; i < CARD_IDS.length; i++) {
			cards[i] = (TextView) contentView.findViewById(CARD_IDS[i]);
			cards[i].setTag(Integer.valueOf(i));
			cards[i].setOnClickListener(cardClickListener);
		}
		resetCards();
		updateUI();
		UmengEvents.onEvent(UmengEvents.EVENT_REWARD_LOGIN);
		doGetState();
	}

	@Override
	public void onResume() {
		super.onResume();
		RewardModule.getInstance().setOnRewardCallback(onRewardCallback);
	}

	@Override
	public void onPause() {
		super.onPause();
		RewardModule rewardModule = RewardModule.getInstance();
		if (rewardModule.getOnRewardCallback() == onRewardCallback) {
			rewardModule.setOnRewardCallback(null);
		}
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Pushes come on the native thread; a new day asks for the state again on the UI thread.
	 */
	RewardModule.OnRewardCallback onRewardCallback = new RewardModule.OnRewardCallback() {

		@Override
		public void onRecvMessage(int cmd) {
			if (cmd == ToUI_LoginRewardNewDay) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (!isDetached() && getActivity() != null) {
							doGetState();
						}
					}
				});
			}
		}
	};

	void doGetState() {
		GetLogonAwardStateData reqData = new GetLogonAwardStateData();
		Java2Cpp.getInstance().sendJsonObj(reqData.makeReqJson(), new OnCmdAccptCallback2() {

			@Override
			public void onRespJson(RespJson respJson) {
				McLog.i("respJson = " + respJson);
				if (getActivity() == null) {
					return;
				}
				if (respJson.isSuccess()) {
					ReturnLogonAwardStateObj obj = DuduJsonUtils.respJson2JsonObj(respJson, ReturnLogonAwardStateObj.class);
					if (obj != null) {
						state = obj;
						resetCards();
						updateUI();
					}
				} else {
					DuduToast.show("获取奖励信息失败");
				}
			}
		});
	}

	View.OnClickListener cardClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (isDrawing) {
				return;
			}
			if (state == null) {
				doGetState();
				return;
			}
			if (state.remainCount <= 0) {
				DuduToast.show("今天的翻牌机会已经用完，明天再来吧");
				return;
			}
			doDraw((Integer) v.getTag());
		}
	};

	/**
	 * Draws for the tapped card; the server decides the prize.
	 */
	void doDraw(final int cardIndex) {
		isDrawing = true;
		SimpleJsonReqData reqData = new SimpleJsonReqData(105, ToCore_RequestRewardLottery);
		Java2Cpp.getInstance().sendJsonObj(reqData.makeReqJson(), new OnCmdAccptCallback2() {

			@Override
			public void onRespJson(RespJson respJson) {
				McLog.i("respJson = " + respJson);
				isDrawing = false;
				if (getActivity() == null) {
					return;
				}
				RewardLotteryResult result = null;
				if (respJson.isSuccess()) {
					result = DuduJsonUtils.respJson2JsonObj(respJson, RewardLotteryResult.class);
				}
				if (result == null) {
					DuduToast.show("领取失败");
					return;
				}
				onDrawResult(cardIndex, result);
			}

			@Override
			public void onException(Exception e) {
				super.onException(e);
				isDrawing = false;
			}
		});
	}

	void onDrawResult(int cardIndex, RewardLotteryResult result) {
		String text = makeRewardText(result);
		TextView card = cards[cardIndex];
		card.setText(text);
		card.setBackgroundColor(0xFFFFFFFF);

		if (state == null) {
			state = new ReturnLogonAwardStateObj();
		}
		state.level = result.level;
		state.remainCount = result.remainCount;
		updateUI();

		if (onShowTipListener != null) {
			onShowTipListener.showTip(text, TIP_DURATION);
		}
		// The cards are dealt again for the next level once the tip is gone.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				resetCards();
			}
		}, TIP_DURATION);
	}

	static String makeRewardText(RewardLotteryResult result) {
		if (result.rewardType == REWARD_TYPE_FLOWER) {
			return result.rewardNum + "朵鲜花";
		} else {
			return result.rewardNum + "嘟币";
		}
	}

	void resetCards() {
		for (TextView card : cards) {
			card.setText("?");
			card.setBackgroundColor(0xFFF5A623);
		}
	}

	void updateUI() {
		if (state == null) {
			tvLevel.setText("");
			tvRemain.setText("");
		} else {
			tvLevel.setText("第" + state.level + "关");
			tvRemain.setText("今日剩余翻牌次数：" + state.remainCount);
		}
	}

	/**
	 * Reply 105/3: the prize of one draw and the state after it.
	 */
	public static class RewardLotteryResult extends ReturnLogonAwardStateObj {
		private static final long serialVersionUID = 1L;

		/** REWARD_TYPE_FLOWER or REWARD_TYPE_DUCOIN */
		@SerializedName("RewardType")
		public int rewardType;

		@SerializedName("RewardNum")
		public int rewardNum;

		@Override
		public String toString() {
			return "RewardLotteryResult [rewardType=" + rewardType + ", rewardNum=" + rewardNum + ", level=" + level
					+ ", remainCount=" + remainCount + "]";
		}
	}
}

package com.quadania.dudu.ui.reward;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.R;
import com.quadania.dudu.base.BaseLvAdapter;
import com.quadania.dudu.bean.json.DuduJsonUtils;
import com.quadania.dudu.bean.json.RespJson;
import com.quadania.dudu.bean.json.req.SimpleJsonReqData;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;
import com.quadania.dudu.bean.json.resp.reward.RtnLoginCarnivalStateRespObj;
import com.quadania.dudu.core.Cmds;
import com.quadania.dudu.core.data.DuduSharePreferences;
import com.quadania.dudu.core.jni.Java2Cpp;
import com.quadania.dudu.core.jni.OnCmdAccptCallback2;
import com.quadania.dudu.third.umeng.UmengEvents;
import com.quadania.dudu.ui.common.DuduCommonFragmentActivity.DuduCommonFragment;
import com.quadania.dudu.widget.dialog.DuduToast;
import com.quadania.dudu.widget.dialog.OneButtonDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.talmerio.mycommons.android.annotation.OnClick;
import org.talmerio.mycommons.android.annotation.ViewInject;
import org.talmerio.mycommons.android.annotation.helper.InjectHelper;
import org.talmerio.mycommons.android.log.McLog;
import org.talmerio.mycommons.android.util.McViewUtil;

/**
 * The login fiesta (闯关): one reward for each day of logging in while the activity runs. The state
 * is 105/6 (reply 105/7, RtnLoginCarnivalStateRespObj), the day rewards 105/8 (reply 105/9), and
 * taking a day's reward 105/10 (reply 105/11). The rules are shown by themselves the first time
 * the fiesta is opened on a day.
 */
public class FiestaFragment extends DuduCommonFragment implements Cmds.ILoginAwardMinorCmds {

	@ViewInject(R.id.tv_fiesta_state)
	TextView tvState;
	@ViewInject(R.id.lv_fiesta)
	ListView lvFiesta;
	@ViewInject(R.id.view_fiesta_desc)
	View viewDesc;

	RtnLoginCarnivalStateRespObj stateObj;
	CarnivalRewardList rewardList;
	LvAdapter adapter;
	/** The day whose reward is being taken, 0 when none. */
	int gettingDay = 0;

	@Override
	protected int getLayoutId() {
		return R.layout.fm_fiesta;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		InjectHelper.init(this, contentView);
		adapter = new LvAdapter();
		lvFiesta.setAdapter(adapter);
		McViewUtil.showORHiden(viewDesc, DuduSharePreferences.isTodayFirstFiesta());
		updateState();
		UmengEvents.onEvent(UmengEvents.EVENT_REWARD_Fiesta);
		doGetState();
		doGetRewardList();
	}

	@OnClick({ R.id.btn_exit, R.id.btn_desc, R.id.btn_desc_ok })
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_exit:
				activity.finish();
				activity.overridePendingTransition(0, 0);
				break;
			case R.id.btn_desc:
				McViewUtil.show(viewDesc);
				break;
			case R.id.btn_desc_ok:
				McViewUtil.hiden(viewDesc);
				break;
			default:
				break;
			}
		}
	};

	void doGetState() {
		SimpleJsonReqData reqData = new SimpleJsonReqData(105, ToCore_ReqLoginCarnivalState);
		Java2Cpp.getInstance().sendJsonObj(reqData.makeReqJson(), new OnCmdAccptCallback2() {

			@Override
			public void onRespJson(RespJson respJson) {
				McLog.i("respJson = " + respJson);
				if (getActivity() == null) {
					return;
				}
				if (respJson.isSuccess()) {
					stateObj = DuduJsonUtils.respJson2JsonObj(respJson, RtnLoginCarnivalStateRespObj.class);
					McLog.i("RtnLoginCarnivalStateRespObj = " + stateObj);
				} else {
					DuduToast.show("获取活动信息失败");
				}
				updateState();
				adapter.notifyDataSetChanged();
			}
		});
	}

	void doGetRewardList() {
		SimpleJsonReqData reqData = new SimpleJsonReqData(105, ToCore_ReqLoginCarnivalRewardList);
		Java2Cpp.getInstance().sendJsonObj(reqData.makeReqJson(), new OnCmdAccptCallback2() {

			@Override
			public void onRespJson(RespJson respJson) {
				McLog.i("respJson = " + respJson);
				if (getActivity() == null) {
					return;
				}
				if (respJson.isSuccess()) {
					rewardList = DuduJsonUtils.respJson2JsonObj(respJson, CarnivalRewardList.class);
					McLog.i("CarnivalRewardList = " + rewardList);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	void doGetReward(final int day, final String rewardName) {
		if (gettingDay != 0) {
			return;
		}
		gettingDay = day;
		SimpleJsonReqData reqData = new SimpleJsonReqData(105, ToCore_ReqGetLoginCarnivalReward);
		reqData.getJsonMap().put("Day", Integer.valueOf(day));
		Java2Cpp.getInstance().sendJsonObj(reqData.makeReqJson(), new OnCmdAccptCallback2() {

			@Override
			public void onRespJson(RespJson respJson) {
				McLog.i("respJson = " + respJson);
				gettingDay = 0;
				if (getActivity() == null) {
					return;
				}
				if (respJson.isSuccess()) {
					if (stateObj != null) {
						stateObj.setGeted(day);
					}
					adapter.notifyDataSetChanged();
					showGetDialog(rewardName);
				} else {
					DuduToast.show("领取失败");
				}
			}

			@Override
			public void onException(Exception e) {
				super.onException(e);
				gettingDay = 0;
			}
		});
	}

	void showGetDialog(String rewardName) {
		OneButtonDialog dialog = new OneButtonDialog(activity);
		dialog.setTitle("恭喜");
		dialog.setMessage("您获得了" + (rewardName == null ? "" : rewardName));
		dialog.setButtonText("确定");
		dialog.setOnPromptDialogCallback(new OneButtonDialog.OnPromptDialogCallback() {

			@Override
			public void onOk(OneButtonDialog dialog) {
				dialog.dismiss();
			}
		});
		dialog.create();
		dialog.show();
	}

	void updateState() {
		if (stateObj == null) {
			tvState.setText("正在获取活动信息...");
		} else if (!stateObj.canOpen()) {
			tvState.setText("活动未开启");
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日", Locale.getDefault());
			String start = sdf.format(new Date(stateObj.startTime * 1000L));
			String end = sdf.format(new Date(stateObj.endTime * 1000L));
			tvState.setText("活动时间：" + start + " - " + end + "\n已闯到第" + stateObj.currentRound + "关");
		}
	}

	/**
	 * One row per day of the reward list: take it (reached and not yet taken), taken, or not yet
	 * reached.
	 */
	class LvAdapter extends BaseLvAdapter {

		@Override
		public int getCount() {
			if (rewardList == null || rewardList.list == null) {
				return 0;
			}
			return rewardList.list.length;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_fiesta_lv, null);
			}
			TextView tvDay = (TextView) convertView.findViewById(R.id.tv_day);
			TextView tvName = (TextView) convertView.findViewById(R.id.name);
			Button btnGet = (Button) convertView.findViewById(R.id.btn_get);

			final CarnivalRewardItem item = rewardList.list[position];
			tvDay.setText("第" + item.day + "关");
			tvName.setText(item.name);

			boolean isOpen = stateObj != null && stateObj.canOpen();
			if (isOpen && item.day <= stateObj.currentRound) {
				if (stateObj.canGet(item.day)) {
					btnGet.setText("领取");
					btnGet.setEnabled(true);
				} else {
					btnGet.setText("已领取");
					btnGet.setEnabled(false);
				}
			} else {
				btnGet.setText("未达到");
				btnGet.setEnabled(false);
			}
			btnGet.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					doGetReward(item.day, item.name);
				}
			});
			return convertView;
		}
	}

	/**
	 * Reply 105/9: the reward of each day of the fiesta.
	 */
	public static class CarnivalRewardList extends BaseJsonRespObj {
		private static final long serialVersionUID = 1L;

		@SerializedName("List")
		public CarnivalRewardItem[] list;

		@Override
		public String toString() {
			return "CarnivalRewardList [list=" + Arrays.toString(list) + "]";
		}
	}

	public static class CarnivalRewardItem extends BaseJsonRespObj {
		private static final long serialVersionUID = 1L;

		/** 1-based, the bit day - 1 of RtnLoginCarnivalStateRespObj.canGainMask */
		@SerializedName("Day")
		public int day;

		@SerializedName("Name")
		public String name;

		@Override
		public String toString() {
			return "CarnivalRewardItem [day=" + day + ", name=" + name + "]";
		}
	}
}

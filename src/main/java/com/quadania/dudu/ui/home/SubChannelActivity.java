/*
 * Shows the sub-channels returned by the native layer as a two-level expandable list and lets the
 * user move into one of them. onCreate sends a list request through Java2Cpp, and its callback
 * builds the adapter. Every group and child the adapter serves is read from the shared
 * subChannelListRespObj. A click on a row other than the current channel goes to
 * tryChanggeChannel, which asks for a password when verfiyType is 1. doEnterWithPwd then sends the
 * enter request, and doEnterWithPwdResult finishes with RESULT_OK on success. While
 * isEnterChannelIng is set, further enter attempts are ignored.
 */
package com.quadania.dudu.ui.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.quadania.dudu.R;
import com.quadania.dudu.base.DuduActivity;
import com.quadania.dudu.bean.json.DuduJsonUtils;
import com.quadania.dudu.bean.json.RespJson;
import com.quadania.dudu.bean.json.req.inner.EnterSubChannelReqData;
import com.quadania.dudu.bean.json.req.inner.GetSubChannelListReqData;
import com.quadania.dudu.bean.json.resp.inner.EnterSubChannelRespObj;
import com.quadania.dudu.bean.json.resp.inner.ReturnSubChannelListRespObj;
import com.quadania.dudu.core.jni.Java2Cpp;
import com.quadania.dudu.core.jni.OnCmdAccptCallback2;
import com.quadania.dudu.ui.module.TitleModule;
import com.quadania.dudu.widget.dialog.DuduInputDialog;
import com.quadania.dudu.widget.dialog.DuduToast;

import org.talmerio.mycommons.android.annotation.ViewInject;
import org.talmerio.mycommons.android.annotation.helper.InjectHelper;
import org.talmerio.mycommons.android.log.McLog;
import org.talmerio.mycommons.android.util.McToastUtil;

public class SubChannelActivity extends DuduActivity {

	/**
	 * InjectHelper.init in onCreate fills the annotated fields from their view ids, so they are
	 * null before that call.
	 */
	@ViewInject(id = R.id.elv_channel)
	ExpandableListView elvChannel;

	/**
	 * Child 1 is shown when the list comes back with no groups; otherwise the flipper keeps its
	 * initial child.
	 */
	@ViewInject(id = R.id.vf)
	ViewFlipper vf;

	@ViewInject(id = R.id.btn_back)
	ImageView btnBack;

	/**
	 * Assigned only in the list-request callback, and every adapter method reads it, so the
	 * adapter must not exist before this is set.
	 */
	ReturnSubChannelListRespObj subChannelListRespObj;
	SubChannelAdapter adapter;

	public static final String EXTRA_ENTER_SUBCHANNEL_JSON = "enter_subchannel_json";
	TitleModule titleModule;
	/**
	 * True from the start of an enter attempt until the user cancels the password dialog or the
	 * enter response arrives; while true, row clicks do nothing.
	 */
	boolean isEnterChannelIng = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_sub_channel);
		// Runs after setContentView so the annotated views exist when they are assigned, and
		// before any listener touches them.
		InjectHelper.init(this, this);
		titleModule = new TitleModule(activity, "其他子频道");
		// The title bar's back button leaves with RESULT_CANCELED, so the caller can tell it apart
		// from a successful switch.
		titleModule.btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(DuduActivity.RESULT_CANCELED);
				finish();
			}
		});
		GetSubChannelListReqData reqData = new GetSubChannelListReqData();
		// The reply arrives through OnCmdAccptCallback2; if it is not a success, no adapter is
		// built and the list stays empty.
		Java2Cpp.getInstance().sendJsonObj(reqData.makeReqJson(),
				new OnCmdAccptCallback2() {

					@Override
					public void onRespJson(RespJson respJson) {
						if (respJson.isSuccess()) {
							subChannelListRespObj = DuduJsonUtils
									.respJson2JsonObj(respJson,
											ReturnSubChannelListRespObj.class);
							adapter = new SubChannelAdapter();
							elvChannel.setOnChildClickListener(adapter);
							elvChannel.setAdapter(adapter);
							elvChannel.setOnGroupClickListener(adapter);

							// A null or empty list1 gives zero groups, and the flipper switches to
							// child 1 instead of leaving an empty list on screen.
							if (adapter.getGroupCount() == 0) {
								vf.setDisplayedChild(1);
							}
						}
					}
				});
	}

	/**
	 * Does nothing while another attempt is pending. For verfiyType 1 it opens a password dialog
	 * and sends the request only when the user confirms; any other type is sent at once with a
	 * null password.
	 */
	void tryChanggeChannel(View v, final int id, final String name,
						   final int verfiyType) {
		if (isEnterChannelIng)
			return;
		isEnterChannelIng = true;
		if (verfiyType == 1) {
			// The dialog is kept in a field so doEnterWithPwdResult can dismiss it after a
			// successful entry.
			inputDialog = new DuduInputDialog(activity);
			inputDialog.setButtonText("确定", "取消");
			inputDialog.setTitle("进入该频道需要密码");
			inputDialog.setInputHint("请输入密码");
			inputDialog.setInputPasswd(true);
			inputDialog.setOnDialogCalback(new DuduInputDialog.OnDialogCallback() {

				@Override
				public void onOk(DuduInputDialog dialog, String inputText) {
					// The dialog stays open here and is only dismissed in doEnterWithPwdResult, so
					// after a refused password the user can type again and resend.
					doEnterWithPwd(id, name, verfiyType, inputText);

				}

				@Override
				public void onCancel(DuduInputDialog dialog) {
					// Clearing the flag on cancel lets the user pick another row.
					dialog.dismiss();
					isEnterChannelIng = false;
				}
			});

			inputDialog.show();
		} else {
			doEnterWithPwd(id, name, verfiyType, null);
		}

	}

	/**
	 * Attaches the password only for verfiyType 1; for any other type, password keeps the default
	 * of EnterSubChannelReqData.
	 */
	void doEnterWithPwd(int id, String name, int verfiyType, String pwd) {
		EnterSubChannelReqData reqData = new EnterSubChannelReqData();
		if (verfiyType == 1)
			reqData.password = pwd;
		reqData.subChannelId = id;
		Java2Cpp.getInstance().sendJsonObj(reqData.makeReqJson(),
				new OnCmdAccptCallback2() {

					@Override
					public void onRespJson(RespJson respJson) {
						doEnterWithPwdResult(respJson);
					}
				});
	}

	void doEnterWithPwdResult(RespJson respJson) {
		// Cleared before anything else, so every response, failed or not, allows a new attempt.
		isEnterChannelIng = false;
		if (respJson.isSuccess()) {
			EnterSubChannelRespObj respObj = DuduJsonUtils.respJson2JsonObj(
					respJson, EnterSubChannelRespObj.class);
			// An isEnterSucess of 1 means entry worked; any other value shows errorStr as a toast
			// and keeps this screen open.
			if (respObj.isEnterSucess == 1) {
				// The dialog is dismissed only when errorCode is also 1; the activity finishes
				// either way.
				if (respObj.errorCode == 1) {
					if (inputDialog != null)
						inputDialog.dismiss();
				}
				Intent it = new Intent();
				setResult(RESULT_OK, it);
				finish();

			} else {
				DuduToast.show(respObj.errorStr);
			}

		}
	}

	DuduInputDialog inputDialog;

	/**
	 * Serves list1 as groups and each group's list2 as children, and handles clicks on both kinds
	 * of row. Group and child ids are simply their positions.
	 */
	class SubChannelAdapter extends BaseExpandableListAdapter implements
			ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {

		@Override
		public int getGroupCount() {
			// A null list1 counts as zero groups, which is what onCreate checks to switch the
			// flipper.
			return subChannelListRespObj.list1 == null ? 0
					: subChannelListRespObj.list1.length;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// A null list2 gives its group no children.
			return subChannelListRespObj.list1[groupPosition].list2 == null ? 0
					: subChannelListRespObj.list1[groupPosition].list2.length;
		}

		@Override
		public ReturnSubChannelListRespObj.SubChannelList1 getGroup(
				int groupPosition) {
			return subChannelListRespObj.list1 == null ? null
					: subChannelListRespObj.list1[groupPosition];
		}

		@Override
		public ReturnSubChannelListRespObj.SubChannelList2 getChild(
				int groupPosition, int childPosition) {
			// The list view asks only for positions below the counts above, and those counts are
			// zero when an array is null.
			ReturnSubChannelListRespObj.SubChannelList1 list1 = subChannelListRespObj.list1[groupPosition];
			return list1.list2[childPosition];
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(final int groupPosition,
								 final boolean isExpanded, View convertView, ViewGroup parent) {
			// convertView may be a recycled row, so every attribute below is set on each call to
			// clear what another row left.
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.elv_sub_channel_group, null);
			}
			TextView tv = (TextView) convertView.findViewById(R.id.text);
			// The label is the name followed by memberSize in parentheses; a group named Lobby
			// with 12 members shows Lobby(12).
			tv.setText(getGroup(groupPosition).name + "("
					+ getGroup(groupPosition).memberSize + ")");
			// Expanded groups get a blue label and collapsed ones a dark grey label, matching the
			// two indicator drawables below.
			tv.setTextColor(isExpanded ? Color.parseColor("#62c2f1") : Color
					.parseColor("#333333"));

			ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
			icon.setBackgroundResource(isExpanded ? R.drawable.sub_indicator_1
					: R.drawable.sub_indicator_2);
			// The indicator icon toggles its own group, using the isExpanded value captured when
			// this row was bound.
			icon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isExpanded) {
						elvChannel.collapseGroup(groupPosition);
					} else {
						elvChannel.expandGroup(groupPosition);
					}
				}
			});

			// A lock drawable at the right end marks verfiyType 1, the same value that brings up
			// the password dialog.
			if (getGroup(groupPosition).verfiyType == 1) {
				tv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.sub_channel_lock, 0);
			} else {
				tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}

			// The row of the channel the user is in now is bold, found by comparing channelID with
			// currentChannleID.
			tv.setTypeface(subChannelListRespObj.currentChannleID == getGroup(
					groupPosition).channelID ? Typeface.DEFAULT_BOLD
					: Typeface.DEFAULT);
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
								 boolean isLastChild, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.elv_sub_channel_child, null);
			}
			TextView tv = (TextView) convertView.findViewById(R.id.text);
			tv.setText(getChild(groupPosition, childPosition).name + "("
					+ getChild(groupPosition, childPosition).memberSize + ")");

			// Children use the same lock and bold rules as groups.
			if (getChild(groupPosition, childPosition).verfiyType == 1) {
				tv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.sub_channel_lock, 0);
			} else {
				tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}

			tv.setTypeface(subChannelListRespObj.currentChannleID == getChild(
					groupPosition, childPosition).channelID ? Typeface.DEFAULT_BOLD
					: Typeface.DEFAULT);
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		/**
		 * Tapping the current channel only shows a toast, while any other child starts an enter
		 * attempt. Returning true marks the click as handled.
		 */
		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
									int groupPosition, int childPosition, long id) {
			McLog.m(this, "onChildClick = " + groupPosition);
			ReturnSubChannelListRespObj.SubChannelList2 list2 = getChild(
					groupPosition, childPosition);
			if (list2.channelID == subChannelListRespObj.currentChannleID) {
				McToastUtil.show("您已经在该子频道中");
			} else {
				tryChanggeChannel(v, list2.channelID, list2.name,
						list2.verfiyType);
			}
			return true;
		}

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v,
									int groupPosition, long id) {
			McLog.m(this, "onGroupClick = " + groupPosition);
			ReturnSubChannelListRespObj.SubChannelList1 list1 = getGroup(groupPosition);
			if (list1.channelID == subChannelListRespObj.currentChannleID) {
				McToastUtil.show("您已经在该子频道中");
			} else {
				tryChanggeChannel(v, list1.channelID, list1.name,
						list1.verfiyType);
			}
			return true;
		}
	}
}

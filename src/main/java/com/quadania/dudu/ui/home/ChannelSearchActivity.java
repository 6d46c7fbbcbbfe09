/*
 * Lets the user pick a channel by typing a key, tapping a recent search or tapping a hot channel
 * number. validate keeps a four-slot, newest-first history in preferences, and doSearch sends the
 * key through Java2Cpp, showing matches on the second page of a ViewFlipper. isResult records
 * which flipper page is showing, so showNext and showPrevious are each called only once per
 * switch. Any choice ends in gotoBack, which returns an ExtraResult with RESULT_OK; the back
 * button returns RESULT_CANCELED.
 */
package com.quadania.dudu.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.quadania.dudu.R;
import com.quadania.dudu.base.BaseLvAdapter;
import com.quadania.dudu.base.DuduActivity;
import com.quadania.dudu.bean.json.DuduJsonUtils;
import com.quadania.dudu.bean.json.RespJson;
import com.quadania.dudu.bean.json.req.channel.SearchChannelReqData;
import com.quadania.dudu.bean.json.resp.channel.SearchChannelRespObj;
import com.quadania.dudu.core.data.DuduSharePreferences;
import com.quadania.dudu.core.jni.Java2Cpp;
import com.quadania.dudu.core.jni.OnCmdAccptCallback2;
import com.quadania.dudu.ui.test.EngineerActivity;
import com.quadania.dudu.util.SystemHelper;
import com.quadania.dudu.util.TimeUtils;
import com.quadania.dudu.widget.dialog.DuduToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.talmerio.mycommons.android.annotation.OnClick;
import org.talmerio.mycommons.android.annotation.ViewInject;
import org.talmerio.mycommons.android.annotation.helper.InjectHelper;
import org.talmerio.mycommons.android.log.McLog;
import org.talmerio.mycommons.android.util.McDimenUtil;

/**
 * 
 * 频道搜索页面.<br>
 * 
 */
public class ChannelSearchActivity extends DuduActivity {

	/**
	 * Intent extra key under which gotoBack stores the ExtraResult.
	 */
	public static final String EXTRA_RESULT = "extra_result";

	// layout1
	@ViewInject(R.id.btn_back)
	ImageButton btnBack;
	@ViewInject(R.id.btn_search)
	View btnSearch;
	@ViewInject(R.id.edt_search)
	EditText edtSearch;
	@ViewInject(R.id.history_1)
	TextView history_1;
	@ViewInject(R.id.history_2)
	TextView history_2;
	@ViewInject(R.id.history_3)
	TextView history_3;
	@ViewInject(R.id.history_4)
	TextView history_4;
	@ViewInject(R.id.deleteHistory)
	TextView deleteHistory;
	@ViewInject(R.id.hot_1)
	TextView hot_1;
	@ViewInject(R.id.hot_2)
	TextView hot_2;
	@ViewInject(R.id.hot_3)
	TextView hot_3;
	@ViewInject(R.id.hot_4)
	TextView hot_4;
	@ViewInject(R.id.hot_5)
	TextView hot_5;
	@ViewInject(R.id.hot_6)
	TextView hot_6;
	@ViewInject(R.id.viewFlipper)
	ViewFlipper vf;
	@ViewInject(R.id.searchLayout)
	RelativeLayout searchLayout;
	@ViewInject(R.id.historyLayout)
	RelativeLayout historyLayout;
	@ViewInject(R.id.listview)
	ListView listview;

	// local var
	String key;
	/**
	 * Replaced, not mutated, on each response; LvAdapter reads this field on every call, so
	 * notifyDataSetChanged sees the new list.
	 */
	List<SearchChannelRespObj.SearchChannelItem> data;
	LvAdapter adapter;
	boolean isResult;// 当前是否为搜索结果页.

	/**
	 * Four slots, newest first; an empty string marks an unused slot.
	 */
	String[] historyArray;
	int historyLength;// 搜索历史数.

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_channel_search);
		init();
	}

	void init() {
		// Must run before any injected view is touched; it also wires the @OnClick listener fields
		// below.
		InjectHelper.init(this, this);

		// init var
		isResult = false;
		historyArray = new String[4];

		// views
		historyArray = DuduSharePreferences.getSearchHistoryList();
		setHistoryView();
		setHotView();
		edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				McLog.d("actionId:" + actionId);
				key = edtSearch.getText().toString();
				// hidden entry to the engineer screen
				if ("12345678987654321".equals(key)) {
					edtSearch.setText("");
					SystemHelper.hideSoftInput(v);
					startActivity(new Intent(context, EngineerActivity.class));
					handled = true;
				} else if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					doSearch();
					SystemHelper.hideSoftInput(v);
					handled = true;
				}
				return handled;
			}
		});

		data = new ArrayList<SearchChannelRespObj.SearchChannelItem>();
		adapter = new LvAdapter();
		listview.setAdapter(adapter);
		// The adapter also handles row clicks.
		listview.setOnItemClickListener(adapter);

		// 触摸列表时收起键盘
		listview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					SystemHelper.hideSoftInput(v);
				}
				// Returning false lets the list still scroll and receive clicks after the keyboard
				// is hidden.
				return false;
			}
		});

	}

	/**
	 * Shared by the four history slots and the delete button. Clicking a slot copies its text into
	 * the edit box so the search goes through validate like typed input.
	 */
	@OnClick({ R.id.history_1, R.id.history_2, R.id.history_3, R.id.history_4,
			R.id.deleteHistory })
	View.OnClickListener history_listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == deleteHistory) {
				for (int i = 0; i < 4; i++) {
					historyArray[i] = "";
				}

				DuduSharePreferences.saveSearchHistoryList(historyArray);

				setHistoryView();

				return;
			}
			// A visible but empty slot (slot 2 when only one entry exists) leads to validate's
			// empty-input toast.
			TextView tv = (TextView) v;

			edtSearch.setText(tv.getText().toString());

			doSearch();
			SystemHelper.hideSoftInput(v);

		}
	};

	/**
	 * Hot entries skip the server search: the tapped text is parsed and returned as both channel
	 * id and show id with an empty name. gotoBack does not read memberSize.
	 */
	@OnClick({ R.id.hot_1, R.id.hot_2, R.id.hot_3, R.id.hot_4, R.id.hot_5,
			R.id.hot_6 })
	View.OnClickListener hot_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			TextView tv = (TextView) v;
			int hot_id = Integer.parseInt(tv.getText().toString());
			SearchChannelRespObj.SearchChannelItem item = new SearchChannelRespObj.SearchChannelItem();
			item.channelId = hot_id;
			item.channelName = "";
			item.channelShowId = hot_id;
			item.memberSize = 1;
			gotoBack(item);
		}
	};

	/**
	 * Reloads history from preferences, which also resyncs historyArray. Example: ["a","b","",""]
	 * counts 2, so the layout shows and slots 3 and 4 are gone.
	 */
	private void setHistoryView() {

		historyArray = DuduSharePreferences.getSearchHistoryList();

		historyLength = 0;
		for (String history : historyArray) {
			if (!"".equals(history)) {
				historyLength++;
			}
		}

		history_1.setText(historyArray[0]);
		history_2.setText(historyArray[1]);
		history_3.setText(historyArray[2]);
		history_4.setText(historyArray[3]);

		if (historyLength <= 0) {
			historyLayout.setVisibility(View.GONE);
		} else if (historyLength <= 2) {
			historyLayout.setVisibility(View.VISIBLE);
			history_3.setVisibility(View.GONE);
			history_4.setVisibility(View.GONE);
		} else {
			historyLayout.setVisibility(View.VISIBLE);
			history_3.setVisibility(View.VISIBLE);
			history_4.setVisibility(View.VISIBLE);

		}
	}

	private void setHotView() {
		// Hours 1 through 13 pick the first set; hour 0 and hours 14 to 23 pick the second.
		int hour = TimeUtils.getHour(TimeUtils.getCurrentTimeInString());
		if (hour < 14 && hour >= 1) {
			hot_1.setText("2225");
			hot_2.setText("2020");
			hot_3.setText("2671");
			hot_4.setText("2613");
			hot_5.setText("3901");
			hot_6.setText("8008");
		} else {
			hot_1.setText("92225");
			hot_2.setText("92020");
			hot_3.setText("96668");
			hot_4.setText("92062");
			hot_5.setText("95200");
			hot_6.setText("95151");
		}
	}

	@OnClick({ R.id.btn_back, R.id.btn_search })
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == btnBack) {
				setResult(Activity.RESULT_CANCELED);
				finish();
			} else if (v == btnSearch) {
				doSearch();
				SystemHelper.hideSoftInput(v);
			}
		}
	};

	/**
	 * validate runs first and also records the key in history. A response that is not successful
	 * changes nothing on screen.
	 */
	void doSearch() {
		if (!validate())
			return;

		SearchChannelReqData reqData = new SearchChannelReqData();
		reqData.key = this.key;
		Java2Cpp.getInstance().sendJsonObj(reqData.makeReqJson(),
				new OnCmdAccptCallback2() {

					@Override
					public void onRespJson(RespJson respJson) {
						if (respJson.isSuccess()) {
							SearchChannelRespObj respObj = DuduJsonUtils
									.respJson2JsonObj(respJson,
											SearchChannelRespObj.class);
							if (respObj.channelList == null || respObj.channelList.length == 0) {
								showNoResult();
								data = new ArrayList<SearchChannelRespObj.SearchChannelItem>();
								// Refreshing here shows the key just saved by validate when the
								// view flips back to the history page.
								if (isResult) {
									setHistoryView();
									vf.showPrevious();
									isResult = false;
								}
							}
							else {
								data = Arrays.asList(respObj.channelList);
								if (!isResult) {
									vf.showNext();
									isResult = true;
								}
							}

							adapter.notifyDataSetChanged();
							// Auto-selects when exactly one channel matches a numeric key by
							// channelId or channelShowId. Example: key "2225" with a single item
							// whose channelShowId is 2225 returns at once.
							if (data.size() == 1
									&& TextUtils.isDigitsOnly(key)) {
								try {
									int keyDigits = Integer.parseInt(key);
									SearchChannelRespObj.SearchChannelItem item = data
											.get(0);
									if (keyDigits == item.channelId
											|| keyDigits == item.channelShowId) {
										gotoBack(item);
									}
								} catch (NumberFormatException e) {
									// key is too long to be a channel id
								}
							}
						}
					}
				});
	}

	void showNoResult(){
		Toast t = new Toast(context);
		t.setView(View.inflate(context, R.layout.view_channel_search_no_result, null));
		// Custom toast view, centered horizontally and 150dp below the top.
		t.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, McDimenUtil.dp2Px(150));
		t.show();
	}

	boolean validate() {
		// The key is not trimmed, so blank spaces pass this check. A new key shifts the slots down
		// and drops the oldest: ["a","b","c","d"] plus "e" gives ["e","a","b","c"]. A key already
		// stored leaves the order unchanged and is not saved again.
		key = edtSearch.getText().toString();
		if (TextUtils.isEmpty(key)) {
			DuduToast.show("输入内容不能为空.");
			return false;
		} else {
			if (!key.equals(historyArray[0]) && !key.equals(historyArray[1])
					&& !key.equals(historyArray[2])
					&& !key.equals(historyArray[3])) {
				historyArray[3] = historyArray[2];
				historyArray[2] = historyArray[1];
				historyArray[1] = historyArray[0];
				historyArray[0] = key;

				DuduSharePreferences.saveSearchHistoryList(historyArray);
			}
			return true;
		}
	}

	/**
	 * Renders and handles clicks on the activity's current data list.
	 */
	class LvAdapter extends BaseLvAdapter {
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.item_channel_search, null);
			}
			TextView tvName = (TextView) convertView
					.findViewById(R.id.tv_search_item_name);
			TextView tvId = (TextView) convertView
					.findViewById(R.id.tv_search_item_id);
			TextView tvSize = (TextView) convertView
					.findViewById(R.id.tv_search_item_size);

			SearchChannelRespObj.SearchChannelItem item = data.get(position);
			tvName.setText(item.channelName);
			// Shows the display id, falling back to channelId when channelShowId is 0.
			tvId.setText((item.channelShowId == 0 ? item.channelId
					: item.channelShowId)
					+ "");
			tvSize.setText(item.memberSize + "");

			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			gotoBack(data.get(position));
		}
	}

	/**
	 * Shared exit for row clicks, hot entries and the single-match auto-pick. It copies only id,
	 * show id and name, then finishes.
	 */
	void gotoBack(SearchChannelRespObj.SearchChannelItem item) {
		Intent it = new Intent();
		ExtraResult result = new ExtraResult();
		result.channelId = item.channelId;
		result.showId = item.channelShowId;
		result.channelName = item.channelName;
		it.putExtra(EXTRA_RESULT, result);
		this.setResult(Activity.RESULT_OK, it);
		this.finish();
	}

	/**
	 * Serializable so it can travel as an intent extra.
	 */
	public static class ExtraResult implements Serializable {
		private static final long serialVersionUID = 1L;
		public int channelId, showId;
		public String channelName;
	}

}

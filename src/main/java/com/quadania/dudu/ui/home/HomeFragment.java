/*
 * Home screen fragment that shows an auto-scrolling ad pager above a two-column grid of channels,
 * plus a slide-down top bar for the channel the user is currently in. Each time it resumes or is
 * unhidden, initUI requests the channel list through Java2Cpp, draws the last saved list while
 * waiting, and notifyUI rebuilds llContainer from the field data. Taps on items, search results
 * and the top bar all end in gotoChannel, which hands a ChannelParam to the host activity through
 * IMain. The EXIT_CHANNEL receiver, registered in initUI and removed in onPause, keeps the top bar
 * in step with channel state.
 */
package com.quadania.dudu.ui.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.quadania.dudu.R;
import com.quadania.dudu.app.AppContext;
import com.quadania.dudu.base.DuduV4Fragment;
import com.quadania.dudu.bean.entity.app.AppConfig;
import com.quadania.dudu.bean.entity.channel.ChannelInfo;
import com.quadania.dudu.bean.json.DuduJsonUtils;
import com.quadania.dudu.bean.json.RespJson;
import com.quadania.dudu.bean.json.req.channel.GetChannelListReqData;
import com.quadania.dudu.bean.json.resp.channel.GetChannelListRespObj;
import com.quadania.dudu.core.DuduManager;
import com.quadania.dudu.core.data.DataCache;
import com.quadania.dudu.core.data.DuduSharePreferences;
import com.quadania.dudu.core.image.ImageCacheUtils;
import com.quadania.dudu.core.jni.Java2Cpp;
import com.quadania.dudu.core.jni.OnCmdAccptCallback2;
import com.quadania.dudu.third.umeng.UmengEvents;
import com.quadania.dudu.ui.IMain;
import com.quadania.dudu.ui.MainActivity;
import com.quadania.dudu.ui.module.ChannelInnerModule;
import com.quadania.dudu.ui.module.TitleModule;
import com.quadania.dudu.util.UtilDemin;
import com.quadania.dudu.widget.WidgetViewPager;
import com.quadania.dudu.widget.dialog.DuduProgressDialog;

import org.talmerio.mycommons.android.annotation.ViewInject;
import org.talmerio.mycommons.android.annotation.helper.InjectHelper;
import org.talmerio.mycommons.android.log.McLog;
import org.talmerio.mycommons.android.util.McDimenUtil;
import org.talmerio.mycommons.android.util.McViewUtil;

public class HomeFragment extends DuduV4Fragment{

	public static final String EXTRA_HOME_PARAM = "home_param";
	
	static final int REQ_SEARCH = 101;
	static final int REQ_FIESTA = 102;
	/**
	 * Length in milliseconds of both the show and the hide slide of the top bar.
	 */
	static final int TOP_BAR_DURATION = 500;
	
	
	static final int SCREEN_WIDTH = AppContext.SCREEN_WIDTH;
	static final int DP_10 = McDimenUtil.dp2Px(10);
	
	/**
	 * Width-to-height ratios: a view's height is its width divided by one of these, so the head
	 * pager and channel icons keep fixed proportions on any screen width.
	 */
	static final float ITEM_RATE_1 = 1.571101F;
	static final float ITEM_RATE_2 = 1.177305F;
	static final float ITEM_RATE_3 = 3.1278539F;
	
	/**
	 * Group id and name of the last channel list loaded; doChannelListRequest compares the
	 * requested name with currentChannelName to decide whether a new request is needed.
	 */
	int currentChannelId = 23;
	String currentChannelName = "视频";
	
	TitleModule titleModule;
	@ViewInject(R.id.ll_container) LinearLayout llContainer;
	
	@ViewInject(R.id.fl_home_top) View flHomeTop;
	@ViewInject(R.id.view_home_top) View viewHomeTop;
	@ViewInject(R.id.iv_home_top_icon)ImageView ivTopIcon;
	@ViewInject(R.id.iv_home_top_exit) ImageView ivTopExit;
	@ViewInject(R.id.tv_home_top_id) TextView tvTopId;
	@ViewInject(R.id.tv_home_top_count) TextView tvTopCouter;
	@ViewInject(R.id.tv_home_top_name) TextView tvTopName;
	@ViewInject(R.id.ll_home_top_container) LinearLayout llTopContainer;
	
	WidgetViewPager headWidgetViewPager;
	/**
	 * Last channel list received or restored from preferences; notifyUI renders from this field,
	 * and a non-empty list lets doChannelListRequest skip a request.
	 */
	GetChannelListRespObj data;
	
	

	@Override
	protected int getLayoutId() {
		return R.layout.fm_home;
	}


	@Override
	protected void init(Bundle savedInstanceState) {
		// Injection must run first, since every @ViewInject field used below stays null until
		// InjectHelper fills it from contentView.
		InjectHelper.init(this, contentView);
		titleModule = new TitleModule(activity, contentView, "首页推荐");
		titleModule.tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_search_bg, 0);
		McViewUtil.show(titleModule.btnBack);
		McViewUtil.show(titleModule.btnEdit);
		titleModule.tvTitle.setOnClickListener(clickListener);
		titleModule.btnBack.setOnClickListener(clickListener);
		titleModule.btnBack.setImageResource(R.drawable.ic_left_category_bg);
		titleModule.btnEdit.setOnClickListener(clickListener);
		// updateTop casts this background to AnimationDrawable, so it has to remain an animation
		// resource.
		titleModule.btnEdit.setBackgroundResource(R.anim.ic_channel_anim_bg);
		titleModule.container.setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.content_padding), 0);
		viewHomeTop.setLongClickable(true);
		viewHomeTop.setOnTouchListener(onTouchListener);
		llTopContainer.setOnClickListener(clickListener);
		ivTopExit.setOnClickListener(clickListener);
	}
	
	
	
	/**
	 * Sends message 203 carrying the channel's name, id and show id to the host activity 150 ms
	 * later; the activity must implement IMain.
	 */
	void gotoChannel(String name,int id,int show){
		
		ChannelParam param = new ChannelParam();
		param.name = name;
		param.channelId = id;
		param.showId = show;
		
		IMain im = (IMain)activity;
		Message msg = new Message();
		msg.what = 203;
		msg.obj = param;
		im.sendMessageDelay(msg, 150L);
	}
	
	
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v == titleModule.btnBack){	//菜单
				IMain im = (IMain)activity;
				Message msg = new Message();
				msg.what = 101;
				im.sendMessage(msg);
			}else if(v == titleModule.tvTitle){ //搜索
				Intent it = new Intent(context, ChannelSearchActivity.class);
				startActivityForResult(it, REQ_SEARCH);
			}else if(v == titleModule.btnEdit){ //频道编辑
				doShowTopBar();
			}else if(v == ivTopExit){
				// The edit button is hidden before the channel is left and the bar slides away.
				McViewUtil.invisible(titleModule.btnEdit);
				DuduManager.getInstance().exitChannel();
				doHidenTopBar();
				UmengEvents.onEvent("quit_channel_index");
			}else if(v == llTopContainer){
				doHidenTopBar();
				// The current channel is read when the runnable runs, 250 ms after the tap, and
				// gotoChannel adds its own 150 ms, so the switch is asked for about 400 ms after
				// the tap.
				contentView.postDelayed(new Runnable() {
					@Override
					public void run() {
						ChannelInfo info = ChannelInnerModule.getInstance().getCurrentChannelInfo();
						
						String name = info.name;
						int id = info.channelId;
						int showId = info.showId;
						
						gotoChannel(name, id, showId);
					}
				}, 250);
				
			}
		}
	};
	
	
	
	
	void doShowTopBar(){
		McLog.m(this, "doShowTopBar");
		
		// Animating scrollY from the bar's height down to 0 slides its content into view;
		// viewHomeTop is shown at the start so it is visible for the whole slide.
		ObjectAnimator animator = ObjectAnimator.ofInt(flHomeTop, "scrollY", flHomeTop.getHeight(),0);
		animator.setDuration(TOP_BAR_DURATION);
		animator.setInterpolator(new AccelerateDecelerateInterpolator());
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				McViewUtil.show(viewHomeTop);
			}
		});
		animator.start();
		
	}
	
	void doHidenTopBar(){
		McLog.m(this, "doHidenTopBar");
		// The reverse slide, from 0 to the bar's height; viewHomeTop becomes invisible only at the
		// end so the slide stays on screen.
		ObjectAnimator animator = ObjectAnimator.ofInt(flHomeTop, "scrollY", 0,flHomeTop.getHeight());
		animator.setDuration(TOP_BAR_DURATION);
		animator.setInterpolator(new AccelerateDecelerateInterpolator());
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				McViewUtil.invisible(viewHomeTop);
			}
		});
		animator.start();
	}
	
	
	
	
	View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			McLog.m(this, "onTouch");
			boolean ret = false;
			// Only the press is checked: a down outside the bar's on-screen rectangle, compared in
			// raw screen coordinates, hides the bar and consumes the event; touches inside return
			// false and are not consumed.
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				int x = (int)event.getRawX();
				int y = (int)event.getRawY();
				Rect r = new Rect();
				flHomeTop.getGlobalVisibleRect(r);
				if(!r.contains(x, y)){
					doHidenTopBar();
					ret = true;
				}
			}
			return ret;
		}
	};
	
	
	void initUI(){
		Bundle args = getDuduArgs();
		if(args != null){
			HomeParam hp = (HomeParam)args.getSerializable(EXTRA_HOME_PARAM);
			if(hp != null && !TextUtils.isEmpty(hp.title)){
				titleModule.setTitle(hp.title);
			}
		}
		
		// The request only goes out while visible; a hidden fragment makes it when onHiddenChanged
		// shows it again.
		if(!isHidden()){
			doChannelListRequest();
		}
		

		updateTop();
		// Registered on every resume or unhide and unregistered in onPause; each broadcast of this
		// action refreshes the top bar.
		IntentFilter filter = new IntentFilter("com.quadania.dudu.action.EXIT_CHANNEL");
		context.registerReceiver(receiver, filter);
		
		// The request is asynchronous, so when no list was loaded yet data is still null here and
		// the saved list, if any, is drawn while the reply is pending; a successful reply redraws
		// it.
		if(data == null){
			data = DuduSharePreferences.getLastChannelList();
			notifyUI();
		}
		
	}
	
	
	void updateTop(){
		// The edit button shows only while inside a channel; the top bar is filled and the
		// animation runs only when the fragment is also visible, otherwise the animation is
		// stopped.
		AnimationDrawable animationDrawable = (AnimationDrawable)titleModule.btnEdit.getBackground();
		ChannelInnerModule channelInnerModule = ChannelInnerModule.getInstance();
		boolean isInChannel = channelInnerModule.isInChannel();
		McViewUtil.showOrInvisiable(titleModule.btnEdit, isInChannel);
		if(!isHidden() && McViewUtil.isShow(titleModule.btnEdit)){
			
			ChannelInfo info = ChannelInnerModule.getInstance().getCurrentChannelInfo();
			tvTopId.setText(info.showId + "");
			tvTopName.setText(info.name);
			tvTopCouter.setText(info.onLineSize + "");
			AppConfig appConfig = DataCache.getInstance().getAppConfig();
			String imageUrl = appConfig.makeChannelHeadImageUrl(info.showId);
			ImageCacheUtils.loadImage(imageUrl, ivTopIcon);
			animationDrawable.start();
		}else{
			animationDrawable.stop();
		}
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		context.unregisterReceiver(receiver);
	}
	
	BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			updateTop();
		}
	};
	
	
	/**
	 * Rebuilds the list from scratch on each call: clears llContainer, adds the ad pager as the
	 * first child, then one row per two channels. getActivity must be a MainActivity.
	 */
	void notifyUI(){
		MainActivity main = (MainActivity)getActivity();
		final SlidingMenu menu = main.getSlidingMenu();
		
		if(llContainer.getChildCount() > 0)
			menu.removeIgnoredView(llContainer.getChildAt(0));
		//view中移除所有控件
		llContainer.removeAllViews();
		
		/**
		 * 广告部分
		 */
		//1.容器
		FrameLayout container = new FrameLayout(context){
			// While a finger is down on the ad area the sliding menu is disabled, so horizontal
			// swipes page the ads instead of opening the menu; up, cancel or outside re-enables
			// it.
			@Override
			public boolean dispatchTouchEvent(MotionEvent ev) {
				
				switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					menu.setSlidingEnabled(false);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_OUTSIDE:
					menu.setSlidingEnabled(true);
					break;
				}
				return super.dispatchTouchEvent(ev);
			}
		};
		//添加
		View head = View.inflate(context, R.layout.view_home_item3, null);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(0, 0);
		// With SCREEN_WIDTH 1080 and DP_10 30 px, width is 1080 - 60 = 1020 and height 1020 /
		// 3.1278539 ≈ 326.
		layoutParams.width = SCREEN_WIDTH - DP_10 *2;
		layoutParams.height = (int) (layoutParams.width / ITEM_RATE_3);
		container.addView(head);
		llContainer.addView(container, layoutParams);
		//设置
		if(headWidgetViewPager != null)
			headWidgetViewPager.stopAutoScroll();
		// The old pager's auto-scroll is stopped just before this field is replaced, because
		// afterwards startAutoScroll and stopAutoScroll only reach the new pager.
		headWidgetViewPager = (WidgetViewPager) head.findViewById(R.id.widget_view_pager);
		
		headWidgetViewPager.getViewGroupDot().setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		// The dot group is stretched to full width so the right gravity set above puts the dots at
		// the right edge.
		layoutParams = headWidgetViewPager.getViewGroupDot().getLayoutParams();
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		headWidgetViewPager.getViewGroupDot().setLayoutParams(layoutParams);
		
		AdViewAdapter adapter = new AdViewAdapter(getFragmentManager());
		headWidgetViewPager.setAdapter(adapter , adapter.getRealCount());
		headWidgetViewPager.setAutoScrollDuration(6*1000);
		headWidgetViewPager.startAutoScroll();
		
		
		
		/**
		 * 频道部分
		 */
		if(data != null){
			GetChannelListRespObj.ChannelListItem[] channelList = data.channelList;
			if(channelList != null && channelList.length>0){
				
				// Channels are taken two per row; with 5 channels the rows hold 0 and 1, 2 and 3,
				// then 4 with the right cell made invisible.
				for (int i = 0; i < channelList.length; ) {
					View view = View.inflate(context, R.layout.view_home_item2, null);
					View leftItemView = view.findViewById(R.id.rl_container1);
					upChannelItem(false, leftItemView, channelList[i++]);
					View rightItemView = view.findViewById(R.id.rl_container2);
					if(i < channelList.length){
						upChannelItem(false, rightItemView, channelList[i++]);
					}else{
						McViewUtil.showOrInvisiable(rightItemView, false);
					}
					llContainer.addView(view);
				}
							
			}
		}
		
		
	}
	
	
	//更新某个频道项
	void upChannelItem(boolean isFirst,View view,GetChannelListRespObj.ChannelListItem item){
		// The item is stored as the tag so itemClickListener can read it back on tap.
		view.setTag(item);
		view.setOnClickListener(itemClickListener);
		
		TextView id = (TextView) view.findViewById(R.id.id);
		TextView name = (TextView) view.findViewById(R.id.name);
		ImageView icon = (ImageView) view.findViewById(R.id.icon);
		
		id.setText("ID: " + item.channelShowId);
		name.setText(item.channelName);
		
		AppConfig appConfig = DataCache.getInstance().getAppConfig();
		ImageCacheUtils.loadImage(appConfig.makeChannelSingerImgUrl(item.channelShowId), icon,0,false);
		
		UtilDemin.DeminSize size = new UtilDemin.DeminSize();
		
		// isFirst gives a full-width icon, 1020 / 1.571101 ≈ 649 px tall on a 1080 px screen with
		// 30 px margins; otherwise half the width left after three margins, (1080 - 90) / 2 = 495
		// wide and 495 / 1.177305 ≈ 420 tall.
		if(isFirst){
			size.width = SCREEN_WIDTH - DP_10*2;
			size.height = (int) (size.width/ITEM_RATE_1);
		}else{
			size.width = (SCREEN_WIDTH - DP_10 *3)/2;
			size.height = (int) (size.width/ITEM_RATE_2);
		}
		UtilDemin.setViewSize(icon, size);
		
	}
	
	
	View.OnClickListener itemClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			GetChannelListRespObj.ChannelListItem item = (GetChannelListRespObj.ChannelListItem)v.getTag();
			
			int channelId = item.channelId;
			int showId = item.channelShowId;
			String name = item.channelName;
			
			gotoChannel(name, channelId, showId);
		}
	};
	
	/**
	 * 加载选择频道的数据
	 */
	void doChannelListRequest(){
		McLog.m(this, "doRequest");
		String tempName = null;
		Bundle args = getDuduArgs();
		McLog.i("args = " + args);
		if(args != null){
			HomeParam hp = (HomeParam)args.getSerializable(HomeFragment.EXTRA_HOME_PARAM);
			if(hp != null){
				currentChannelId = hp.groupId;
				tempName = hp.groupName;
			}
		}
		
		// A loaded list is kept when no group name was passed or it matches the one loaded last;
		// any other name forces a new request.
		if(data != null && data.channelList != null && data.channelList.length > 0){
			if (TextUtils.equals(currentChannelName, tempName) || TextUtils.isEmpty(tempName)) {
				return;
			}
		}
		showDuduProgressDialog();
		// With no group name, the request falls back to the left menu's recommended channel name.
		// currentChannelName is set to null in that case once the request succeeds.
		final String reqGroupName = tempName;
		GetChannelListReqData reqData = new GetChannelListReqData();
		reqData.groupName = tempName;
		if(reqData.groupName == null){
			IMain im = (IMain)getActivity();
			reqData.groupName = im.getLeftMenuModule().getRecommendChannelName();
		}
		
		// Only a successful reply replaces data and the saved copy; the progress dialog is
		// dismissed on success, failure and exception alike.
		Java2Cpp.getInstance().sendJsonObj(reqData.makeReqJson(), new OnCmdAccptCallback2() {
			@Override
			public void onRespJson(RespJson respJson) {
				McLog.m(this, "onRespJson");
				McLog.i("respJson = " + respJson);
				if(respJson.isSuccess()){
					data = DuduJsonUtils.respJson2JsonObj(respJson, GetChannelListRespObj.class);
					currentChannelId = data.groupId;
					// Takes the name that was passed in, which is null when the menu's recommended
					// name was used instead.
					currentChannelName = reqGroupName;
					DuduSharePreferences.saveLastChannelList(respJson);
					// The reply can arrive after the fragment has left its activity, and notifyUI
					// needs one.
					if(getActivity() != null){
						notifyUI();
					}
				}
				dismissDuduProgressDialog();
			}
			@Override
			public void onException(Exception e) {
				super.onException(e);
				dismissDuduProgressDialog();
			}
		});
	}
	
	Dialog dialog;
	void showDuduProgressDialog(){
		if(dialog == null){
			dialog = DuduProgressDialog.makeDuduProgressDialog(context, "加载中，请稍后");
		}
		dialog.show();
	}
	void dismissDuduProgressDialog(){
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// initUI runs on every resume, so each return re-registers the receiver, refreshes the top
		// bar and may request the list again.
		initUI();
		startAutoScroll();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Showing the fragment again reloads as on resume; hiding it only stops the ad pager.
		if(!hidden){
			initUI();
			startAutoScroll();
		}else{
			stopAutoScroll();
		}
	}
	
	
	void startAutoScroll(){
		if(headWidgetViewPager != null){
			headWidgetViewPager.startAutoScroll();
		}
	}
	void stopAutoScroll(){
		if(headWidgetViewPager != null){
			headWidgetViewPager.stopAutoScroll();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		McLog.m(this, "onActivityResult");
		switch (requestCode) {
		case REQ_SEARCH:
			if(resultCode == Activity.RESULT_OK){
				// Only a successful search is handled; its chosen channel comes under extra_result
				// and goes straight to gotoChannel. Here data is the result Intent, not the
				// channel list field.
				ChannelSearchActivity.ExtraResult result = (ChannelSearchActivity.ExtraResult)data.getSerializableExtra("extra_result");
				gotoChannel(result.channelName, result.channelId, result.showId);
			}
			break;
		default:
			break;
		}
	}
}

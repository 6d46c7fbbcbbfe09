/*
 * Runs the live channel screen. The top area shows the singer or the video, a pager of panels is
 * switched by a radio-group menu, and an input panel sends chat, flowers and gifts. Channel state
 * lives in the ChannelInnerModule singleton. onResume registers a ChannelListenerImpl so that
 * module's updates redraw the views, and onPause pauses the module and drops the broadcast
 * receiver. User actions pass checkLogin and then send JSON requests through Java2Cpp, some with
 * response callbacks that refresh views. onConfigurationChanged calls doInitVideoWidget, which
 * moves the video widget between the portrait and landscape containers, and login, register and
 * sub-channel screens report back through onActivityResult.
 */
package com.quadania.dudu.ui.home;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.quadania.dudu.R;
import com.quadania.dudu.VideoEngine;
import com.quadania.dudu.app.AppContext;
import com.quadania.dudu.base.DuduActivity;
import com.quadania.dudu.bean.entity.app.SceneListJsonObj;
import com.quadania.dudu.bean.entity.channel.ChannelInfo;
import com.quadania.dudu.bean.entity.channel.PublicChatInfo;
import com.quadania.dudu.bean.entity.channel.SingerInfo;
import com.quadania.dudu.bean.json.DuduJsonUtils;
import com.quadania.dudu.bean.json.RespJson;
import com.quadania.dudu.bean.json.req.inner.CollectChannelReqData;
import com.quadania.dudu.bean.json.req.inner.FollowSingerReqData;
import com.quadania.dudu.bean.json.req.inner.GetAwardFlowerReqData;
import com.quadania.dudu.bean.json.req.inner.GetChannelInfoReqData;
import com.quadania.dudu.bean.json.req.inner.PresentFlowerReqData;
import com.quadania.dudu.bean.json.req.inner.ReportChannelReqData;
import com.quadania.dudu.bean.json.req.inner.SendPublicChatMsgReqData;
import com.quadania.dudu.bean.json.resp.channel.EnterChannelResutlRespObj;
import com.quadania.dudu.bean.json.resp.inner.FollowSingerRespObj;
import com.quadania.dudu.bean.json.resp.inner.GetAwardFlowerRespObj;
import com.quadania.dudu.bean.json.resp.inner.MyFlowerAndCDTimeRespObj;
import com.quadania.dudu.bean.json.resp.inner.RecvSingerTaskCompleteRespObj;
import com.quadania.dudu.bean.json.resp.inner.SendPublicChatMsgRespObj;
import com.quadania.dudu.core.DuduManager;
import com.quadania.dudu.core.jni.Java2Cpp;
import com.quadania.dudu.core.jni.OnCmdAccptCallback2;
import com.quadania.dudu.core.manager.DuduNetMangager;
import com.quadania.dudu.module.engine.VideoWidget;
import com.quadania.dudu.third.umeng.UmengEvents;
import com.quadania.dudu.ui.UIHelper;
import com.quadania.dudu.ui.home.model.IChannelListener;
import com.quadania.dudu.ui.home.model.IEnterChannelCallback;
import com.quadania.dudu.ui.home.module.AnchorModule;
import com.quadania.dudu.ui.home.module.ChannelAnimModule;
import com.quadania.dudu.ui.home.module.ChannelInputModule;
import com.quadania.dudu.ui.home.module.LandModule;
import com.quadania.dudu.ui.home.module.PublicChatModule;
import com.quadania.dudu.ui.home.module.TaskModule;
import com.quadania.dudu.ui.home.widget.AlertHelper;
import com.quadania.dudu.ui.home.widget.FlowerWidget;
import com.quadania.dudu.ui.home.widget.GiftWidget;
import com.quadania.dudu.ui.home.widget.LockWidget;
import com.quadania.dudu.ui.home.widget.MicSortWidget;
import com.quadania.dudu.ui.home.widget.MoreWidget;
import com.quadania.dudu.ui.login.LoginActivity;
import com.quadania.dudu.ui.login.RegisterActivity;
import com.quadania.dudu.ui.module.ChannelInnerModule;
import com.quadania.dudu.ui.module.UserModule;
import com.quadania.dudu.util.AnimationAdapter;
import com.quadania.dudu.util.SystemHelper;
import com.quadania.dudu.util.UtilDateTime;
import com.quadania.dudu.util.UtilDemin;
import com.quadania.dudu.widget.DuduScrollWidget;
import com.quadania.dudu.widget.PopupDialog;
import com.quadania.dudu.widget.dialog.DuduProgressDialog;
import com.quadania.dudu.widget.dialog.DuduToast;
import com.quadania.dudu.widget.dialog.SelectDialog;

import java.util.Locale;

import org.talmerio.mycommons.android.annotation.ViewInject;
import org.talmerio.mycommons.android.annotation.helper.InjectHelper;
import org.talmerio.mycommons.android.log.McLog;
import org.talmerio.mycommons.android.util.McViewUtil;

public class ChannelActivity extends DuduActivity {

	/**
	 * Intent extra key whose value is read back as a Serializable ChannelParam when re-entering
	 * after login and in onEnterChannel.
	 */
	public static final String EXTRA_CHANNEL_PARAM = "channel_param";

	/**
	 * Duration in milliseconds of the title-bar and full-screen-button fade and slide animations.
	 */
	static final int ANIM_DURATION = 200;

	/**
	 * Request codes that tell onActivityResult which launched screen is returning.
	 */
	static final int REQ_SHOW_LOGIN_DIALOG_LOGIN = 101;
	static final int REQ_SHOW_LOGIN_DIALOG_REGITSER = 102;
	static final int REQ_GOTO_SUBCHANNEL = 103;

	AlertHelper alertHelper;

	LandModule landModule;
	AnchorModule anchorModule;
	TaskModule taskModule;
	ChannelInputModule inputModule;
	ChannelAnimModule animModule;
	PublicChatModule chatModule;

	@ViewInject(id = R.id.rg_menu)
	RadioGroup rgMenu;
	@ViewInject(id = R.id.vf_act_channel)
	ViewFlipper vf;
	@ViewInject(id = R.id.dsw)
	DuduScrollWidget dsw;
	@ViewInject(id = R.id.fl_scroll_menu)
	FrameLayout flScrollMenu;

	@ViewInject(id = R.id.btn_back)
	View btnBack;
	@ViewInject(id = R.id.btn_more)
	View btnMore;
	@ViewInject(id = R.id.ll_bottom)
	LinearLayout llButtom;
	@ViewInject(id = R.id.btn_full)
	View btnFull;
	@ViewInject(id = R.id.ll_top)
	LinearLayout llTop;

	@ViewInject(id = R.id.rl_top)
	RelativeLayout rlTop;
	@ViewInject(id = R.id.video_widget)
	VideoWidget videoWidget;
	GestureDetector gestureDetector;
	@ViewInject(id = R.id.frameLayout1)
	FrameLayout frameLayout1;
	@ViewInject(id = R.id.frameLayout2)
	FrameLayout frameLayout2;
	@ViewInject(id = R.id.tv_title)
	TextView tvTitle;
	@ViewInject(id = R.id.tv_channel_id)
	TextView tvChannelId;
	@ViewInject(id = R.id.tv_channel_count)
	TextView tvChannelCount;
	@ViewInject(id = R.id.btn_attention)
	CheckBox btnAttention;
	@ViewInject(id = R.id.tv_mic_flower)
	TextView tvMicFlower;
	@ViewInject(id = R.id.tv_mic_name)
	TextView tvMicName;
	@ViewInject(id = R.id.iv_mic_icon)
	ImageView ivMicIcon;
	@ViewInject(id = R.id.tv_mic_time)
	TextView tvMicTime;
	@ViewInject(id = R.id.iv_get_award)
	ImageView ivGetAwardFlower;
	@ViewInject(id = R.id.rl_anim_container)
	RelativeLayout rlAnimContainer;

	/**
	 * Progress dialog shown while re-entering the channel after a successful login;
	 * ChannelListenerImpl.onEnterChannel dismisses it.
	 */
	Dialog reEnterDialog;
	ChannelInnerModule channelInnerModule;

	/**
	 * Popups are kept in fields so a second tap can dismiss them and orientation changes can close
	 * them; several are rebuilt on every open.
	 */
	PopupDialog dialogLock;
	PopupDialog dialogMore;

	PopupDialog dialogIgnore;
	PopupDialog dialogVerify;
	PopupDialog dialogFlow;
	PopupDialog dialogMicSort;
	PopupDialog dialogGift;
	ProgressDialog progressDialog;
	Handler handler;
	IChannelListener channelListener;
	/**
	 * Id of the channel that was open when the login prompt was last shown.
	 */
	int checkLoginChannelId = 0;

	/**
	 * Whether the top and bottom bars are visible. It starts true, so the first doTitleAnim call
	 * hides them.
	 */
	boolean isTitleShow = true;
	/**
	 * Guards against overlapping award-flower requests. It is cleared by the response, by an
	 * exception, or at once when there is no flower data.
	 */
	boolean isGetAwardFlowerIng = false;

	/**
	 * Registered in onResume and unregistered in onPause, so it reacts only while this screen is
	 * in the foreground. Exit broadcasts close the screen, and network broadcasts rerun the
	 * connectivity check.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.quadania.dudu.action.EXIT_CHANNEL".equals(action)) {
				finish();
			} else if ("com.quadania.dudu.action.NET_CHANGE".equals(action)) {
				checkNet();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display awake for as long as the channel window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.act_channel2);
		init();
		// The first call builds the land module. A null configuration is passed through to it
		// unchanged.
		doInitVideoWidget(null);
	}

	void init() {
		handler = new Handler();
		channelInnerModule = ChannelInnerModule.getInstance();
		InjectHelper.init(this, this);

		rgMenu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Menu buttons sit at even child indices, so child index idx maps to pager page
				// idx/2 (index 4 gives page 2). onChange maps back with viewPos*2.
				View v = rgMenu.findViewById(checkedId);
				int idx = rgMenu.indexOfChild(v);
				dsw.snaptoScreen(idx / 2);
				if (idx == 2) {
					UmengEvents.onEvent("see_anchor_msg");
				} else if (idx == 4) {
					UmengEvents.onEvent("see_anchor_mission");
				}
			}
		});

		dsw.setOnViewChangeListener(new DuduScrollWidget.OnViewChangeListener() {

			@Override
			public void onChange(int viewPos) {
				rgMenu.check(rgMenu.getChildAt(viewPos * 2).getId());
			}
		});

		dsw.setOnScrollListener(new DuduScrollWidget.OnScrollListener() {

			@Override
			public void onScrollChanged() {
				// The tab indicator moves at a third of the pager's scroll, in the opposite sign
				// as scrollTo expects. Scrolling one screen width W shifts it W/3, which is one
				// indicator width as set below.
				flScrollMenu.scrollTo(-dsw.getScrollX() / 3, 0);
			}
		});
		ViewGroup.LayoutParams flScrollMenuLp = flScrollMenu.getChildAt(0).getLayoutParams();
		// The indicator is a third of the screen wide, matching the three pages it tracks.
		flScrollMenuLp.width = AppContext.SCREEN_WIDTH / 3;
		flScrollMenu.getChildAt(0).setLayoutParams(flScrollMenuLp);

		anchorModule = new AnchorModule(findViewById(R.id.vf_zhubo));

		taskModule = new TaskModule(findViewById(R.id.vf_task));
		animModule = new ChannelAnimModule(rlAnimContainer);
		inputModule = new ChannelInputModule(findViewById(R.id.ll_input_panel));
		// The input module is initialised before its callback is attached. The callbacks use
		// landModule, which doInitVideoWidget creates right after init returns.
		inputModule.init();
		inputModule.setOnChannelInputCallback(new ChannelInputModule.OnChannelInputCallback() {

			@Override
			public void onScence() {
				doGift();
			}

			@Override
			public void onFlower() {
				doGiveFlower();
			}

			@Override
			public boolean onChatMsg(String msg) {
				return doSendChatMsg(msg);
			}

			@Override
			public void newFlowerBitmap(Bitmap b) {
				landModule.updateFlowerIcon(b);
			}
		});

		ClickListener clickListener = new ClickListener();
		btnBack.setOnClickListener(clickListener);
		btnMore.setOnClickListener(clickListener);
		rlTop.setOnClickListener(clickListener);
		btnAttention.setOnClickListener(clickListener);
		llButtom.setOnClickListener(clickListener);
		ivGetAwardFlower.setOnClickListener(clickListener);

		alertHelper = new AlertHelper(getWindow().getDecorView(), this);
		chatModule = new PublicChatModule(findViewById(R.id.ll_gongliao));

		// 点击输入面板以外的区域时收起软键盘或表情
		rlAnimContainer.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean ret = false;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					int x = (int) event.getRawX();
					int y = (int) event.getRawY();
					Rect r = new Rect();
					inputModule.getView().getGlobalVisibleRect(r);

					if (!r.contains(x, y)) {
						ret = inputModule.hidenImeOrFace();
					}

					if (!ret) {
						llButtom.getGlobalVisibleRect(r);
						if (r.contains(x, y)) {
							ret = false;
						}
					}
				}
				return ret;
			}
		});

		// The top area is sized to 4:3 against the screen width. A 720-pixel-wide screen gives a
		// 540-pixel-high area.
		UtilDemin.DeminSize size = new UtilDemin.DeminSize();
		size.width = AppContext.SCREEN_WIDTH;
		size.height = AppContext.SCREEN_WIDTH * 3 / 4;
		UtilDemin.setViewSize(rlTop, size);

		// If the channel was left hung by the lock screen, it is resumed after one second, and
		// UnHangchannel handles success or failure.
		if (channelInnerModule.isChannelHang()) {
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					channelInnerModule.onUnHangChannel(activity, new UnHangchannel());
				}
			}, 1000);
		}
		// The listener is created here and registered with the channel module in each onResume.
		channelListener = new ChannelListenerImpl();
	}

	/**
	 * Registers for channel updates and checks the network, which may finish the screen. It then
	 * listens for exit and network broadcasts, schedules the five-second title auto-hide and
	 * redraws all views from the module's state.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		channelInnerModule.onEnterChannel(channelListener);
		checkNet();
		IntentFilter filter = new IntentFilter("com.quadania.dudu.action.EXIT_CHANNEL");
		filter.addAction("com.quadania.dudu.action.NET_CHANGE");
		registerReceiver(receiver, filter);
		delayTitleHiden();
		updateUI();
		landModule.onResume();
	}

	/**
	 * Undoes onResume: it pauses the channel and stops broadcasts. It also detaches the video
	 * frame callback, which updateVideoWidget installs again on resume.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		channelInnerModule.onPauseChannel();
		unregisterReceiver(receiver);
		VideoEngine.getInstance().removeBitmapCallback();
		landModule.onPause();
	}

	/**
	 * Sets up the screen layout for the current orientation. Audio channels are locked to portrait
	 * with the full-screen button hidden. Video channels close any open popups and the keyboard,
	 * let landModule apply the configuration, and then move the video widget into the landscape or
	 * portrait container.
	 */
	void doInitVideoWidget(Configuration config) {
		McLog.m(this, "doInitVideoWidget");
		if (landModule == null) {
			landModule = new LandModule(findViewById(R.id.fl_channel_land), this);
			landModule.init();
			landModule.setOnLandCallback(new LandModule.OnLandCallback() {

				@Override
				public void onSendScence() {
					doGift();
				}

				@Override
				public void onGiveFlower() {
					doGiveFlower();
				}

				@Override
				public void onFav() {
					// Requests the opposite of the stored favourite flag, so each tap toggles it.
					doFav(!channelInnerModule.getCurrentChannelInfo().isFav);
				}

				@Override
				public void onAttention() {
					doAttention(!channelInnerModule.getCurrentSingerInfo().isFollow());
				}

				@Override
				public void onGetAward() {
					doGetAwardFlower();
				}
			});
			btnFull.setOnClickListener(landModule.getFullClickListener());
			animModule.setLandModule(landModule);
		}

		if (!channelInnerModule.isVideoChannel()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			McViewUtil.invisible(btnFull);
			landModule.onConfigurationChanged(null);
		} else {
			// Popups are anchored to the old layout, so they are closed before the orientation
			// switch.
			if (dialogMore != null)
				dialogMore.dismiss();
			if (dialogMicSort != null)
				dialogMicSort.dismiss();
			if (dialogFlow != null)
				dialogFlow.dismiss();
			if (dialogGift != null)
				dialogGift.dismiss();

			inputModule.hidenImeAndEmoji();

			landModule.onConfigurationChanged(config);
			// A view may have only one parent, so the widget is detached before it is added to the
			// new container; addView would otherwise throw.
			ViewGroup vg = (ViewGroup) videoWidget.getParent();
			if (vg != null) {
				vg.removeView(videoWidget);
			}
			if (landModule.isLand()) {
				frameLayout2.addView(videoWidget);
				// Flipper child 1 holds the landscape frame and child 0 the portrait frame.
				vf.setDisplayedChild(1);
			} else {
				frameLayout1.addView(videoWidget);
				vf.setDisplayedChild(0);
				// In portrait, the full-screen button reappears only while the title bar is shown.
				if (isTitleShow)
					McViewUtil.show(btnFull);
			}
			videoWidget.setLand(landModule.isLand());
			landModule.updateUI();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		McLog.m(this, "onConfigurationChanged");
		doInitVideoWidget(newConfig);
	}

	/**
	 * 退出频道
	 * 
	 * @param isSendJson
	 *            是否发送退出频道协议
	 */
	void doExitChannel(boolean isSendJson, boolean isGoback) {
		// For video channels the video engine is torn down first. isGoback leaves through
		// backToDudu, and the views are cleared and the lock popup closed in every case.
		McLog.m(this, "doExitChannel");
		if (channelInnerModule.isVideoChannel()) {
			VideoEngine.getInstance().destory();
		}

		if (isSendJson) {
			channelInnerModule.onExitChannel();
		}
		if (isGoback) {
			backToDudu();
		}
		if (dialogLock != null) {
			dialogLock.dismiss();
		}

		clearData();
	}

	/**
	 * Opens or closes the "more" menu. Setting isTitleShow to true before doTitleAnim makes that
	 * toggle always hide the title bar, so the popup shows below the status bar in its place.
	 */
	void doMore() {
		isTitleShow = true;
		doTitleAnim();
		if (dialogMore == null) {
			dialogMore = new PopupDialog(tvTitle, this, false);
			final MoreWidget mw = new MoreWidget(context);
			mw.setOnMoreWidgetCallback(new MoreWidget.OnMoreWidgetCallback() {

				@Override
				public void onCallback(View v, int idx) {
					dialogMore.dismiss();
					// Item mapping: 0 favourites with the widget's state, 1 sub-channels except in
					// video channels, 2 lock, 3 report, 4 leave with an exit request.
					switch (idx) {
					case 0:
						doFav(mw.isFav());
						break;
					case 1:
						if (channelInnerModule.isVideoChannel()) {
							DuduToast.show("当前直播间无子频道");
						} else {
							startActivityForResult(new Intent(context, SubChannelActivity.class),
									REQ_GOTO_SUBCHANNEL);
						}
						break;
					case 2:
						doLock();
						break;
					case 3:
						doReport();
						break;
					case 4:
						doExitChannel(true, true);
						break;
					default:
						break;
					}
					// Clearing the field after any item makes the next doMore build a fresh popup.
					dialogMore = null;
				}
			});
			int titleOffset = rlTop.getHeight() - llTop.getHeight();
			int height = ViewGroup.LayoutParams.WRAP_CONTENT;
			dialogMore.setContentView(mw, AppContext.SCREEN_WIDTH, height);
			dialogMore.setDismissOnTouchOuter(true);
			dialogMore.getPopupWindow().setAnimationStyle(R.style.PopupDialogAnimUp);
		}

		// The favourite state is copied into the widget on every open, so it matches the channel
		// even when the popup is reused.
		final MoreWidget mw = (MoreWidget) dialogMore.getContentView();
		mw.setFav(channelInnerModule.getCurrentChannelInfo().isFav);

		if (!dialogMore.isShow()) {
			int popupHeight = llTop.getHeight() + SystemHelper.getTitleBarHeight();
			int y = SystemHelper.getTitleBarHeight();
			// Offsetting by the title-bar height places the popup just below the system status
			// bar. When the popup is already showing, the same tap dismisses it instead.
			dialogMore.show(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, y);
		} else {
			dialogMore.dismiss();
		}
	}

	/**
	 * Sends a channel report once logged in. The first choice sends type 1 and the second type 4,
	 * and the success toast appears as soon as the request is sent, with no response awaited.
	 */
	void doReport() {
		if (checkLogin()) {
			SelectDialog sd = new SelectDialog(context, "政治，色情等非法内容", "低俗擦边", "取消");
			sd.setOnSelectCallback(new SelectDialog.OnSelectCallBack() {

				@Override
				public void onSelectFirst(SelectDialog dialog) {
					dialog.getDialog().dismiss();
					sendJson(1);
				}

				@Override
				public void onSelectSecond(SelectDialog dialog) {
					dialog.getDialog().dismiss();
					sendJson(4);
				}

				void sendJson(int type) {
					ReportChannelReqData reqData = new ReportChannelReqData();
					reqData.type = type;
					Java2Cpp.getInstance().sendJsonObj(reqData.makeReqJson());
					DuduToast.show(R.string.report_success);
				}

				@Override
				public void onSelectCancel(SelectDialog dialog) {
					dialog.getDialog().dismiss();
				}
			});
			Dialog dialog = sd.create();
			dialog.show();
		}
	}

	/**
	 * Updates the stored favourite flag before sending the collect request (1 adds, 0 removes). No
	 * response callback is attached, so the local flag is not corrected if the server refuses.
	 */
	void doFav(boolean isFav) {
		if (checkLogin()) {
			channelInnerModule.getCurrentChannelInfo().isFav = isFav;
			CollectChannelReqData reqData = new CollectChannelReqData();
			reqData.channelId = channelInnerModule.getCurrentChannelId();
			reqData.isCollect = isFav ? 1 : 0;
			Java2Cpp.getInstance().sendJsonObj(reqData.makeReqJson());
			landModule.freshUI();
		}
	}

	/**
	 * Toggles isTitleShow and animates to the new state. The top bar slides up by its own height
	 * while fading out, or slides back to 0 while fading in.
	 */
	void doTitleAnim() {
		McLog.m(this, "doTitleAnim");

		McLog.i("isTitleShow = " + isTitleShow);
		isTitleShow = !isTitleShow;
		if (isTitleShow) {
			ViewPropertyAnimator.animate(llTop).translationY(0).alpha(1).setDuration(ANIM_DURATION).start();
		} else {
			ViewPropertyAnimator.animate(llTop).translationY(-llTop.getHeight()).alpha(0).setDuration(ANIM_DURATION)
					.start();
		}

		if (channelInnerModule.isVideoChannel()) {
			// On newer systems the full-screen button fades with a property animation: it is shown
			// before a fade-in and hidden after a fade-out. Older systems switch visibility at
			// once.
			if (SystemHelper.isAbove2_3()) {
				McViewUtil.show(btnFull);
				if (isTitleShow) {
					ViewPropertyAnimator.animate(btnFull).alpha(1).setDuration(ANIM_DURATION)
							.setListener(new AnimatorListenerAdapter() {

								public void onAnimationStart(Animator animation) {
									McViewUtil.show(btnFull);
								};
							}).start();
				} else {
					ViewPropertyAnimator.animate(btnFull).alpha(0).setDuration(ANIM_DURATION)
							.setListener(new AnimatorListenerAdapter() {
								public void onAnimationEnd(Animator animation) {
									McViewUtil.hiden(btnFull);
								};
							}).start();
				}
			} else {
				McViewUtil.showORHiden(btnFull, isTitleShow);
			}
		} else {
			McViewUtil.hiden(btnFull);
		}

		// The bottom bar's visibility is applied only when its slide finishes, so it stays visible
		// while sliding out.
		Animation bottomAnim = AnimationUtils.loadAnimation(context, isTitleShow ? R.anim.bottom_in : R.anim.bottom_out);
		bottomAnim.setAnimationListener(new AnimationAdapter() {
			@Override
			public void onAnimationEnd(Animation animation) {
				McViewUtil.showOrInvisiable(llButtom, isTitleShow);
			}
		});
		llButtom.startAnimation(bottomAnim);
	}

	/**
	 * Opens the flower popup. The order of checks is: a singer on the mic, then login, then not
	 * sending to oneself. Any earlier popup is discarded and a new one is built on each call.
	 */
	void doGiveFlower() {
		// 友盟统计
		UmengEvents.onEvent("flower_click");
		if (!channelInnerModule.haveMic()) {
			DuduToast.show(R.string.no_mic_cant_use);
		} else if (checkLogin()) {
			if (isSingerIsMe()) {
				DuduToast.show("不能送鲜花给自己");
			} else {
				inputModule.hidenImeAndEmoji();
				if (dialogFlow != null) {
					dialogFlow.dismiss();
					dialogFlow = null;
				}
				dialogFlow = new PopupDialog(this);

				final FlowerWidget fw = new FlowerWidget(context);
				fw.setOnFlowerCallback(new FlowerWidget.OnFlowerCallback() {

					@Override
					public void onCallback(final int count) {
						// The mic is checked again because the singer may leave while the popup is
						// open.
						if (!channelInnerModule.haveMic()) {
							DuduToast.show(R.string.no_mic_cant_use);
						} else {

							// 送鲜花的动画
							if (!landModule.isLand()) {
								// In portrait the flower flies from the centre of the top area to
								// the centre of the singer's icon.
								Rect rect1 = new Rect();
								rlTop.getGlobalVisibleRect(rect1);

								Rect rect2 = new Rect();
								ivMicIcon.getGlobalVisibleRect(rect2);

								int[] target1 = { rect1.centerX(), rect1.centerY() };
								int[] target2 = { rect2.centerX(), rect2.centerY() };
								View view = findViewById(R.id.iv_flower2);
								animModule.doFlower2SingerAnim2(view, target1, target2);
							} else {
								View view = findViewById(R.id.tv_channel_land_flower);
								int[] target1 = new int[2];
								view.getLocationOnScreen(target1);
								// The landscape targets swap the stored screen dimensions: y is
								// SCREEN_WIDTH minus the view height, and the second target is
								// (SCREEN_HEIGHT/2, SCREEN_WIDTH/2).
								target1[1] = AppContext.SCREEN_WIDTH - view.getHeight();

								int[] target2 = { AppContext.SCREEN_HEIGHT / 2, AppContext.SCREEN_WIDTH / 2 };
								animModule.doFlower2SingerAnimInLand(view, target1, target2);
							}

							// 发包
							PresentFlowerReqData reqData = new PresentFlowerReqData();
							// One present request per widget callback, carrying the count the user
							// chose.
							reqData.flowerNum = count;
							Java2Cpp.getInstance().sendJsonObj(reqData.makeReqJson());
						}
					}
				});
				boolean isLand = landModule.isLand();
				// The background is decoded only to read its width, which sizes the landscape
				// popup; it is recycled right after.
				Bitmap bg = BitmapFactory.decodeResource(getResources(), R.drawable.gongliao_bottom_bg2);
				dialogFlow.setContentView(fw, isLand ? bg.getWidth() : ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				bg.recycle();
				dialogFlow.setDismissOnTouchOuter(true);
				dialogFlow.getPopupWindow().setAnimationStyle(R.style.PopupDialogAnimDown);

				if (!dialogFlow.isShow()) {
					dialogFlow.show(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				} else {
					dialogFlow.dismiss();
				}
			}
		}
	}

	/**
	 * Opens the gift popup with the same mic, login and self checks as flowers. It is centred in
	 * landscape with the width of the gift background, and bottom-aligned at full width in
	 * portrait.
	 */
	void doGift() {
		if (!channelInnerModule.haveMic()) {
			DuduToast.show(R.string.no_mic_cant_use);
		} else if (checkLogin()) {
			if (isSingerIsMe()) {
				DuduToast.show("不能送礼物给自己");
			} else {
				if (dialogGift != null) {
					dialogGift.dismiss();
					dialogGift = null;
				}
				inputModule.hidenImeAndEmoji();
				dialogGift = new PopupDialog(this);
				final GiftWidget gw = new GiftWidget(context);
				gw.setOnGiftCallback(new GiftWidget.OnGiftCallback() {
					@Override
					public void onCallback() {
						dialogGift.dismiss();
					}
				});
				gw.setActivity(this);
				boolean isLand = landModule.isLand();
				if (isLand) {
					Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.gift_bg_1);
					dialogGift.setContentView(gw, b.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
					b.recycle();
				} else {
					dialogGift.setContentView(gw, ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
				}
				dialogGift.setDismissOnTouchOuter(true);
				dialogGift.getPopupWindow().setAnimationStyle(R.style.PopupDialogAnimDown);

				if (!dialogGift.isShow()) {
					if (isLand) {
						dialogGift.show(Gravity.CENTER, 0, 0);
					} else {
						dialogGift.show(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}
				} else {
					dialogGift.dismiss();
				}
			}
		}
	}

	/**
	 * Hangs the channel on every call and then toggles a lock popup that fills the screen below
	 * the title bar. Unlock resumes the channel through UnHangchannel, and back leaves without
	 * sending an exit request.
	 */
	void doLock() {
		if (checkLogin()) {
			channelInnerModule.onHangChannel();
			if (dialogLock == null) {
				dialogLock = new PopupDialog(tvTitle, this, false);
				final LockWidget lw = new LockWidget(context);
				lw.setOnLockWidgetCallback(new LockWidget.OnLockWidgetCallback() {

					@Override
					public void onUnLock() {
						dialogLock.dismiss();
						channelInnerModule.onUnHangChannel(activity, new UnHangchannel());
					}

					@Override
					public void onBack() {
						dialogLock.dismiss();
						doExitChannel(false, true);
					}
				});
				int h = AppContext.SCREEN_HEIGHT - SystemHelper.getTitleBarHeight();
				dialogLock.setContentView(lw, AppContext.SCREEN_WIDTH, h);
			}
			if (!dialogLock.isShow()) {
				dialogLock.show(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			} else {
				dialogLock.dismiss();
			}
		}
	}

	/**
	 * Mic-order popup, used only in non-video channels. It fills the area under the bottom bar:
	 * with a 1280-pixel screen and the bar's bottom at 900, it is 380 pixels high and placed at y
	 * 900.
	 */
	void doMicSort() {
		if (channelInnerModule.isVideoChannel()) {
			return;
		}
		if (dialogMicSort != null) {
			dialogMicSort.dismiss();
		}
		dialogMicSort = new PopupDialog(this);
		MicSortWidget msw = new MicSortWidget(context);
		msw.updateUI();
		Rect r = new Rect();
		llButtom.getGlobalVisibleRect(r);
		int y = AppContext.SCREEN_HEIGHT - r.bottom;
		dialogMicSort.setContentView(msw, ViewGroup.LayoutParams.MATCH_PARENT, y);
		dialogMicSort.setDismissOnTouchOuter(true);
		dialogMicSort.show(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, r.bottom);
	}

	/**
	 * Requests award flowers, or hides both award icons when the module has no flower data. The
	 * fly-to animation from the flower button towards the singer icon runs in either case.
	 */
	void doGetAwardFlower() {
		if (isGetAwardFlowerIng) {
			return;
		}
		isGetAwardFlowerIng = true;

		MyFlowerAndCDTimeRespObj respObj = channelInnerModule.getFlowerAndCDTime();
		if (respObj != null) {
			GetAwardFlowerReqData reqData = new GetAwardFlowerReqData();
			Java2Cpp.getInstance().sendJsonObj(reqData.makeReqJson(), new OnCmdAccptCallback2() {

				@Override
				public void onRespJson(RespJson respJson) {
					isGetAwardFlowerIng = false;
					String msg = "领取鲜花失败";
					if (respJson.isSuccess()) {
						GetAwardFlowerRespObj respObj = DuduJsonUtils.respJson2JsonObj(respJson,
								GetAwardFlowerRespObj.class);
						// A successful response reports how many flowers were received and how
						// many remain in the basket; any other response keeps the failure text.
						msg = String.format(Locale.getDefault(), "您已成功领取%d朵鲜花\n当前花篮剩余%d朵鲜花", respObj.getFlowerNum,
								respObj.restFlowerNum);
					}
					DuduToast.show(msg);
				}

				@Override
				public void onException(Exception e) {
					super.onException(e);
					isGetAwardFlowerIng = false;
				}
			});
		} else {
			isGetAwardFlowerIng = false;
			McViewUtil.invisible(ivGetAwardFlower);
			landModule.showGetAwardIcon(false);
		}

		Rect rect1 = new Rect();
		inputModule.getBtnFlowerGlobalVisibleRect(rect1);
		Rect rect2 = new Rect();
		ivMicIcon.getGlobalVisibleRect(rect2);
		int[] target1 = { rect1.centerX(), rect1.centerY() };
		int[] target2 = { rect2.centerX(), rect2.centerY() };
		animModule.doGetAwardFlower2MeAnim(ivGetAwardFlower, target1, target2);
	}

	/**
	 * isAtt is the desired follow state. When not logged in, or when following oneself,
	 * updateAttention resets the checkbox the click already toggled. The local flag is set before
	 * sending, and the server's value replaces it on success.
	 */
	void doAttention(final boolean isAtt) {
		if (!checkLogin()) {
			updateAttention();
		} else {
			if (!channelInnerModule.haveMic()) {
				DuduToast.show(R.string.no_mic_cant_use);
			} else if (isSingerIsMe()) {
				DuduToast.show("不能关注自己");
				updateAttention();
			} else {
				FollowSingerReqData reqData = new FollowSingerReqData();
				SingerInfo info = channelInnerModule.getCurrentSingerInfo();
				if (info != null) {
					reqData.singerId = info.duDuId;
				}
				reqData.isFollow = isAtt ? 1 : 0;
				channelInnerModule.getCurrentSingerInfo().isFollow = reqData.isFollow;
				Java2Cpp.getInstance().sendJsonObj(reqData.makeReqJson(), new OnCmdAccptCallback2() {

					@Override
					public void onRespJson(RespJson respJson) {
						if (respJson.isSuccess()) {
							FollowSingerRespObj respObj = DuduJsonUtils.respJson2JsonObj(respJson,
									FollowSingerRespObj.class);
							channelInnerModule.getCurrentSingerInfo().isFollow = respObj.isFollow;
							// The response can arrive after the screen is gone, so views are
							// touched only when canUpdateUI allows.
							if (canUpdateUI()) {
								updateAttention();
							}
							DuduToast.show(respObj.isFollow == 1 ? "关注成功" : "取消关注成功 ");
							UserModule.getInstance().updateMyFollowList();
						} else {
							DuduToast.show("关注失败 ");
						}
					}
				});
			}
		}
	}

	/**
	 * Returns true once a non-empty message has been sent, whatever the later response. It returns
	 * false when not logged in or the text is empty, and a failed response shows the server's
	 * error text.
	 */
	boolean doSendChatMsg(String text) {
		boolean sent = false;
		// 友盟统计
		UmengEvents.onEvent("send_msg");

		if (checkLogin()) {
			if (TextUtils.isEmpty(text)) {
				DuduToast.show(R.string.no_input_text);
			} else {
				chatModule.setLvInTouch(false);
				inputModule.hidenImeAndEmoji();
				SendPublicChatMsgReqData reqData = new SendPublicChatMsgReqData();
				reqData.text = text;
				Java2Cpp.getInstance().sendJsonObj(reqData.makeReqJson(), new OnCmdAccptCallback2() {

					@Override
					public void onRespJson(RespJson respJson) {
						if (!respJson.isSuccess()) {
							SendPublicChatMsgRespObj respObj = DuduJsonUtils.respJson2JsonObj(respJson,
									SendPublicChatMsgRespObj.class);
							DuduToast.show(respObj.errStr);
						}
					}
				});
				sent = true;
			}
		}
		return sent;
	}

	/**
	 * Returns at once. When the user is not logged in it records the channel id and shows a
	 * register/login/cancel prompt, and the outcome arrives later through onActivityResult.
	 */
	boolean checkLogin() {
		boolean loggedIn = false;
		if (UIHelper.checkLogin()) {
			loggedIn = true;
		} else {
			checkLoginChannelId = channelInnerModule.getCurrentChannelInfo().channelId;
			SelectDialog sd = new SelectDialog(context, "注册", "登录", "取消");
			sd.setOnSelectCallback(new SelectDialog.OnSelectCallBack() {

				@Override
				public void onSelectFirst(SelectDialog dialog) {
					dialog.getDialog().dismiss();
					Intent it = new Intent(context, RegisterActivity.class);
					startActivityForResult(it, REQ_SHOW_LOGIN_DIALOG_REGITSER);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}

				@Override
				public void onSelectSecond(SelectDialog dialog) {
					dialog.getDialog().dismiss();
					Intent it = new Intent(context, LoginActivity.class);
					startActivityForResult(it, REQ_SHOW_LOGIN_DIALOG_LOGIN);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}

				@Override
				public void onSelectCancel(SelectDialog dialog) {
					dialog.getDialog().dismiss();
				}
			});
			Dialog dialog = sd.create();
			dialog.show();
		}
		return loggedIn;
	}

	boolean isSingerIsMe() {
		// Compares the current singer's id with the logged-in user's id.
		return channelInnerModule.getCurrentSingerInfo().duDuId == UserModule.getInstance().getMainCharInfoObj().duDuId;
	}

	/**
	 * Hides the bars after five seconds, but only if they are showing when scheduled.
	 */
	void delayTitleHiden() {
		if (isTitleShow) {
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					doTitleAnim();
				}
			}, 5000);
		}
	}

	void updateUI() {
		updateVideoWidget();
		updateAttention();
		updateMicFlower();
		chatModule.updateUI();
	}

	/**
	 * Video channels feed decoded frames to the widget. Otherwise the callback is removed and a
	 * default image shown; the widget stays in the layout as invisible either way.
	 */
	void updateVideoWidget() {
		boolean isVedioChannel = channelInnerModule.isVideoChannel();
		McViewUtil.showOrInvisiable(videoWidget, isVedioChannel);
		if (isVedioChannel) {
			VideoEngine.getInstance().setOnBitmapCallback(new VideoEngine.OnBitmapCallback() {

				@Override
				public void onCallback(Bitmap bitmap) {
					videoWidget.updateVedio(bitmap);
				}
			});
		} else {
			VideoEngine.getInstance().removeBitmapCallback();
			videoWidget.updateDefault();
		}
	}

	void updateAttention() {
		SingerInfo info = channelInnerModule.getCurrentSingerInfo();
		// Only a follow value of 1 counts as followed.
		boolean attention = info.isFollow == 1 ? true : false;
		btnAttention.setText(attention ? "已关注" : "加关注");
		btnAttention.setChecked(attention);
		// The follow button is hidden when nobody is on the mic.
		McViewUtil.showORHiden(btnAttention, channelInnerModule.haveMic());
		landModule.freshUI();
	}

	void updateMicFlower() {
		final SingerInfo info = channelInnerModule.getCurrentSingerInfo();
		tvMicFlower.setText(info.flowerNum + "");
		anchorModule.updateFlower(info.flowerNum + "");
		McViewUtil.showOrInvisiable(tvMicFlower, channelInnerModule.haveMic());
	}

	/**
	 * Resets singer, channel and input views after leaving, and resets the "more" widget if it was
	 * ever built.
	 */
	void clearData() {
		McLog.m(this, "clearData");
		chatModule.setLvInTouch(false);
		updateMicFlower();
		tvMicTime.setText("");
		tvMicTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		tvChannelId.setText("");
		tvTitle.setText("");
		inputModule.clearInputText();
		if (dialogMore != null) {
			MoreWidget mw = (MoreWidget) dialogMore.getContentView();
			mw.resetUI();
		}
	}

	/**
	 * Without a network connection the channel is exited and the screen closed. This runs on
	 * resume and on each network-change broadcast.
	 */
	void checkNet() {
		boolean isAvailable = DuduNetMangager.getInstance().isAvailable();
		if (!isAvailable) {
			DuduManager.getInstance().exitChannel();
			finish();
		}
	}

	public void backToDudu() {
		McLog.m(this, "backToDudu");
		UmengEvents.onEvent("back_channel");
		// Calls the superclass handler directly, skipping the overridden back logic below.
		super.onBackPressed();
	}

	/**
	 * Back first closes the keyboard or emoji panel, then leaves landscape, and only then leaves
	 * the channel.
	 */
	@Override
	public void onBackPressed() {
		boolean isHiden = inputModule.hidenImeOrFace();
		if (!isHiden) {
			if (landModule.isLand()) {
				landModule.toggle();
			} else {
				backToDudu();
			}
		}
	}

	/**
	 * A successful login re-enters the channel with the original intent parameter behind a
	 * progress dialog. A successful registration chains into the login screen. A chosen
	 * sub-channel is entered, the views refreshed and the channel info requested again.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		McLog.m(this, "onActivityResult");
		switch (requestCode) {
		case REQ_SHOW_LOGIN_DIALOG_LOGIN:
			if (resultCode == RESULT_OK) {
				reEnterDialog = DuduProgressDialog.makeDuduProgressDialog(context, "正在重新进入频道，请稍后");
				reEnterDialog.show();
				ChannelParam hp = (ChannelParam) getIntent().getSerializableExtra(EXTRA_CHANNEL_PARAM);
				channelInnerModule.onTryEnterChannel(activity, hp, new UnHangchannel());
			}
			break;
		case REQ_SHOW_LOGIN_DIALOG_REGITSER:
			if (resultCode == RESULT_OK) {
				Intent it = new Intent(context, LoginActivity.class);
				startActivityForResult(it, REQ_SHOW_LOGIN_DIALOG_LOGIN);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			break;
		case REQ_GOTO_SUBCHANNEL:
			if (resultCode == RESULT_OK) {
				channelInnerModule.onEnterSubchannel();
				updateUI();
				Java2Cpp.getInstance().sendJsonObj(new GetChannelInfoReqData().makeReqJson());
			}
		default:
			break;
		}
	}

	/**
	 * Callback shared by unhang and re-enter. Success re-registers the channel listener and
	 * restores the video feed; failure shows the message and leaves with an exit request.
	 */
	class UnHangchannel implements IEnterChannelCallback {

		public void onSuccess(EnterChannelResutlRespObj obj) {
			channelInnerModule.onReEnterChannel(channelListener);
			updateVideoWidget();
		}

		public void onFail(String msg) {
			DuduToast.show(msg);
			doExitChannel(true, true);
		}
	};

	/**
	 * Dispatches clicks by comparing the clicked view with the injected fields.
	 */
	class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v == btnBack) {
				backToDudu();
			} else if (v == btnMore) {
				doMore();
			} else if (v == rlTop) {
				doTitleAnim();
			} else if (v == btnAttention) {
				// The checkbox has already toggled when the click arrives, so isChecked is the
				// requested new state.
				doAttention(btnAttention.isChecked());
			} else if (v == llButtom) {
				doMicSort();
			} else if (v == ivGetAwardFlower) {
				doGetAwardFlower();
			}
		}
	};

	@Override
	public boolean isUseNetError() {
		// Returns false for the base class's network-error hook; this screen runs its own check in
		// checkNet.
		return false;
	}

	/**
	 * Receives channel-module events, and each method redraws the part of the screen the event
	 * concerns.
	 */
	class ChannelListenerImpl implements IChannelListener {

		@Override
		public void onEnterChannel() {
			if (reEnterDialog != null && reEnterDialog.isShowing()) {
				reEnterDialog.dismiss();
			}
			updateVideoWidget();
			Intent it = getIntent();
			if (it != null) {
				ChannelParam hp = (ChannelParam) it.getSerializableExtra(EXTRA_CHANNEL_PARAM);
				if (hp != null) {
					if (hp.isInvite()) {
						int inviteSingerId = hp.inviteSingerId;
						channelInnerModule.getCurrentChannelId();
					}
				}
			}
		}

		@Override
		public void onUpdateUser() {
			McLog.m(this, "onUpdateUser");
		}

		@Override
		public void onUpdateChatInfo(boolean needGotoLast) {
			McLog.m(this, "onUpdateChatInfo");
			chatModule.updateUI(needGotoLast);
		}

		@Override
		public void onClearChatInfo() {
			McLog.m(this, "onClearChatInfo");
			chatModule.clearUI();
		}

		@Override
		public void onUpdateChannelInfo() {
			McLog.m(this, "onUpdateChannelInfo");
			ChannelInfo info = ChannelInnerModule.getInstance().getCurrentChannelInfo();
			tvTitle.setText(info.name);
			tvChannelId.setText(info.showId + "");
			McViewUtil.showOrInvisiable(tvChannelId, !TextUtils.isEmpty(info.showId + ""));
			tvChannelCount.setText(info.onLineSize + "");
			McViewUtil.showOrInvisiable(tvChannelCount, !TextUtils.isEmpty(info.onLineSize + ""));
		}

		@Override
		public void onUpdateSingerInfo() {
			McLog.m(this, "onUpdateSingerInfo");
			// With a singer on the mic, shows the flower count, name and picture. The picture is
			// decoded from a local file path when micPic is set, otherwise a default background is
			// used. Without a singer, these views are blanked.
			SingerInfo info = channelInnerModule.getCurrentSingerInfo();
			boolean isVideo = channelInnerModule.isVideoChannel();
			if (channelInnerModule.haveMic()) {
				tvMicFlower.setText(info.flowerNum + "");
				McViewUtil.show(tvMicFlower);
				tvMicName.setText(info.displayName);
				if (TextUtils.isEmpty(info.micPic)) {
					rlTop.setBackgroundResource(channelInnerModule.haveMic() ? R.drawable.shangmai1
							: R.drawable.shangmai2);
				} else {
					Bitmap bitmap = BitmapFactory.decodeFile(info.micPic);
					rlTop.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
				}
				anchorModule.updateUI();
			} else {
				tvMicTime.setText("");
				tvMicFlower.setText("");
				tvMicName.setText("");
				McViewUtil.invisible(tvMicFlower);
				rlTop.setBackgroundResource(R.drawable.shangmai2);
				anchorModule.clearUI();
			}
			// Video channels show a fixed remaining-time text, and other channels show the
			// singer's countdown.
			if (isVideo) {
				tvMicTime.setText(R.string.tv_remain_time_vedio);
				tvMicTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			} else {
				onUpdateSingerTime();
			}

			updateAttention();
		}

		/**
		 * Non-video channels show nothing for a time of 0, otherwise the formatted time with an
		 * icon. Without a singer on the mic the field is cleared whatever the time.
		 */
		@Override
		public void onUpdateSingerTime() {
			if (!channelInnerModule.isVideoChannel()) {
				SingerInfo info = channelInnerModule.getCurrentSingerInfo();
				if (0 == info.time) {
					tvMicTime.setText("");
					tvMicTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				} else {
					tvMicTime.setText(UtilDateTime.formatTime2(info.time));
					tvMicTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mic_time, 0, 0, 0);
				}
			}
			if (!channelInnerModule.haveMic()) {
				tvMicTime.setText("");
				tvMicTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
		}

		@Override
		public void onFlackFlower() {
		}

		/**
		 * The mic list is redrawn only while its popup is open.
		 */
		@Override
		public void onUpdateMicList() {
			if (dialogMicSort != null && dialogMicSort.isShow()) {
				MicSortWidget msw = (MicSortWidget) dialogMicSort.getContentView();
				msw.updateUI();
			}
		}

		@Override
		public void onUpdateMarquee(PublicChatInfo info) {
			animModule.startMarqee(info);
		}

		@Override
		public void onUpdateEffect(SceneListJsonObj.SceneListJsonObjItem item) {
			animModule.showSpecialScene(item);
		}

		/**
		 * Updates the open flower popup's available count. The award icons show only when the
		 * module reports a non-zero award count.
		 */
		@Override
		public void onFlowerCountChange() {
			inputModule.onFlowerCountChange();
			MyFlowerAndCDTimeRespObj respObj = ChannelInnerModule.getInstance().getFlowerAndCDTime();
			if (dialogFlow != null && dialogFlow.isShow()) {
				FlowerWidget fw = (FlowerWidget) dialogFlow.getContentView();
				if (respObj != null) {
					fw.setFlowerCanGiveNum(respObj.currentFlowerNum);
				}
			}
			boolean hasAward = respObj != null && 0 != respObj.awardFlowerNum;
			McViewUtil.showOrInvisiable(ivGetAwardFlower, hasAward);
			landModule.showGetAwardIcon(hasAward);
			landModule.onFlowerCountChange();
		}

		@Override
		public void onUpdateTask() {
			taskModule.updateUI();
		}

		@Override
		public void onUpdateTasKComplete() {
			// Only completed tasks of type 2 become a marquee message; other types are ignored.
			RecvSingerTaskCompleteRespObj respOjb = channelInnerModule.getRecvSingerTaskCompleteRespObj();
			if (respOjb.taskType == 2) {
				PublicChatInfo info = PublicChatInfo.parseRecvSingerTaskCompleteRespObj(respOjb);
				animModule.startMarqee(info);
			}

		}
	}
}

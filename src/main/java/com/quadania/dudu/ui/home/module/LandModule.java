/*
 * Controls the channel activity's landscape full-screen mode. It tracks the orientation in a
 * static isLand flag, the user's rotation lock, and the system auto-rotate setting. The exit and
 * full-screen buttons request sensor landscape or portrait and enable an OrientationEventListener.
 * That listener, created in onConfigurationChanged, disables itself once the device is physically
 * turned to match, and hands orientation back to the system if auto-rotate is on. Taps on the
 * video frame slide the overlay panels in or out, and vertical swipes step the music volume.
 * onConfigurationChanged must run before toggle, doLock or fullClickListener, which all use
 * eventListener. onResume and onPause register and unregister the auto-rotate observer.
 */
package com.quadania.dudu.ui.home.module;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.quadania.dudu.R;
import com.quadania.dudu.app.AppContext;
import com.quadania.dudu.base.BaseModule;
import com.quadania.dudu.bean.json.resp.inner.MyFlowerAndCDTimeRespObj;
import com.quadania.dudu.third.umeng.UmengEvents;
import com.quadania.dudu.ui.UIHelper;
import com.quadania.dudu.ui.home.ChannelActivity;
import com.quadania.dudu.ui.module.ChannelInnerModule;
import com.quadania.dudu.util.SystemHelper;

import org.talmerio.mycommons.android.annotation.OnClick;
import org.talmerio.mycommons.android.annotation.ViewInject;
import org.talmerio.mycommons.android.annotation.helper.InjectHelper;
import org.talmerio.mycommons.android.log.McLog;
import org.talmerio.mycommons.android.util.McViewUtil;

public class LandModule extends BaseModule{
	
	/**
	 * Animation length in milliseconds for sliding the overlay panels.
	 */
	static final int ANIM_DURATION = 200;

	@ViewInject(id = R.id.frameLayout2)
	FrameLayout frameLayout2;
	
	@ViewInject(id = R.id.ll_channel_land_left)
	LinearLayout llLandLeft;
	
	@ViewInject(id = R.id.ll_channel_land_right)
	LinearLayout llLandRight;
	
	@ViewInject(id = R.id.ll_channel_land_menu)
	LinearLayout llLandMenu;
	
    @ViewInject(R.id.tv_channel_land_flower)
    ImageView tvFlower;
    
    @ViewInject(R.id.iv_get_award_land)
	ImageView ivGetAwardLand;
    
    @ViewInject(R.id.tv_channel_land_exit)
	TextView tvExitFull;
    
    @ViewInject(R.id.tv_channel_land_lock)
	TextView tvExitLock;

    @ViewInject(R.id.tv_channel_land_fav)
	TextView tvLandFav;

    @ViewInject(R.id.tv_channel_land_attention)
	TextView tvLandAttention;

    @ViewInject(R.id.tv_channel_land_gift)
	ImageView tvGift;

    @ViewInject(R.id.tv_land_flower_cd_num)
	TextView tvFlowerCdNum;
	
	ChannelActivity activity;
	OnLandCallback onLandCallback;
	/**
	 * Static, so all instances share it and isLandStatic can read it without an instance.
	 */
	static boolean isLand;
	boolean isLock = false;
	/**
	 * Mirrors the system auto-rotate setting; the settings observer keeps it up to date.
	 */
	boolean isSystemRatotion = false;
	OrientationEventListener eventListener = null;
	
	/**
	 * Whether the overlay panels are in view; doIconAnim flips it on every call.
	 */
	boolean isIconShow = true;
	/**
	 * Last value passed to showGetAwardIcon; on the pre-animation path it also decides whether the
	 * award icon shows.
	 */
	boolean isGetAward = false;

	public interface OnLandCallback {
		void onGiveFlower();
		void onGetAward();
		void onFav();
		void onAttention();
		void onSendScence();
	}
	
	@OnClick({R.id.tv_channel_land_fav, R.id.tv_channel_land_attention, R.id.tv_channel_land_exit
		, R.id.tv_channel_land_lock, R.id.tv_channel_land_gift, R.id.tv_channel_land_flower
		, R.id.frameLayout2
		, R.id.iv_get_award_land})
	View.OnClickListener onClickListener = new View.OnClickListener(){

		public void onClick(View v) {
			switch(v.getId()){
			case R.id.frameLayout2:
				doIconAnim();
				break;
			case R.id.tv_channel_land_fav:
				if(null != onLandCallback){
					onLandCallback.onFav();
				}
				break;
			case R.id.tv_channel_land_attention:
				if(null != onLandCallback){
					onLandCallback.onAttention();
				}
				break;
			case R.id.tv_channel_land_exit://退出全屏直播
				toggle();
				// Clearing the lock lets the next onConfigurationChanged take isLand from the real
				// configuration instead of forcing landscape.
				isLock = false;
				break;
			case R.id.tv_channel_land_lock:
				doLock();
				break;
			case R.id.tv_channel_land_gift:
				if(onLandCallback != null){
					onLandCallback.onSendScence();
				}
				break;
			case R.id.tv_channel_land_flower:
				if(onLandCallback != null){
					onLandCallback.onGiveFlower();
				}
				break;
			case R.id.iv_get_award_land:
				if(onLandCallback != null){
					onLandCallback.onGetAward();
				}
				break;
				
			}
		}
		
	};
	View.OnClickListener fullClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			isLand = !isLand;
			if (isLand) {
				UmengEvents.onEvent("channel_full_screen");
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
				// Both branches enable the listener so it can release the forced orientation once
				// the device is turned to match.
				eventListener.enable();
			} else {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
				eventListener.enable();
			}
	    	McLog.e("isLand = " + isLand);
		}
		
	};
	
	public LandModule(View view, ChannelActivity activity) {
		super(view);
		this.activity = activity;
	}

	@Override
	public void init() {
		InjectHelper.init(this, view);
		frameLayout2.setLongClickable(true);
		frameLayout2.setOnTouchListener(onTouchListener);
	}
	
	void doIconAnim(){
		McLog.i("isIconShow = " + isIconShow);
		// On newer systems the panels slide off-screen by their own width or height; the menu
		// moves by llLandRight's height. Older systems only switch visibility.
		if(SystemHelper.isAbove2_3()){
			if(isIconShow){
				ViewPropertyAnimator.animate(llLandLeft).translationX(-llLandLeft.getWidth())
				.setDuration(ANIM_DURATION).start();
				ViewPropertyAnimator.animate(llLandRight).translationX(llLandRight.getWidth())
				.setDuration(ANIM_DURATION).start();
				ViewPropertyAnimator.animate(llLandMenu).translationY(llLandRight.getHeight())
				.setDuration(ANIM_DURATION).start();
				ViewPropertyAnimator.animate(ivGetAwardLand).translationY(ivGetAwardLand.getHeight())
				.setDuration(ANIM_DURATION).start();
			}else{
				ViewPropertyAnimator.animate(llLandLeft).translationX(0)
				.setDuration(ANIM_DURATION).start();
				ViewPropertyAnimator.animate(llLandRight).translationX(0)
				.setDuration(ANIM_DURATION).start();
				ViewPropertyAnimator.animate(llLandMenu).translationY(0)
				.setDuration(ANIM_DURATION).start();
				ViewPropertyAnimator.animate(ivGetAwardLand).translationY(0)
				.setDuration(ANIM_DURATION).start();
			}
			// On this path the flag flips after the animations start; on the older path it flips
			// first so showORHiden receives the new state.
			isIconShow = !isIconShow;
		}else{
			isIconShow = !isIconShow;
			McViewUtil.showORHiden(llLandLeft, isIconShow);
			McViewUtil.showORHiden(llLandRight, isIconShow);
			McViewUtil.showORHiden(llLandMenu, isIconShow);
			// The award icon appears only when the panels are shown and the award flag is set.
			McViewUtil.showORHiden(ivGetAwardLand, isIconShow && isGetAward);
		}
	}
	
	/**
	 * Locking disables the listener and forces sensor landscape. Unlocking returns control to the
	 * system only when auto-rotate is on, then re-enables the listener.
	 */
	void doLock(){
		isLock = !isLock;
		if(isLock){
			eventListener.disable();
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}else{
			if (isSystemRatotion) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}
			eventListener.enable();
		}
		freshUI();
	}
	
	public void showGetAwardIcon(boolean isShow){
		this.isGetAward = isShow;
		McLog.e("isShow = " + isShow);
		if(SystemHelper.isAbove2_3()){
			// isGetAward was just set to isShow, so both branches pass isShow; invisibility keeps
			// the icon's layout space.
			McViewUtil.showOrInvisiable(ivGetAwardLand, isShow);
		}else{
			McViewUtil.showOrInvisiable(ivGetAwardLand, isShow && isGetAward);
		}
	}
	

	/**
	 * Updates the same count badge as the portrait input bar; with no login or no data the badge
	 * is left as it was.
	 */
	public void onFlowerCountChange() {
		if(UIHelper.checkLogin()){
			MyFlowerAndCDTimeRespObj respObj = ChannelInnerModule.getInstance().getFlowerAndCDTime();
			if(respObj != null){
				//设置鲜花数量
				if(respObj.currentFlowerNum == 0){
					tvFlowerCdNum.setBackgroundResource(R.drawable.ic_flower_cd_bg0);
				}else{
					tvFlowerCdNum.setBackgroundResource(R.drawable.ic_flower_cd_bg1);
				}
				tvFlowerCdNum.setText(respObj.currentFlowerNum+"");
				McViewUtil.show(tvFlowerCdNum);
			}
		}
	}


	/**
	 * A null b clears the icon.
	 */
	public void updateFlowerIcon(Bitmap b) {
		tvFlower.setImageBitmap(b);
	}

	public void onConfigurationChanged(Configuration config) {
		// A null config falls back to the activity's current configuration.
		if(config == null){
			config = activity.getResources().getConfiguration();
		}
		// Created once, lazily; later calls reuse the same listener.
		if(eventListener == null){
			eventListener = new OrientationEventListener(context) {
				@Override
				public void onOrientationChanged(int orientation) {
					McLog.e("orientation = " + orientation);
					// 45–135 and 225–315 degrees mean the device is held sideways, for example 90.
					// When landscape is the target, the listener stops and, if auto-rotate is on,
					// orientation goes back to the system.
					if(
							(orientation >= 45 && orientation <=135)
							||(orientation >= 225 && orientation <= 315))
					{
						if (isLand) {
							eventListener.disable();
							if (isSystemRatotion) {
								activity
										.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
							}
						}
					} else if ((orientation < 45
							|| orientation > 315 ||
							(orientation > 135&&orientation<225))
							&& !isLand) {
						eventListener.disable();
						if (isSystemRatotion) {
							activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
						}
					}
				}
			};
		}
		
		// While locked, the mode stays landscape whatever the configuration reports.
		if(isLock){
			isLand = true;
		}else{
			isLand = config.orientation == Configuration.ORIENTATION_LANDSCAPE;
		}
		McLog.e("isLand = " + isLand);
		McLog.e("isLock = " + isLock);
		if(isLand){
			UmengEvents.onEvent("channel_full_screen");
		}
	}
	
	public void toggle(){
		isLand = !isLand;
		if (isLand) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			eventListener.enable();
		} else {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			eventListener.enable();
		}
	}
	
	/**
	 * Forcing isIconShow to false makes doIconAnim show the panels and set the flag to true. After
	 * 2000 ms they hide again unless a tap has already hidden them.
	 */
	public void updateUI(){
		setFullScreen(isLand);
		isIconShow = false;
		doIconAnim();
		view.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(isIconShow){
					doIconAnim();
				}
			}
		}, 2000);
		freshUI();
	}

	/**
	 * Reads the current channel and singer info without null checks, so both must be available.
	 * The favourite, follow and lock labels and their top icons are chosen from the current state.
	 */
	public void freshUI() {
		ChannelInnerModule innerModule = ChannelInnerModule.getInstance();
		boolean isFav = innerModule.getCurrentChannelInfo().isFav;
		int top = 0;
		String text = "";
		//收藏频道
		if(isFav){
			text = "取消收藏";
			top = R.drawable.ic_channel_land__fav;
		}else{
			top = R.drawable.ic_channel_land__unfav;
			text = "收藏频道";
		}
		tvLandFav.setText(text);
		tvLandFav.setCompoundDrawablesWithIntrinsicBounds(0, top, 0, 0);
		
		//关注主播
		boolean isAtt = innerModule.getCurrentSingerInfo().isFollow();
		if(isAtt){
			text = "取消关注";
			top = R.drawable.ic_channel_land_follow;
		}else{
			top = R.drawable.ic_channel_land_follow_un;
			text = "关注主播";
		}
		tvLandAttention.setText(text);
		tvLandAttention.setCompoundDrawablesWithIntrinsicBounds(0, top, 0, 0);
		
		//锁屏
		if(isLock){
			text = "解锁";
			top = R.drawable.ic_channel_land__unlock;
		}else{
			top = R.drawable.ic_channel_land__lock;
			text = "锁屏";
		}
		tvExitLock.setText(text);
		tvExitLock.setCompoundDrawablesWithIntrinsicBounds(0, top, 0, 0);
	}
	
	public boolean isLand(){
		return isLand;
	}
	
	public static boolean isLandStatic(){
		return isLand;
	}
	
	public void setFullScreen(boolean full){
		Window window = activity.getWindow();
		// FLAG_FULLSCREEN hides the status bar while in landscape.
		if(full){ //设置全屏
			window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}else{
			window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}
	
	public void setOnLandCallback(OnLandCallback onLandCallback) {
		this.onLandCallback = onLandCallback;
	}

	public View.OnClickListener getFullClickListener() {
		return fullClickListener;
	}

	public void onResume() {
		regist();
	}
	
	/**
	 * The observer fires only on later changes, so onChange is called once here to read the
	 * current auto-rotate value straight away.
	 */
	void regist() {
		ContentResolver cr = getContext().getContentResolver();
		cr.registerContentObserver(
				Settings.System
						.getUriFor("accelerometer_rotation"), false,
				observer);
		observer.onChange(false);
	}

	/**
	 * Handler with no arguments binds to the looper of the thread that constructs this module, so
	 * onChange runs there.
	 */
	ContentObserver observer = new ContentObserver(new Handler()) {

		public void onChange(boolean selfChange) {
			try {
				int rotation = Settings.System.getInt(getContext()
						.getContentResolver(),
						"accelerometer_rotation");
				// A value of 1 means auto-rotate is on; if the setting is missing, the previous
				// value is kept.
				isSystemRatotion = rotation == 1;
				McLog.i("isSystemRatotion = " + isSystemRatotion);
			} catch (Settings.SettingNotFoundException e) {
			}
		}
	};

	
	void unRegist(){
		ContentResolver cr = getContext().getContentResolver();
		cr.unregisterContentObserver(observer);
	}

	public void onPause() {
		unRegist();
	}
	
	/**
	 * Static pixels of vertical drag per volume step, computed on the first touch and shared. For
	 * example, a width of 1080 with a maximum volume of 15 gives 72 through integer division.
	 */
	static int VOLUME_DIST = 0;
	float startX,currentX,startY,currentY;
	// Vertical swipes on the video area step the music volume up or down.
	View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(VOLUME_DIST == 0){
				AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
				int type = AudioManager.STREAM_MUSIC;
				VOLUME_DIST = AppContext.SCREEN_WIDTH / am.getStreamMaxVolume(type);
				McLog.e("VOLUME_DIST = " + VOLUME_DIST);
				McLog.e("am.getStreamMaxVolume(type) = " + am.getStreamMaxVolume(type));
			}
			currentX = event.getX();
			currentY = event.getY();
			// A down event resets the anchor, so each gesture is measured from where it began.
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				startX = currentX;
				startY = currentY;
			}
			int d = (int) (currentY - startY);
			boolean consumed = false;
			// After each step the anchor moves to the current point, so a further step needs
			// another VOLUME_DIST of drag; upward drags (negative d) raise the volume. Returning
			// false when no step happens leaves the frame's own tap and long-press handling in
			// place.
			if(Math.abs(d) > VOLUME_DIST){
				startX = currentX;
				startY = currentY;
				consumed = true;
				changgeAudioVolume(d < 0);
			}
			return consumed;
		}
	};
	
	/**
	 * Steps the music stream by one and clamps it to the range 0 to max; flag 0 shows no system
	 * volume UI.
	 */
	void changgeAudioVolume(boolean isAdd) {
		AudioManager am =(AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		int type = AudioManager.STREAM_MUSIC;
		int volume = am.getStreamVolume(type);
		
		if(isAdd){
			if(volume < am.getStreamMaxVolume(type)){
				++volume;
			}
		}else{
			if(volume > 0){
				--volume;
			}
		}
		McLog.e("volume = " + volume);
		am.setStreamVolume(type, volume, 0);
	}
}

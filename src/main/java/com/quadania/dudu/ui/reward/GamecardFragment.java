/*
 * Shows a free game-card reward screen. When no card is saved, it puts a scratch-off overlay over
 * the result area and leaves it locked until a card arrives. The start button hashes the device
 * id, the account id and a fixed code. That hash goes to the native layer for a salted value,
 * which is then sent as an HTTP GET check code. A won card's token, id and number are saved to app
 * preferences, so later visits go straight to updateUI and skip the overlay. Any network or native
 * failure shows a toast and closes the activity.
 */
package com.quadania.dudu.ui.reward;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.quadania.dudu.R;
import com.quadania.dudu.bean.entity.app.AppConfig;
import com.quadania.dudu.bean.http.BaseHttpRequest;
import com.quadania.dudu.bean.http.obj.JsonObjHttpResponse;
import com.quadania.dudu.bean.http.obj.reward.GamecardHttpObj;
import com.quadania.dudu.bean.http.resp.JsonStrHttpResponse;
import com.quadania.dudu.bean.json.DuduJsonUtils;
import com.quadania.dudu.bean.json.RespJson;
import com.quadania.dudu.bean.json.req.SimpleJsonReqData;
import com.quadania.dudu.bean.json.resp.reward.GetMD5WithSaltObj;
import com.quadania.dudu.core.HttpApi;
import com.quadania.dudu.core.data.DataCache;
import com.quadania.dudu.core.data.DuduSharePreferences;
import com.quadania.dudu.core.http.SimpleHttpReqCallback;
import com.quadania.dudu.core.jni.DuduJniHelper;
import com.quadania.dudu.core.jni.Java2Cpp;
import com.quadania.dudu.core.jni.OnCmdAccptCallback2;
import com.quadania.dudu.third.umeng.UmengEvents;
import com.quadania.dudu.ui.UIHelper;
import com.quadania.dudu.ui.common.DuduCommonFragmentActivity;
import com.quadania.dudu.ui.common.DuduCommonFragmentActivity.DuduCommonFragment;
import com.quadania.dudu.ui.common.DuduCommonFragmentActivity.DuduCommonWebFragment;
import com.quadania.dudu.ui.common.DuduCommonFragmentActivity.DuduCommonWebFragmentExtraParam;
import com.quadania.dudu.ui.module.TitleModule;
import com.quadania.dudu.ui.module.UserModule;
import com.quadania.dudu.util.UtilDemin;
import com.quadania.dudu.util.UtilDemin.DeminSize;
import com.quadania.dudu.util.UtilImageText;
import com.quadania.dudu.util.UtilMd5;
import com.quadania.dudu.widget.dialog.DuduToast;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.talmerio.mycommons.android.McApplication;
import org.talmerio.mycommons.android.annotation.OnClick;
import org.talmerio.mycommons.android.annotation.ViewInject;
import org.talmerio.mycommons.android.annotation.helper.InjectHelper;
import org.talmerio.mycommons.android.log.McLog;
import org.talmerio.mycommons.android.util.McDimenUtil;
import org.talmerio.mycommons.android.util.McImageUtil;
import org.talmerio.mycommons.android.util.McViewUtil;

public class GamecardFragment extends DuduCommonFragment {

	@Override
	protected int getLayoutId() {
		return R.layout.fm_game_card;
	}

	/**
	 * Appended after the device id and account id before the MD5 in doGetGameCard, so changing it
	 * changes every check code sent.
	 */
	static final String CHECK_CODE = "CHECK_CODE_PLACEHOLDER";
	
	/**
	 * The three preference keys are written together on success, and init treats a missing one as
	 * having no card.
	 */
	static final String KEY_GAME_CODE_TOKEN = "game_code_token";
	static final String KEY_GAME_CODE_ID = "game_code_id";
	static final String KEY_GAME_CODE_NUM = "game_code_num";
	
	/**
	 * Scaled card size, set only when the scratch overlay is built.
	 */
	DeminSize size;
	TitleModule titleModule;
	GuaGuaKa ggk;
	
	/**
	 * Filled from preferences in init or from the server response, and shown by updateUI.
	 */
	String token;
	String cardId;
	String num;

	static final int REQ_GAME_CARD_DESC = 101;
	@ViewInject(R.id.tv_text1) TextView tvText1;
	@ViewInject(R.id.tv_text2) TextView tvText2;
	@ViewInject(R.id.tv_text3) TextView tvText3;
	@ViewInject(R.id.btn_desc) TextView tvDesc;
	@ViewInject(R.id.rl_game_card_container) RelativeLayout rlGameCardContainer;
	/**
	 * The same listener is attached to the title bar's edit button in init, so both open the
	 * description page.
	 */
	@OnClick(R.id.btn_desc) 
	OnClickListener descClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent it = new Intent(activity, DuduCommonFragmentActivity.class);
			DuduCommonWebFragmentExtraParam param = new DuduCommonWebFragmentExtraParam();
			param.fragmentClass = DuduCommonWebFragment.class;
			param.title = "百万点卡免费送";
			param.assetPath = "html/game_card.htm";
			it.putExtra("param", param);
			startActivityForResult(it, REQ_GAME_CARD_DESC);
			UIHelper.doGotoAnim(activity);
		}
	};
	@OnClick(R.id.btn_start_game_card) OnClickListener getClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			doGetGameCard();
		}
	};
	
	/**
	 * Hides nothing on entry: which view shows depends on whether all three saved card values are
	 * present.
	 */
	@Override
	protected void init(Bundle savedInstanceState) {
		InjectHelper.init(this, contentView);
		titleModule = new TitleModule(activity, contentView, "百万点卡免费送");
		titleModule.btnEdit.setImageBitmap(UtilImageText.makeTextBitmap(context, "说明"));
		titleModule.showEdit(true);
		titleModule.btnEdit.setOnClickListener(descClickListener);
		tvDesc.getPaint().setAntiAlias(true);
		tvDesc.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		{//游戏卡的信息
			SharedPreferences sp = DuduSharePreferences.getAppSp();
			token = sp.getString(KEY_GAME_CODE_TOKEN, "");
			cardId = sp.getString(KEY_GAME_CODE_ID, "");
			num = sp.getString(KEY_GAME_CODE_NUM, "");
			// An empty saved value means no card has been claimed, so the scratch overlay is
			// built.
			if(TextUtils.isEmpty(token) || TextUtils.isEmpty(cardId) || TextUtils.isEmpty(num)) {//没有信息就显示刮刮卡
				Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.ic_game_card_bg2);
				int w = b.getWidth();
				int h = b.getHeight();
				size = new DeminSize(w, h);
				// Both branches scale the size so its width equals the target t; for example, a
				// 540 px wide bitmap with t = 1020 scales by about 1.89.
				int t = McApplication.SCREEN_WIDTH - McDimenUtil.dp2Px(20);
				if(t > w) {
					size.scale(t * 1f / w);
				} else {
					size.scale(t * 1f / w);
				}
				// The bitmap is resized to the scaled size before it becomes the overlay, so its
				// pixels match the view's layout size.
				b = McImageUtil.zoomBitmap(b, size.width, size.height);
				UtilDemin.setViewSize(rlGameCardContainer, size);
				ggk = new GuaGuaKa(context, b);
				ggk.setLongClickable(true);
				ggk.setOnTouchCountCallback(new GuaGuaKa.OnTouchCountCallback() {
					@Override
					public void callback(int count) {
						// After the third finished stroke, the overlay fades out over 200 ms and
						// is then hidden.
						if(count >= 3) {
							ViewPropertyAnimator.animate(ggk).alpha(0).setDuration(200)
							.setListener(new AnimatorListenerAdapter() {
								@Override
								public void onAnimationEnd(Animator animation) {
									McViewUtil.hiden(ggk);
								}
							})
							.start();
						}
					}
				});
				// Index 1 puts the overlay above the container's first child, so the container
				// must already hold at least one child.
				rlGameCardContainer.addView(ggk, 1, new RelativeLayout.LayoutParams(size.width, size.height));
				// Stays disabled until updateUI runs, and a disabled overlay swallows touches
				// without erasing.
				ggk.setEnabled(false);
			} else {
				// With a saved card, ggk stays null and only the text fields are filled.
				updateUI();
			}
		}
		UmengEvents.onEvent("game_card");
	}

	/**
	 * Step one of claiming a card, which asks the native layer to salt the local hash;
	 * doGetGameCard2 continues on success.
	 */
	void doGetGameCard() {
		final String devId = getDevId();
		final String accountId = UserModule.getInstance().getDuduId() + "";
		String temp0 = UtilMd5.md5(devId + accountId + CHECK_CODE);
		final String tempMd5 = temp0.toLowerCase();
		// The two numbers pick the native command, and the lowercase hash goes under "Input".
		SimpleJsonReqData reqData = new SimpleJsonReqData(105, 12);
		reqData.put("Input", tempMd5);
		OnCmdAccptCallback2 callback = new OnCmdAccptCallback2() {
			@Override
			public void onRespJson(RespJson respJson) {
				McLog.i("respJson = " + respJson);
				if (respJson.isSuccess()) {
					GetMD5WithSaltObj respObj = DuduJsonUtils.respJson2JsonObj(respJson, GetMD5WithSaltObj.class);
					// The salted output becomes the checkCode of the HTTP request.
					doGetGameCard2(devId, accountId, respObj.output);
					McLog.i("GetMD5WithSaltObj = " + respObj);
				} else {
					onException(null);
				}
			}
			
			@Override
			public void onException(Exception e) {
				doFail();
			}
		};
		Java2Cpp.getInstance().sendJsonObj(reqData.makeReqJson(), callback);
	}
	
	/**
	 * Falls back from device id to subscriber id to Wi-Fi MAC, then to a fixed string, so it never
	 * returns an empty value.
	 */
	String getDevId() {
		DuduJniHelper helper = new DuduJniHelper();
		String temp = helper.GetPhoneDeviceId();
		if(TextUtils.isEmpty(temp)) {
			temp = helper.GetPhoneSubscriberId();
			if(TextUtils.isEmpty(temp)) {
				temp = helper.GetPhoneWifiMacAddress();
				if (TextUtils.isEmpty(temp)) {
					temp = "no_device_id";
				}
			}
		} 
		return temp;
	}
	
	/**
	 * Step two, which requests the card from the configured URL with the salted check code.
	 */
	void doGetGameCard2(final String devId, final String accountId, String md5) {
		AppConfig config = DataCache.getInstance().getAppConfig();
		String url = config.getGameCardUrl();
		HttpApi api = new HttpApi();
		Map<String, String> params = new HashMap<String, String>();
		params.put("deviceId", devId);
		params.put("accountId", accountId);
		params.put("checkCode", md5);
		// The current time in milliseconds is sent with each request.
		params.put("time", new Date().getTime() + "");
		api.doSimpleGetRequest(url, params, new SimpleHttpReqCallback() {
			@Override
			public void onJsonResponse(BaseHttpRequest request, JsonStrHttpResponse jsonStrResponse) {
				McLog.i("jsonStrResponse code = " + jsonStrResponse.code);
				// Only this branch persists the card, so a later init skips the overlay.
				if(jsonStrResponse.isSuccess()) {//领取成功了
					JsonObjHttpResponse<GamecardHttpObj> objHttpResponse = 
							JsonObjHttpResponse.newInstance(GamecardHttpObj.class, jsonStrResponse);
					token = objHttpResponse.jsonObj.token;
					cardId = objHttpResponse.jsonObj.cardId;
					num = objHttpResponse.jsonObj.num;
					SharedPreferences sp = DuduSharePreferences.getAppSp();
					SharedPreferences.Editor editor = sp.edit();
					editor.putString(KEY_GAME_CODE_ID, cardId);
					editor.putString(KEY_GAME_CODE_TOKEN, token);
					editor.putString(KEY_GAME_CODE_NUM, num);
					editor.commit();
					UmengEvents.onEvent("game_card_success");
					showGuide();
					updateUI();
				} else if("3".equals(jsonStrResponse.code) || "4".equals(jsonStrResponse.code)) {
					JsonObjHttpResponse<GamecardHttpObj> objHttpResponse = 
							JsonObjHttpResponse.newInstance(GamecardHttpObj.class, jsonStrResponse);
					token = objHttpResponse.jsonObj.token;
					cardId = objHttpResponse.jsonObj.cardId;
					num = objHttpResponse.jsonObj.num;
					updateUI();
					DuduToast.show(jsonStrResponse.error);
				} else {//发生错误了
					// With no message from the server, the screen is closed instead.
					if(TextUtils.isEmpty(jsonStrResponse.error)) {
						doFail();
					} else {
						DuduToast.show(jsonStrResponse.error);
					}
				}
			}
			
			@Override
			public void onException(Exception e) {
				doFail();
			}
		});
	}
	
	/**
	 * Lays an animated hint centred over the card container after a successful claim.
	 */
	void showGuide() {
		final ImageView giv = new ImageView(context);
		giv.setLongClickable(true);
		giv.setBackgroundResource(R.drawable.ic_game_card_guide);
		final AnimationDrawable animationDrawable = (AnimationDrawable) giv.getBackground();
		animationDrawable.start();//开始动画
		giv.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					animationDrawable.stop();
					McViewUtil.invisible(giv);
				}
				// Returning false lets the guide view's own touch handling still run after it
				// hides itself.
				return false;
			}
		});
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		rlGameCardContainer.addView(giv, lp);
	}
	
	void updateUI() {
		// Unlocks scratching; ggk is null when a saved card skipped the overlay.
		if(ggk != null) ggk.setEnabled(true);
		McViewUtil.invisible(contentView.findViewById(R.id.btn_start_game_card));
		tvText1.setText("卡号：" + cardId);
		tvText2.setText("密码：" + token);
		tvText3.setText("恭喜您获得" + num + "点巨人点数!");
	}
	
	/**
	 * Closes the activity after the toast, so every failure path ends the screen.
	 */
	void doFail() {
		DuduToast.show("获取数据失败");
		activity.finish();
	}
	
	/**
	 *刮奖效果 
	 */
	static class GuaGuaKa extends View {

		
		/**
		 * Kept unchanged; all erasing happens on the copy in bitmap.
		 */
		Bitmap src; // 源图片
		private Canvas mCanvas = null; // 画布
		private Path mPath = null; // 路径
		private Paint mPaint = null; // 画笔
		/**
		 * Mutable ARGB copy that strokes erase, with mCanvas drawing into it.
		 */
		private Bitmap bitmap = null;
		int x = 0, y = 0; // 开始的坐标
		/**
		 * Counts finished strokes (up or cancel) across the view's lifetime; it is never reset.
		 */
		int count = 0; //点击了多少次
		
		public GuaGuaKa(Context context, Bitmap b) {
			super(context);
			src = b;
			init(context);
		}

		private void init(Context context) {

			// Canvas needs a mutable bitmap, and ARGB_8888 keeps an alpha channel so erased pixels
			// can become transparent.
			bitmap = src.copy(Config.ARGB_8888, true);
			mPath = new Path();
			mPaint = new Paint();

			// 设置抗锯齿
			mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
			mPaint.setAntiAlias(true);
			mPaint.setDither(true);
			mPaint.setStyle(Style.STROKE);
			mPaint.setStrokeWidth(McDimenUtil.dp2Px(20));
			mPaint.setStrokeCap(Cap.ROUND);
			mPaint.setStrokeJoin(Join.ROUND);
			// With DST_IN, the result keeps the bitmap's pixels multiplied by the paint's alpha,
			// and setAlpha(0) below makes stroked pixels fully transparent.
			mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

			mPaint.setAlpha(0);
			mCanvas = new Canvas(bitmap);

		}

		void setBackground() {
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// Erasure is written into the bitmap itself, so earlier strokes stay cleared after the
			// path is reset.
			mCanvas.drawPath(mPath, mPaint);
			canvas.drawBitmap(bitmap, 0, 0, null);
		}

		

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Returning true while disabled consumes the gesture, so nothing beneath receives it.
			if(!isEnabled()) return true;
			int action = event.getAction();
			int currX = (int) event.getX();
			int currY = (int) event.getY();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				// Each stroke starts a new path; cleared pixels already live in the bitmap.
				mPath.reset();
				x = currX;
				y = currY;
				mPath.moveTo(x, y);
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				mPath.reset();
				if(onTouchCountCallback != null) {
					// The count is pre-incremented, so the first finished stroke reports 1.
					onTouchCountCallback.callback(++count);
				}
				break;

			case MotionEvent.ACTION_MOVE:
				// The previous point is the control point, which smooths the stroke between move
				// events.
				mPath.quadTo(x, y, currX, currY);
				x = currX;
				y = currY;
				postInvalidate(); 
				break;

			}
			return true;
		}

		OnTouchCountCallback onTouchCountCallback;
		public void setOnTouchCountCallback(OnTouchCountCallback onTouchCountCallback) {
			this.onTouchCountCallback = onTouchCountCallback;
		}
		public interface OnTouchCountCallback {
			void callback(int count);
		}
	}
}

/*
 * Shows the signed-in user's profile screen: face image, nickname, mood, coins, flowers, ids, app
 * version, and level and medal icons. When the fragment resumes or is shown again, it sends two
 * JSON requests through Java2Cpp. It stores the replies in the shared UserModule singleton and
 * redraws from that stored state in updateUI. Pressing the keyboard's done action in the nickname
 * or mood field sends both values and then refetches. A new face comes from the gallery or the
 * camera, goes through a crop step and is uploaded, with onActivityResult routing each stage by
 * request code.
 */
package com.quadania.dudu.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadania.dudu.R;
import com.quadania.dudu.app.AppConsts;
import com.quadania.dudu.base.DuduV4Fragment;
import com.quadania.dudu.bean.json.DuduJsonUtils;
import com.quadania.dudu.bean.json.RespJson;
import com.quadania.dudu.bean.json.req.SimpleJsonReqData;
import com.quadania.dudu.bean.json.req.login.GetMainCharInfoReqData;
import com.quadania.dudu.bean.json.req.user.GetFaceFilesReqData;
import com.quadania.dudu.bean.json.req.user.GetMyFlowerNumReqData;
import com.quadania.dudu.bean.json.resp.login.GetMainCharInfoObj;
import com.quadania.dudu.bean.json.resp.user.GetMyFlowerNumObj;
import com.quadania.dudu.bean.json.resp.user.ReturnUpdateFacePicObj;
import com.quadania.dudu.core.jni.Java2Cpp;
import com.quadania.dudu.core.jni.OnCmdAccptCallback2;
import com.quadania.dudu.module.emoji.DuduAnchorHelper;
import com.quadania.dudu.third.umeng.UmengEvents;
import com.quadania.dudu.ui.IMain;
import com.quadania.dudu.ui.alipay.PayDetailActivity;
import com.quadania.dudu.ui.login.LoginActivity;
import com.quadania.dudu.ui.module.DuduHelperModule;
import com.quadania.dudu.ui.module.FaceCacheModule;
import com.quadania.dudu.ui.module.LeftMenuModule;
import com.quadania.dudu.ui.module.TitleModule;
import com.quadania.dudu.ui.module.UserModule;
import com.quadania.dudu.util.DuduImageUtil;
import com.quadania.dudu.util.PicTools;
import com.quadania.dudu.util.SystemHelper;
import com.quadania.dudu.widget.dialog.DuduToast;
import com.quadania.dudu.widget.dialog.SelectDialog;

import java.io.File;
import java.util.List;

import org.talmerio.mycommons.android.annotation.OnClick;
import org.talmerio.mycommons.android.annotation.ViewInject;
import org.talmerio.mycommons.android.annotation.helper.InjectHelper;
import org.talmerio.mycommons.android.log.McLog;
import org.talmerio.mycommons.android.util.McApkUtil;
import org.talmerio.mycommons.android.util.McViewUtil;

public class MeFragment extends DuduV4Fragment {
	
	/**
	 * Request codes given to startActivityForResult and matched again in onActivityResult.
	 */
	final static int REQ_CHANGE_ACCOUNT = 101;
	final static int REQ_IMAGE = 103;
	final static int REQ_CAMERA = 104;
	final static int REQ_CROP = 105;

	@ViewInject(R.id.ll_me_level)
	LinearLayout llMeLevel;
	@ViewInject(R.id.iv_me_face)																	
	ImageView ivFace;																		// me头像
	@ViewInject(R.id.tv_me_nickname)
	TextView tvNick;
	@ViewInject(R.id.tv_me_flower)
	TextView tvFlower; // 鲜花数
	@ViewInject(R.id.tv_me_coins)
	TextView tvCoins;																		// me组币数
	@ViewInject(R.id.tv_me_uid)																								
	TextView tvUid;
	@ViewInject(R.id.tv_me_show_id)
	TextView tvShowId;
	@ViewInject(R.id.tv_me_mood)
	TextView tvMood;
	@ViewInject(R.id.tv_me_version)
	TextView tvVersion;
	@ViewInject(R.id.btn_change_account)
	Button btnChangeAccount;
	@ViewInject(id = R.id.ll_me_medal)
	LinearLayout llMeMedal;
	TitleModule titleModule;

	/**
	 * Registered in onResume and onHiddenChanged and cleared in onPause, so pay changes redraw the
	 * screen only while it is shown.
	 */
	DuduHelperModule.OnDuduPayChange onduduPayChangeCallback = new DuduHelperModule.OnDuduPayChange() {
		@Override
		public void onDuduPayChangeCallback() {
			updateUI();
		}
	};
	@ViewInject(R.id.tv_me_pay)
	TextView tvPay;

	/**
	 * One listener serves change account and pay through injection, and the title back button
	 * through setBackClickListener in init.
	 */
	@OnClick({ R.id.btn_change_account,R.id.tv_me_pay})
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == titleModule.btnBack) {
				// The hosting activity must implement IMain or this cast throws
				// ClassCastException; what 101 is the message the host receives for the back
				// button.
				IMain im = (IMain) activity;
				Message msg = new Message();
				msg.what = 101;
				im.sendMessage(msg);
			} else if (v == btnChangeAccount) {
				Intent it = new Intent(context, LoginActivity.class);
				startActivityForResult(it, REQ_CHANGE_ACCOUNT);
			}else if(v == tvPay){
				// Paying is allowed only when account type is 0, accid is not -1 and the giant
				// account is not the empty string; any other account gets the toast.
				UserModule userModule = UserModule.getInstance();
				if(userModule.getAccountType() == 0&&
						userModule.getAccid() != -1&&
						!"".equals(userModule.getGiantAccount())){
					Intent intent = new Intent(context,PayDetailActivity.class);
					context.startActivity(intent);
					activity.overridePendingTransition(R.anim.hold, R.anim.fade);
				}else{
					DuduToast.show("不好意思，您的账号暂不支持充值!");
				}
			}
		}
	};

	@OnClick({R.id.ll_me_face,R.id.iv_me_face})
	View.OnClickListener setFaceListener  = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The first option opens the gallery and the second opens the camera; each branch
			// dismisses the dialog itself after launching.
			SelectDialog dialog = new SelectDialog(context, "相册", "拍照", "取消");
			dialog.setOnSelectCallback(new SelectDialog.OnSelectCallBack() {
				@Override
				public void onSelectSecond(SelectDialog dialog) {
					McLog.i("goto camera");
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes its photo to the fixed APP_IMAGE_SELECT path, which the
					// REQ_CAMERA branch reads back for cropping.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(AppConsts.DuDuPaths.APP_IMAGE_SELECT)));
					startActivityForResult(intent, REQ_CAMERA);
					dialog.getDialog().dismiss();
				}

				@Override
				public void onSelectFirst(SelectDialog dialog) {
					McLog.i("goto image");
					// A gallery pick returns the chosen image's URI in the result intent, which
					// the REQ_IMAGE branch hands to the crop step.
					Intent intent = new Intent(Intent.ACTION_PICK, null);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					startActivityForResult(intent, REQ_IMAGE);
					dialog.getDialog().dismiss();
				}

				@Override
				public void onSelectCancel(SelectDialog dialog) {
					dialog.getDialog().dismiss();
				}
			});

			dialog.create().show();
		}
	};
	
	@Override
	protected int getLayoutId() {
		return R.layout.fm_me;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		// Injection must run first, because every view field and the click bindings below are null
		// or unbound until it does.
		InjectHelper.init(this, contentView);
		
		this.titleModule = new TitleModule(activity, contentView, "我的资料");
		McViewUtil.show(this.titleModule.btnBack);
		this.titleModule.btnBack.setImageResource(R.drawable.ic_left_category_bg);
		this.titleModule.setBackClickListener(clickListener);
		
		// 设置监听，让输入法的done生效
		TextView.OnEditorActionListener editListener = new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				McLog.m(this, "onEditorAction");
				boolean handled = false;
				
				// Only the done action is consumed; returning false for other actions leaves them
				// to the view's default handling.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					doSetNameAndMood();
					handled = true;
				}
				
				return handled;
			}
		};
		
		// Both fields share the listener, so done in either one sends the nickname and the mood
		// together.
		this.tvNick.setOnEditorActionListener(editListener);
		this.tvMood.setOnEditorActionListener(editListener);
	}

	@Override
	public void onResume() {
		super.onResume();
		doRequest();
		DuduHelperModule.getInstance().setOnDuduPayChangeCallback(onduduPayChangeCallback);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			doRequest();
			DuduHelperModule.getInstance().setOnDuduPayChangeCallback(onduduPayChangeCallback);
		}
	}

	@Override
	public void onPause() {
		// Cleared before super.onPause so no pay callback reaches this fragment while it is
		// paused.
		DuduHelperModule.getInstance().setOnDuduPayChangeCallback(null);
		super.onPause();
	}

	/**
	 * Flower count and main info are requested independently, so their replies can arrive in
	 * either order. Each reply calls updateUI, which draws nothing until main info has been
	 * stored.
	 */
	void doRequest() {
		GetMyFlowerNumReqData getMyFlowerNumReqData = new GetMyFlowerNumReqData();
		Java2Cpp.getInstance().sendJsonObj(getMyFlowerNumReqData.makeReqJson(),
				new OnCmdAccptCallback2() {
					@Override
					public void onRespJson(RespJson respJson) {
						if (respJson.isSuccess()) {
							GetMyFlowerNumObj getMyFlowerNumObj = DuduJsonUtils.respJson2JsonObj(respJson,
									GetMyFlowerNumObj.class);
							
							UserModule.getInstance().setMyFlowerNum(getMyFlowerNumObj.flowerNum);
							updateUI();
						}
					}
				});

		// 获取個人資料
		final GetMainCharInfoReqData reqData = new GetMainCharInfoReqData();
		Java2Cpp.getInstance().sendJsonObj(reqData.makeReqJson(), new OnCmdAccptCallback2() {
			@Override
			public void onRespJson(RespJson respJson) {
				if (respJson.isSuccess()) {
					GetMainCharInfoObj returnMainCharInfoObj = DuduJsonUtils.respJson2JsonObj(respJson,
							GetMainCharInfoObj.class);
					
					UserModule.getInstance().setMainCharInfoObj(returnMainCharInfoObj);
					updateUI();
				}
			}
		});
	}

	/**
	 * Reads only cached UserModule state, so any reply, pay callback or face upload can call it.
	 * It returns without drawing until main info exists.
	 */
	void updateUI() {
		UserModule userModule = UserModule.getInstance();
		
		GetMainCharInfoObj obj = userModule.getMainCharInfoObj();
		if (obj == null) {
			return;
		}

		// 设置头像
		final GetFaceFilesReqData.FaceListItem fli = new GetFaceFilesReqData.FaceListItem(obj.duDuId, obj.faceFile);
		
		this.ivFace.setTag(fli);
		// The callback applies a bitmap only for the item requested here. A null bitmap falls back
		// to the default contact drawable, and either image is passed through the face mask.
		FaceCacheModule.getInstance().loadFace(fli, new FaceCacheModule.OnGetFaceCallback() {
			@Override
			public void onCallback(GetFaceFilesReqData.FaceListItem item, Bitmap bitmap) {
				if (item.equals(fli)) {
					if (bitmap == null) {
						bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_contact_defalut);
					}
					bitmap = DuduImageUtil.makeFaceByMask(bitmap);
					ivFace.setImageBitmap(bitmap);
				}
			}
		});
				
		// Name
		tvNick.setText(obj.nickName);
		// Mood

		tvMood.setText(obj.mood);
		// Coins
		if (obj.duDuCoins == 0)
			tvCoins.setText("0");
		else
			tvCoins.setText(obj.duDuCoins / 100.0f + "");
		// Uid
		tvUid.setText(obj.duDuId + "");
		//showid
		tvShowId.setText(obj.duDuShowId+"");
		// Flower
		tvFlower.setText(UserModule.getInstance().getMyFlowerNum() + "");
		// version
		tvVersion.setText("v" + McApkUtil.getVersionName(context));

		// 等级
		llMeLevel.removeAllViews();
		// Old icons are removed first so repeated redraws do not stack them; each entry in the
		// list is a drawable resource id used as a background.
		List<Integer> list = DuduAnchorHelper.parseLevel2Icon(obj.level);
		for (int i : list) {
			ImageView iv = new ImageView(context);
			iv.setBackgroundResource(i);
			llMeLevel.addView(iv);
		}
		
		//勳章
		llMeMedal.removeAllViews();
		// Medal icons depend on both the medal value and the VIP state.
		List<Integer> mess = DuduAnchorHelper.parseCharm2Icon(obj.medal,obj.vIPState);
		for(int resId : mess){
			ImageView iv = new ImageView(context);
			iv.setBackgroundResource(resId);
			llMeMedal.addView(iv);
		}
	}

	/**
	 * An empty nickname is rejected with a toast and nothing is sent, while an empty mood is
	 * accepted.
	 */
	void doSetNameAndMood() {
		SimpleJsonReqData reqData = new SimpleJsonReqData(101, 22);
		final String nickName = tvNick.getText().toString();
		if (TextUtils.isEmpty(nickName)) {
			DuduToast.show("昵称不能为空");
		} else {
			final String mood = tvMood.getText().toString();
			
			reqData.put("NickName", nickName);
			reqData.put("Mood", mood);
			
			Java2Cpp.getInstance().sendJsonObj(reqData.makeReqJson(),
					new OnCmdAccptCallback2() {
						@Override
						public void onRespJson(RespJson respJson) {
							if (respJson.isSuccess()) {
								DuduToast.show("设置成功");
								
								// The cached info is patched with the sent values before doRequest
								// fetches fresh data.
								UserModule.getInstance().getMainCharInfoObj().nickName = nickName;
								UserModule.getInstance().getMainCharInfoObj().mood = mood;
								UmengEvents.onEvent("user_modify_nick");
								UmengEvents.onEvent("user_modify_mood");
								
								doRequest();
							}
						}
					});
			// The keyboard is hidden as soon as the request is sent, without waiting for the
			// reply.
			SystemHelper.hideSoftInput(tvNick);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		McLog.m(this, "onActivityResult");
		
		switch (requestCode) {
		// After a successful account change, the host's left menu switches back to its default
		// channel.
		case REQ_CHANGE_ACCOUNT:
			if (resultCode == Activity.RESULT_OK) {
				IMain im = (IMain) getActivity();
				LeftMenuModule lmm = im.getLeftMenuModule();
				lmm.showDefaultChannel();
			}
			break;
		case REQ_IMAGE:
			if (resultCode == Activity.RESULT_OK) {
				// The picked image is handed to the crop step at 100 by 100, whose result comes
				// back under REQ_CROP.
				PicTools.startPhotoZoom(data.getData(), REQ_CROP, 100, 100, this);
			}
			break;
		case REQ_CAMERA:
			if (resultCode == Activity.RESULT_OK) {
				File myCaptureFile = new File(AppConsts.DuDuPaths.APP_IMAGE_SELECT);
				// Crops the same file the camera intent was told to write.
				PicTools.startPhotoZoom(Uri.fromFile(myCaptureFile), REQ_CROP, 100, 100, this);
			}
			
			break;
		case REQ_CROP:
			// The crop result is applied through setPicToView, and then the APP_IMAGE_SELECT path
			// is sent for upload.
			if (resultCode == Activity.RESULT_OK && data != null) {
				PicTools.setPicToView(data);
				SimpleJsonReqData reqData = new SimpleJsonReqData(101, 26);
				reqData.put("FaceFilePath", new File(AppConsts.DuDuPaths.APP_IMAGE_SELECT).getAbsolutePath());
				Java2Cpp.getInstance().sendJsonObj(reqData.makeReqJson(),new OnCmdAccptCallback2() {
					@Override
					public void onRespJson(RespJson respJson) {
						McLog.i("respJson = " + respJson);
						if (respJson.isSuccess()) {
							ReturnUpdateFacePicObj respObj = DuduJsonUtils.respJson2JsonObj(respJson,
									ReturnUpdateFacePicObj.class);
							McLog.i("ReturnUpdateFacePicObj = " + respObj);
							// Storing the returned face file name means the following updateUI
							// builds a new face item and loads the new image through
							// FaceCacheModule.
							UserModule.getInstance().getMainCharInfoObj().faceFile = respObj.faceFileName;
							DuduToast.show("设置成功");
							updateUI();
						} else {
							DuduToast.show("设置失败");
						}
					}
				});
			}
		}
	}
}

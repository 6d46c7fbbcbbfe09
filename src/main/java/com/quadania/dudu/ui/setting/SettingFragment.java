/*
 * Settings fragment. The update check, welcome screen, system settings and account switch open
 * directly; notifications, friend verification and the mic picture first require a login. The
 * verifyType field is fetched from the native layer whenever the fragment becomes visible,
 * preselects the option in SelectActivity, and is changed only after a successful update. The
 * picture flow runs from a dialog to the gallery or camera, then a crop, then an upload. Each step
 * returns through onActivityResult, which tells them apart by request code.
 */
package com.quadania.dudu.ui.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadania.dudu.R;
import com.quadania.dudu.app.AppConsts;
import com.quadania.dudu.base.DuduV4Fragment;
import com.quadania.dudu.bean.json.DuduJsonUtils;
import com.quadania.dudu.bean.json.RespJson;
import com.quadania.dudu.bean.json.req.SimpleJsonReqData;
import com.quadania.dudu.bean.json.resp.user.ReturnGetAddFriendVerifyTypeResultObj;
import com.quadania.dudu.bean.json.resp.user.ReturnUpdateMicPicResultObj;
import com.quadania.dudu.core.jni.Java2Cpp;
import com.quadania.dudu.core.jni.OnCmdAccptCallback2;
import com.quadania.dudu.third.umeng.Umengs;
import com.quadania.dudu.ui.IMain;
import com.quadania.dudu.ui.UIHelper;
import com.quadania.dudu.ui.common.DuduCommonFragmentActivity;
import com.quadania.dudu.ui.common.DuduCommonFragmentActivity.ExtraParam;
import com.quadania.dudu.ui.login.LoginActivity;
import com.quadania.dudu.ui.module.LeftMenuModule;
import com.quadania.dudu.ui.module.TitleModule;
import com.quadania.dudu.ui.setting.SelectActivity.SelectParam;
import com.quadania.dudu.util.PicTools;
import com.quadania.dudu.widget.dialog.DuduToast;
import com.quadania.dudu.widget.dialog.SelectDialog;
import com.quadania.dudu.widget.dialog.SelectDialog.OnSelectCallBack;

import java.io.File;

import org.talmerio.mycommons.android.annotation.OnClick;
import org.talmerio.mycommons.android.annotation.ViewInject;
import org.talmerio.mycommons.android.annotation.helper.InjectHelper;
import org.talmerio.mycommons.android.log.McLog;
import org.talmerio.mycommons.android.util.McApkUtil;
import org.talmerio.mycommons.android.util.McToastUtil;
import org.talmerio.mycommons.android.util.McViewUtil;

public class SettingFragment extends DuduV4Fragment{
	
	/**
	 * A 1-based choice of how others may add this user as a friend. The SelectActivity index is
	 * verifyType - 1. It starts at 2 until the query in updateUi answers.
	 */
	int verifyType = 2;
	
	/**
	 * These request codes route results in onActivityResult. REQ_CHANGE_ACCOUNT and REQ_WELCOME
	 * are also handed to UIHelper's register and login calls in validateLogin.
	 */
	static final int		REQ_CHANGE_ACCOUNT = 101;
	static final int		REQ_WELCOME = 102;
	static final int		REQ_IMAGE = 103;
	static final int		REQ_CAMERA = 104;
	static final int		REQ_CROP = 105;
	static final int		REQ_FRIEND_VERIFY = 106;
	static final int		REQ_NOTIFY = 107;
	static final int		REQ_SYSTEM = 108;
	
	TitleModule		titleModule;
	@ViewInject(R.id.btn_setting_account)
	Button			btnChangeAccount;
	
	@ViewInject(R.id.tv_seting_version)
	TextView		tvVersion;
	
	@ViewInject(R.id.ll_setting_notify)
	LinearLayout	llSettingNotify;
	@ViewInject(R.id.ll_setting_firend)
	LinearLayout	llSettingFirend;
	@ViewInject(R.id.ll_setting_mic)
	LinearLayout	llSettingMic;
	
	@ViewInject(R.id.ll_setting_update)
	LinearLayout	llSettingUpdate;
	
	@ViewInject(R.id.ll_setting_welcome)
	LinearLayout	llSettingWelcome;
	
	@ViewInject(R.id.ll_setting_system)
	LinearLayout	llSettingSystem;
	
	@OnClick({R.id.ll_setting_update, R.id.ll_setting_welcome, R.id.btn_setting_account, R.id.ll_setting_system})
	OnClickListener clickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_setting_update:
				Umengs.doUpdate(activity);
				break;
				
			case R.id.ll_setting_welcome:
				Intent it = new Intent(context, WelcomeActivity.class);
				startActivityForResult(it, REQ_WELCOME);
				UIHelper.doGotoAnim(activity);
				break;
				
			case R.id.ll_setting_system:
				it = new Intent(context, DuduCommonFragmentActivity.class);

				// ExtraParam tells DuduCommonFragmentActivity which fragment to host; it travels
				// under the key "param".
				ExtraParam param = new ExtraParam();
				param.fragmentClass = SystemSettingFragment.class;
				it.putExtra("param", param);

				startActivityForResult(it, REQ_SYSTEM);
				UIHelper.doGotoAnim(activity);
				break;
				
			case R.id.btn_setting_account:
				it = new Intent(context, LoginActivity.class);
				startActivityForResult(it, REQ_CHANGE_ACCOUNT);
				UIHelper.doGotoAnim(activity);
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	protected int getLayoutId() {
		return R.layout.fm_setting;
	}
	
	@Override
	protected void init(Bundle savedInstanceState) {
		
		
		// Views are bound against contentView, the fragment's inflated layout, not the activity.
		InjectHelper.init(this, contentView);
		titleModule = new TitleModule(activity, contentView, "设置");
		
		// The title's back button becomes a menu button that sends message 101 to the host. The
		// host activity must implement IMain or the cast throws.
		McViewUtil.show(titleModule.btnBack);
		titleModule.btnBack.setImageResource(R.drawable.ic_left_category_bg);
		titleModule.setBackClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				IMain im = (IMain) activity;
				Message msg = new Message();
				msg.what = 101;
				im.sendMessage(msg);
			}
		});

		tvVersion.setText("当前版本" + McApkUtil.getVersionName(context));
		
	}
	
	@OnClick(R.id.ll_setting_notify)
	OnClickListener	settingNotifyClick = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// When not logged in, validateLogin shows a register/login dialog and returns false,
			// so nothing is opened.
			if(!validateLogin()){
				return ;
			}
			
			Intent it = new Intent(context, MessageSettingActivity.class);
			startActivityForResult(it, REQ_NOTIFY);
			UIHelper.doGotoAnim(activity);
		}
	};
	
	@OnClick(R.id.ll_setting_firend)
	OnClickListener	settingFriendClick = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(!validateLogin()){
				return ;
			}
			Intent it = new Intent(context, SelectActivity.class);
			SelectParam sp = new SelectParam();
			sp.items = new String[]{"允许任何人加我为好友", "需要身份验证才能把我加为好友", "拒绝任何人添加"};
			// With verifyType 3, index 2 (the third item) is preselected. A server value outside 1
			// to 3 gives an index that valiate rejects, so SelectActivity cancels.
			sp.select = verifyType - 1;
			sp.title = "好友验证";
			it.putExtra(SelectActivity.EXTRA_SELECT, sp);
			startActivityForResult(it, REQ_FRIEND_VERIFY);
			UIHelper.doGotoAnim(activity);
		}
	};
	
	@OnClick(R.id.ll_setting_mic)
	OnClickListener	settingMicClick = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(!validateLogin()){
				return ;
			}
			
			SelectDialog dialog = new SelectDialog(context, "相册", "拍照", "取消");
			dialog.setOnSelectCallback(new SelectDialog.OnSelectCallBack() {
				
				@Override
				public void onSelectSecond(SelectDialog dialog) {
					McLog.i("goto camera");
					
					// 调用android的相机
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes the photo to the APP_IMAGE_SELECT file. The REQ_CAMERA
					// branch reads that same path, because with EXTRA_OUTPUT set the result intent
					// carries no image.
					intent.putExtra(
							MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(
									AppConsts.DuDuPaths.APP_IMAGE_SELECT)));
					startActivityForResult(intent, REQ_CAMERA);
					dialog.getDialog().dismiss();
				}
				
				@Override
				public void onSelectFirst(SelectDialog dialog) {
					McLog.i("goto image");
					// The gallery pick returns the chosen image's URI in the result's data, which
					// the REQ_IMAGE branch passes on to cropping.
					Intent intent = new Intent(
							Intent.ACTION_PICK, null);
					intent.setDataAndType(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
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
	

	/**
	 * 未登录时弹出注册/登录选择框
	 * @return boolean 是否已登录
	 */
	boolean validateLogin(){
		
		// Starts true and changes only when checkLogin fails. In that case a dialog offers
		// register, with REQ_CHANGE_ACCOUNT, or login, with REQ_WELCOME. The method returns at
		// once without waiting for a choice.
		boolean ret = true;
		do{
			//判断登录
			if(!UIHelper.checkLogin()){
				SelectDialog sd = new SelectDialog(activity, "注册", "登录", "取消");
				sd.setOnSelectCallback(new OnSelectCallBack() {
					
					@Override
					public void onSelectFirst(SelectDialog dialog) {
						dialog.getDialog().dismiss();
						UIHelper.gotoRegister(activity, REQ_CHANGE_ACCOUNT);
					}
					
					@Override
					public void onSelectSecond(SelectDialog dialog) {
						dialog.getDialog().dismiss();
						UIHelper.gotoLogin(activity, REQ_WELCOME);
					}
					
					@Override
					public void onSelectCancel(SelectDialog dialog) {
						dialog.getDialog().dismiss();
					}
				});
				Dialog dialog = sd.create();
				dialog.show();
				ret = false;
				break;
				
			}
		}while(false);
		return ret;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Refreshed both on resume and when the fragment is unhidden, since the host may show or
		// hide it without resuming it.
		updateUi();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden){
			updateUi();
		}
	}
	
	void updateUi(){
		// Request (101, 32) asks for the current verify type. The callback only updates the field,
		// and a failed reply leaves the previous value in place.
		SimpleJsonReqData reqData = new SimpleJsonReqData(101, 32);
		Java2Cpp.getInstance().sendJsonObj(reqData.makeReqJson(), new OnCmdAccptCallback2() {
			
			@Override
			public void onRespJson(RespJson respJson) {
				if(respJson.isSuccess()){
					ReturnGetAddFriendVerifyTypeResultObj respObj = DuduJsonUtils.respJson2JsonObj(respJson, ReturnGetAddFriendVerifyTypeResultObj.class);
					verifyType = respObj.verifyType;
					
				}
				
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		McLog.m(this, "onActivityResult");
		
		switch (requestCode) {
		case REQ_CHANGE_ACCOUNT:
			if (resultCode == Activity.RESULT_OK) {
				IMain im = (IMain) getActivity();
				// After a successful account change, the host's left menu is reset to its default
				// channel.
				LeftMenuModule lmm = im.getLeftMenuModule();
				lmm.showDefaultChannel();
			}
			break;
		case REQ_IMAGE:
			// 相册，需要裁剪
			if (resultCode == Activity.RESULT_OK) {
				// Both sources go to the same crop step with REQ_CROP and 246, 185, so the crop
				// result comes back to this method.
				PicTools.startPhotoZoom(data.getData(), REQ_CROP, 246, 185, this);
			}
			break;
		case REQ_CAMERA:
			// 照相机，需要裁剪
			if (resultCode == Activity.RESULT_OK) {
				File myCaptureFile = new File(
						AppConsts.DuDuPaths.APP_IMAGE_SELECT);
				PicTools.startPhotoZoom(Uri.fromFile(myCaptureFile), REQ_CROP, 246, 185, this);
			}
			break;
		case REQ_CROP:
			// 裁剪后保存，然后上传该文件
			if (resultCode == Activity.RESULT_OK && data != null) {
				PicTools.setPicToView(data);
				
				// Request (101, 28) sends the absolute path of the APP_IMAGE_SELECT file, after
				// setPicToView has run.
				SimpleJsonReqData reqData = new SimpleJsonReqData(101, 28);
				reqData.put("MicPicPath", new File(AppConsts.DuDuPaths.APP_IMAGE_SELECT).getAbsolutePath());
				Java2Cpp.getInstance().sendJsonObj(reqData.makeReqJson(), new OnCmdAccptCallback2() {
				
					@Override
					public void onRespJson(RespJson respJson) {
						McLog.i("respJson = " + respJson);
						if(respJson.isSuccess()){
							ReturnUpdateMicPicResultObj respObj = DuduJsonUtils.respJson2JsonObj(respJson, ReturnUpdateMicPicResultObj.class);
							McLog.i("ReturnUpdateMicPicResultObj = " + respObj);
							respObj.isSuccess();
							McToastUtil.show(respObj.getResultStr());
						}
					}
				});
				
				// This toast appears right after sending, before any reply; the server's result
				// string is shown later, in the callback.
				McToastUtil.show("正在上传，请稍后。");
			}
			break;
		case REQ_FRIEND_VERIFY:
			if(resultCode == Activity.RESULT_OK){
				// pos is the 0-based index from SelectActivity, or 0 if the extra is missing. It
				// is sent as pos + 1 in text, so pos 1 sends "2". verifyType is stored only on
				// success, so a failure keeps the old preselection.
				final int pos = data.getIntExtra(SelectActivity.EXTRA_RESULT_POSITION, 0);
				SimpleJsonReqData reqData = new SimpleJsonReqData(101, 30);
				reqData.put("VerifyType", (pos + 1) + "");
				Java2Cpp.getInstance().sendJsonObj(reqData.makeReqJson(), new OnCmdAccptCallback2() {
					
					@Override
					public void onRespJson(RespJson respJson) {
						if(respJson.isSuccess()){
							DuduToast.show("设置成功");
							verifyType = pos + 1;
						}else{
							DuduToast.show("设置失败");
						}
						
					}
				});
			}
			
			break;
		
		default:
			break;
		}

	}
	
	
	

}

/*
 * Shows the newly registered account and offers a one-tap login using the credentials passed in
 * its arguments. doLogin leaves any current channel and logs out all sessions, then sends a forced
 * login through UserModule. A progress dialog stays open until the callback replies or fails. On
 * success it starts MainActivity with a custom action; on failure it shows a toast with the error
 * string parsed from the reply.
 */
package com.quadania.dudu.ui.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.quadania.dudu.R;
import com.quadania.dudu.base.DuduV4Fragment;
import com.quadania.dudu.bean.json.DuduJsonUtils;
import com.quadania.dudu.bean.json.RespJson;
import com.quadania.dudu.bean.json.req.login.LoginReqData;
import com.quadania.dudu.bean.json.resp.login.ReturnLoginResultRespObj;
import com.quadania.dudu.core.DuduManager;
import com.quadania.dudu.core.jni.OnCmdAccptCallback2;
import com.quadania.dudu.ui.MainActivity;
import com.quadania.dudu.ui.module.UserModule;
import com.quadania.dudu.widget.dialog.DuduProgressDialog;
import com.quadania.dudu.widget.dialog.DuduToast;

import org.talmerio.mycommons.android.annotation.OnClick;
import org.talmerio.mycommons.android.annotation.ViewInject;
import org.talmerio.mycommons.android.annotation.helper.InjectHelper;

public class RegisterResultFragment extends DuduV4Fragment {

	/**
	 * Argument keys written by RegisterActivity.gotoRegResult and read in init.
	 */
	public static final String EXTRA_ACCOUNT = "account";
	public static final String EXTRA_PASSWORD = "password";

	String account;
	String password;

	@ViewInject(R.id.tv_account)
	TextView tvAccount;

	@ViewInject(R.id.btn_login)
	Button btnLogin;

	Dialog dialog;

	@OnClick( { R.id.btn_login })
	OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == btnLogin) {
				doLogin();
			}

		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.fm_reg_result;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		InjectHelper.init(this, contentView);

		// The fragment must be created with an arguments Bundle, as gotoRegResult does, because
		// getArguments() is dereferenced directly here.
		account = getArguments().getString(EXTRA_ACCOUNT);
		password = getArguments().getString(EXTRA_PASSWORD);

		// An empty or missing account leaves the layout's own text in tvAccount.
		if (!TextUtils.isEmpty(account)) {
			tvAccount.setText(account);
		}
	}

	void doLogin() {
		showDuduProgressDialog();
		// Any open channel and sessions are torn down before the new login request is built and
		// sent.
		DuduManager.getInstance().exitChannel();
		DuduManager.getInstance().logoutAll();

		LoginReqData loginReqData = new LoginReqData();
		loginReqData.nLoginType = 0;
		loginReqData.szAccount = account;
		loginReqData.szPassWord = password;
		loginReqData.forceLogin = 1;

		UserModule.getInstance().login(loginReqData, new OnCmdAccptCallback2() {

			@Override
			public void onRespJson(RespJson respJson) {
				dismissDuduProgressDialog();

				boolean isLoginSucess = respJson.isSuccess();
				if (isLoginSucess) {
					DuduToast.show("登录成功.");
					// The new screen is started from the fragment's context, and the hosting
					// activity is not finished here.
					Intent it = new Intent(context, MainActivity.class);
					it.setAction("com.quadania.dudu.action.MAIN_DEFAULT");
					context.startActivity(it);
				} else {
					// Only the failure branch parses the body, and only to get its error string
					// for the toast.
					ReturnLoginResultRespObj respObj = DuduJsonUtils.respJson2JsonObj(respJson, ReturnLoginResultRespObj.class);
					DuduToast.show(respObj.getErrorStr());
				}
			}

			@Override
			public void onException(Exception e) {
				super.onException(e);
				dismissDuduProgressDialog();
			}
		});
	}

	void showDuduProgressDialog() {
		if (dialog == null) {
			// Built once with the hosting activity and reused on repeated taps.
			dialog = DuduProgressDialog.makeDuduProgressDialog(activity, "正在进行登录，请稍后...");
		}
		dialog.show();
	}

	void dismissDuduProgressDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

}

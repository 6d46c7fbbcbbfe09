/*
 * Collects an account and password, checks them locally, then sends a registration request through
 * the native bridge and waits for the reply on a dispatcher registered under key 13. Replies
 * arrive on LoginADispatch, which posts them to the Handler created in init so that dialog and
 * view work runs on the fragment's thread. doRegResult closes the progress dialog, which also
 * unregisters the dispatcher, and on a zero success code hands the account and password to
 * RegisterActivity.gotoRegResult. Two EditWatch instances show each clear icon only while its
 * field has text.
 */
package com.quadania.dudu.ui.login;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.quadania.dudu.R;
import com.quadania.dudu.base.DuduV4Fragment;
import com.quadania.dudu.bean.json.DuduJsonUtils;
import com.quadania.dudu.bean.json.RespJson;
import com.quadania.dudu.bean.json.req.user.RegisterAccountReqData;
import com.quadania.dudu.bean.json.resp.user.RegisterAccountRespObj;
import com.quadania.dudu.core.dispatch.ADispatch;
import com.quadania.dudu.core.jni.Java2Cpp;
import com.quadania.dudu.ui.module.UserModule;
import com.quadania.dudu.widget.dialog.DuduProgressDialog;
import com.quadania.dudu.widget.dialog.DuduToast;

import org.talmerio.mycommons.android.annotation.OnClick;
import org.talmerio.mycommons.android.annotation.ViewInject;
import org.talmerio.mycommons.android.annotation.helper.InjectHelper;
import org.talmerio.mycommons.android.helper.SystemHelper;
import org.talmerio.mycommons.android.log.McLog;
import org.talmerio.mycommons.android.util.McViewUtil;

public class RegisterFragment extends DuduV4Fragment {

	@ViewInject(R.id.edt_account)
	EditText edtAccount;
	@ViewInject(R.id.edt_pwd)
	EditText edtPwd;
	@ViewInject(R.id.btn_register)
	Button btnRegister;

	@ViewInject(R.id.iv_account_del)
	ImageView ivAccountDel;
	@ViewInject(R.id.iv_pwd_del)
	ImageView ivPwdDel;

	Handler handler;

	Dialog dialog;

	/**
	 * Clicks on a bound id that has no branch below, such as btn_login, fall through and are
	 * ignored.
	 */
	@OnClick( { R.id.iv_pwd_del, R.id.iv_account_del, R.id.btn_login, R.id.btn_register })
	OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == ivAccountDel) {
				edtAccount.setText("");
			} else if (v == ivPwdDel) {
				edtPwd.setText("");
			} else if (v == btnRegister) {
				doReg();
			}
		}
	};

	@Override
	protected int getLayoutId() {

		return R.layout.fm_reg;
	}

	@Override
	protected void init(Bundle savedInstanceState) {

		// Injection must run before the watchers are attached, because edtAccount and edtPwd stay
		// null until InjectHelper fills the @ViewInject fields from contentView.
		InjectHelper.init(this, contentView);

		handler = new Handler();

		edtAccount.addTextChangedListener(new EditWatch(edtAccount));
		edtPwd.addTextChangedListener(new EditWatch(edtPwd));
	}

	/**
	 * One watcher class serves both fields, and the view passed in decides which clear icon it
	 * toggles. For example, typing "a" into the account field shows ivAccountDel, and deleting it
	 * back to empty hides the icon again.
	 */
	class EditWatch implements TextWatcher {

		View view;

		EditWatch(View v) {
			this.view = v;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (view == edtAccount) {
				McViewUtil.showOrInvisiable(ivAccountDel, !TextUtils.isEmpty(s));
			} else if (view == edtPwd) {
				McViewUtil.showOrInvisiable(ivPwdDel, !TextUtils.isEmpty(s));
			}
		}
	}

	/**
	 * Filled by isValidate at the time of the tap and read again in doRegResult, so the values
	 * passed on are the ones that were sent, not what the fields hold later.
	 */
	String account;
	String pwd;

	void doReg() {
		SystemHelper.hideSoftInput(btnRegister);
		if (isValidate()) {
			showDuduProgressDialog();
			RegisterAccountReqData reqData = new RegisterAccountReqData();
			reqData.username = account;
			reqData.password = pwd;

			// The dispatcher is registered before the request is sent so that the reply has a
			// listener. Key 13 is the same one removed in dismissDuduProgressDialog and matched as
			// minorCmd in LoginADispatch.
			UserModule.getInstance().getUserJsonDispatch().addDispatch(new LoginADispatch(), 13);
			Java2Cpp.getInstance().sendJsonObj(reqData.makeReqJson());
		}
	}

	/**
	 * A failed RespJson only closes the dialog and shows nothing. Otherwise the body is parsed:
	 * success == 0 moves on to the result screen, and any non-empty errStr is shown as a toast
	 * whether or not registration succeeded. getActivity() is null once the fragment is detached,
	 * hence the check.
	 */
	void doRegResult(RespJson respJson) {

		dismissDuduProgressDialog();

		if (!respJson.isSuccess()) {
			return;
		}

		RegisterAccountRespObj respObj = DuduJsonUtils.respJson2JsonObj(respJson, RegisterAccountRespObj.class);
		if (respObj.success == 0) {
			RegisterActivity activity = (RegisterActivity) getActivity();
			if (activity != null) activity.gotoRegResult(account, pwd);
		}

		if (!TextUtils.isEmpty(respObj.errStr)) {
			DuduToast.show(respObj.errStr);
		}
	}

	/**
	 * Returns true only when both fields are non-empty. The account is checked first, so if both
	 * are empty only the account toast appears. Whitespace-only input passes, since
	 * TextUtils.isEmpty does not trim.
	 */
	boolean isValidate() {
		boolean ret = false;
		account = edtAccount.getText().toString();
		pwd = edtPwd.getText().toString();

		if (TextUtils.isEmpty(account)) {
			DuduToast.show("账号不能为空");
		} else if (TextUtils.isEmpty(pwd)) {
			DuduToast.show("密码不能为空");
		} else {
			ret = true;
		}
		return ret;
	}

	void showDuduProgressDialog() {
		if (dialog == null) {
			// The dialog is built once and reused on later taps.
			dialog = DuduProgressDialog.makeDuduProgressDialog(context, "正在操作，请稍后...");
		}
		dialog.show();
	}

	void dismissDuduProgressDialog() {
		// Removing the dispatch here means that both ways the wait can end, a reply or an
		// exception, also stop listening on key 13.
		UserModule.getInstance().getUserJsonDispatch().removeDispatch(13);
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	class LoginADispatch extends ADispatch {
		@Override
		public void onNextRespJson(int majorCmd, int minorCmd, final RespJson respJson) {
			McLog.m(this, "onNextRespJson");
			McLog.i("respJson = " + respJson);
			// Only minorCmd 13 is handled. majorCmd is not checked, and other minor commands are
			// dropped.
			switch (minorCmd) {
			case 13:
				handler.post(new Runnable() {

					@Override
					public void run() {
						doRegResult(respJson);
					}
				});
				break;

			default:
				break;
			}
		}

		@Override
		public void onException(Exception e) {
			super.onException(e);
			// On exception the dialog is closed through the handler, which also removes the
			// dispatcher, and no toast is shown.
			handler.post(new Runnable() {

				@Override
				public void run() {
					dismissDuduProgressDialog();
				}
			});
		}
	}

}

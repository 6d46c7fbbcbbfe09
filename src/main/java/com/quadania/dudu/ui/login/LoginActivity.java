/*
 * Drives the login screen: a gallery of saved accounts, account and password fields, and two ways
 * to log in. updateUI rebuilds accountList as one empty entry followed by the saved accounts, and
 * showFace rebinds the gallery to it. Selecting a gallery entry runs doChange, which fills the
 * fields and sets currentLoginItem. doLogin then either switches to the saved account by logging
 * out and logging in with its token, or sends a password login. Replies to the password login
 * reach LoginADispatch and are posted to the main-thread handler, which may open a
 * security-question or security-card dialog before the final result. That dispatch is registered
 * for each login attempt and removed on pause or when the login reply arrives.
 */
package com.quadania.dudu.ui.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadania.dudu.R;
import com.quadania.dudu.app.AppContext;
import com.quadania.dudu.base.BaseLvAdapter;
import com.quadania.dudu.base.DuduActivity;
import com.quadania.dudu.bean.json.DuduJsonUtils;
import com.quadania.dudu.bean.json.RespJson;
import com.quadania.dudu.bean.json.req.login.LoginReqData;
import com.quadania.dudu.bean.json.req.user.GetAccountListReqData;
import com.quadania.dudu.bean.json.req.user.GetFaceFilesReqData;
import com.quadania.dudu.bean.json.req.user.SetPasspodReqData;
import com.quadania.dudu.bean.json.req.user.SetSecyrityCardReqData;
import com.quadania.dudu.bean.json.resp.login.GetMainCharInfoObj;
import com.quadania.dudu.bean.json.resp.login.ReturnLoginResultRespObj;
import com.quadania.dudu.bean.json.resp.user.GetAccountListObj;
import com.quadania.dudu.bean.json.resp.user.RecvNeedSecyrityCardRespObj;
import com.quadania.dudu.core.DuduManager;
import com.quadania.dudu.core.dispatch.ADispatch;
import com.quadania.dudu.core.jni.Java2Cpp;
import com.quadania.dudu.core.jni.OnCmdAccptCallback2;
import com.quadania.dudu.third.umeng.UmengEvents;
import com.quadania.dudu.ui.UIHelper;
import com.quadania.dudu.ui.login.widget.BaseDialog;
import com.quadania.dudu.ui.login.widget.MibaoCardDialog;
import com.quadania.dudu.ui.login.widget.MibaoDialog;
import com.quadania.dudu.ui.module.FaceCacheModule;
import com.quadania.dudu.ui.module.UserModule;
import com.quadania.dudu.util.DuduImageUtil;
import com.quadania.dudu.util.UtilDemin;
import com.quadania.dudu.widget.GalleryWidget;
import com.quadania.dudu.widget.PopupDialog;
import com.quadania.dudu.widget.dialog.DuduProgressDialog;
import com.quadania.dudu.widget.dialog.DuduToast;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.talmerio.mycommons.android.annotation.OnClick;
import org.talmerio.mycommons.android.annotation.ViewInject;
import org.talmerio.mycommons.android.annotation.helper.InjectHelper;
import org.talmerio.mycommons.android.helper.SystemHelper;
import org.talmerio.mycommons.android.log.McLog;
import org.talmerio.mycommons.android.util.McViewUtil;

/**
 * 用户登陆界面
 * 
 * @see UserModule
 */
public class LoginActivity extends DuduActivity {

	/**
	 * Request code passed to UIHelper.gotoRegister when the register screen is opened.
	 */
	static final int REQ_REGISTER = 101;

	/**
	 * Written into the password field when a saved account is selected; doLogin compares the field
	 * against it to choose the token-switch path.
	 */
	String SavePwd = "tokentokentoken";
	/**
	 * uid given to the empty first gallery entry, so doChange and doLogin can tell it apart from
	 * saved accounts.
	 */
	int defaultId = 999999999;

	@ViewInject(id = R.id.gw_login)
	GalleryWidget gwLogin;

	@ViewInject(R.id.edt_account)
	EditText edtAccount;
	@ViewInject(R.id.edt_pwd)
	EditText edtPwd;

	@ViewInject(R.id.btn_login)
	Button btnLogin;
	@ViewInject(R.id.btn_register)
	Button btnRegister;
	@ViewInject(R.id.iv_pwd_del)
	ImageView ivPwdDel;

	@ViewInject(R.id.iv_account_del)
	ImageView ivAccountDel;

	@ViewInject(R.id.iv_login_lin)
	View line;
	Dialog dialog;
	String account, pwd;
	/**
	 * Set by the account-type popup (text1 true, text2 false) and sent as nLoginType 0 or 1 in the
	 * password login request.
	 */
	boolean isGiant = true;
	UserModule userModule;

	/**
	 * 当前登录请求cmd
	 */
	int[] loginCmds = new int[] { 15, 17, 1 };

	/**
	 * Latest account list from doGetAccountList; it stays null until that reply arrives, so
	 * updateUI shows only the empty entry until then.
	 */
	GetAccountListObj getAccountListObj;
	GetAccountListObj.AccountListItem currentLoginItem;
	List<GetAccountListObj.AccountListItem> accountList;
	int iconHeight, iconWidth;
	Bitmap icIcon;
	/**
	 * Rounded face bitmaps keyed by account uid, filled by OnGetFaceCallbackLogin so rebinding the
	 * gallery does not request faces again.
	 */
	SparseArray<Bitmap> faceCache;
	/**
	 * Cleared after a successful login or switch; onBackPressed uses it to pick between the
	 * double-press exit and the normal back action.
	 */
	boolean isLoginSucess = true;
	boolean isPause = false;
	long lastPressBackTime;
	PopupDialog accountSelectDialog;

	/**
	 * 主线程，post响应数据
	 */
	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_login);
		init();
	}

	@OnClick({ R.id.iv_pwd_del, R.id.iv_account_del, R.id.btn_login,
			R.id.btn_register })
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// With the gallery on the empty entry, the account icon opens the type popup when the
			// field is empty and clears both fields when it is not, matching the arrow and delete
			// icons set by EditWatch. On a saved account it jumps back to entry 0, whose selection
			// then clears the fields through doChange.
			if (v == ivAccountDel) {
				if (gwLogin.getSelectedItemPosition() == 0) {
					if (TextUtils.isEmpty(edtAccount.getText()))
						showAccountSelect();
					else {
						edtAccount.setText("");
						edtPwd.setText("");
					}
				} else {
					gwLogin.setSelection(0, true);
				}
			} else if (v == ivPwdDel) {
				edtPwd.setText("");
			} else if (v == btnRegister) {
				doReg();
			} else if (v == btnLogin) {
				doLogin();
			}
		}
	};

	void init() {
		// Must run first, because the injected views used just below are null until it does.
		InjectHelper.init(this, this);
		accountList = new ArrayList<GetAccountListObj.AccountListItem>();
		faceCache = new SparseArray<Bitmap>();
		/**
		 * 当前的登录账号
		 */
		currentLoginItem = null;

		edtAccount.addTextChangedListener(new EditWatch(edtAccount));
		edtPwd.addTextChangedListener(new EditWatch(edtPwd));
		edtPwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				doLogin();
				// 消耗事件
				return true;
			}
		});

		userModule = UserModule.getInstance();
		handler = new Handler();
		// Builds the gallery with just the empty entry; onResume then fetches saved accounts and
		// rebuilds it.
		updateUI();
	}

	/**
	 * 获取本地保存的账号列表
	 */
	void doGetAccountList() {
		GetAccountListReqData reqData = new GetAccountListReqData();
		Java2Cpp.getInstance().sendJsonObj(reqData.makeReqJson(), new OnCmdAccptCallback2() {
			public void onRespJson(RespJson respJson) {
				if (respJson.isSuccess()) {
					getAccountListObj = DuduJsonUtils.respJson2JsonObj(respJson, GetAccountListObj.class);
					updateUI();
				}
			}
		});
	}

	void updateUI() {
		// Entry 0 is always the empty account with uid defaultId, so accountList is never empty
		// after this method and gallery position 0 means a fresh login.
		accountList.clear();
		GetAccountListObj.AccountListItem accountItem = new GetAccountListObj.AccountListItem();
		accountItem.account = "";
		accountItem.facefile = "morendefacefile";
		accountItem.lastLoginTime = 0;
		accountItem.nickname = "";
		accountItem.token = "";
		accountItem.uid = defaultId;
		accountList.add(accountItem);

		GetMainCharInfoObj mainCharInfoObj = UserModule.getInstance().getMainCharInfoObj();
		// Saved accounts are listed only when the main character info, the account list and its
		// items are all non-null. The entry whose uid matches the current duDuId becomes
		// currentLoginItem, and entries with uid 0 are skipped. Example: with duDuId 42 and saved
		// uids 42, 0 and 77, accountList becomes the empty entry, then 42 (current), then 77.
		if (mainCharInfoObj != null)
			if (getAccountListObj != null)
				if (getAccountListObj.list != null) {
					for (GetAccountListObj.AccountListItem item : getAccountListObj.list) {
						if (item.uid == mainCharInfoObj.duDuId) {
							currentLoginItem = item;
							accountList.add(item);
						} else if (item.uid != 0) {
							accountList.add(item);
						}
					}
				}
		showFace();
	}

	/**
	 * 检查账号和密码 是否合法
	 */
	boolean isValidate() {
		// Hides the keyboard and stores the field values into account and pwd, which doLogin then
		// reads for the request.
		SystemHelper.hideSoftInput(btnLogin);
		account = edtAccount.getText().toString();
		pwd = edtPwd.getText().toString();
		boolean ret = false;
		if (TextUtils.isEmpty(account)) {
			DuduToast.show("账号不能为空");
		} else if (TextUtils.isEmpty(pwd)) {
			DuduToast.show("密码不能为空");
		} else {
			ret = true;
		}
		return ret;
	}

	void doLogin() {

		// Token switch applies only when the selected saved account (not the empty entry) still
		// has its account text and the password field still holds SavePwd. Typing any real
		// password falls back to password login.
		if (currentLoginItem != null && currentLoginItem.account.equals(edtAccount.getText().toString())
				&& SavePwd.equals(edtPwd.getText().toString()) && currentLoginItem.uid != defaultId) {
			McLog.d("切换账号");
			showDuduProgressDialog();
			doLogoutAccount(currentLoginItem);
		} else {
			if (isValidate()) {
				McLog.d("用户登录");
				showDuduProgressDialog();
				LoginADispatch dispatch = new LoginADispatch();
				// The dispatch is registered before the request is sent, so the replies for
				// loginCmds can reach it; it is removed again in onPause or once the login reply
				// is handled.
				userModule.getUserJsonDispatch().addDispatch(dispatch, loginCmds);
				DuduManager.getInstance().exitChannel();
				DuduManager.getInstance().logoutAll();

				LoginReqData loginJson = new LoginReqData();
				// forceLogin is always 1 here, and isGiant picks the login type from the last
				// popup choice.
				loginJson.nLoginType = isGiant ? 0 : 1;
				loginJson.szAccount = account;
				loginJson.szPassWord = pwd;
				loginJson.forceLogin = 1;
				UserModule.getInstance().login(loginJson, dispatch);
			}
		}
	}

	/**
	 * 退出账号
	 * @param item 账号信息
	 */
	void doLogoutAccount(final GetAccountListObj.AccountListItem item) {
		// The current session is logged out first; doLoginAccount runs only if that logout
		// succeeds, and otherwise the progress dialog is dismissed and the user stays on this
		// screen.
		DuduManager.getInstance().exitChannel();
		DuduManager.getInstance().logoutAll();
		OnCmdAccptCallback2 callback = new OnCmdAccptCallback2() {
			public void onRespJson(RespJson respJson) {
				if (respJson.isSuccess()) {
					doLoginAccount(item);
				} else {
					dismissDuduProgressDialog();
				}
			}

			public void onException(Exception e) {
				super.onException(e);
				dismissDuduProgressDialog();
			}
		};

		UserModule.getInstance().logout(callback);
	}
	
	/**
	 * 登录账号
	 * @param item 账号信息
	 */
	void doLoginAccount(final GetAccountListObj.AccountListItem item) {
		OnCmdAccptCallback2 callback = new OnCmdAccptCallback2() {
			public void onRespJson(RespJson respJson) {
				dismissDuduProgressDialog();
				// The result comes from the token login response; on success the screen closes
				// with RESULT_OK and the flag is cleared so a later back press uses the
				// double-press exit.
				isLoginSucess = respJson.isSuccess();
				if (isLoginSucess) {
					DuduToast.show("切换账号成功.");
					UmengEvents.onEvent("user_change_account");
					setResult(RESULT_OK);
					finish();
					overridePendingTransition(R.anim.fade, R.anim.hold);
					isLoginSucess = false;
				} else {
					DuduToast.show("切换账号失败.");
				}
			}

			public void onException(Exception e) {
				super.onException(e);
				dismissDuduProgressDialog();
			}
		};

		UserModule.getInstance().loginByToken(item, callback);
	}

	/**
	 * 登录成功
	 */
	void doLoginSuccess() {
		// Called from the posted login-result runnable, so finish runs on the main thread.
		setResult(RESULT_OK);
		finish();
		overridePendingTransition(R.anim.fade, R.anim.hold);
	}

	/**
	 * 注册
	 */
	void doReg() {
		UIHelper.gotoRegister(activity, REQ_REGISTER);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads saved accounts on every resume; the reply then rebuilds the gallery through
		// updateUI.
		isPause = false;
		doGetAccountList();
	}

	@Override
	protected void onPause() {
		super.onPause();
		isPause = true;
		// Responses that still arrive are dropped by the isPause check in LoginADispatch.
		userModule.getUserJsonDispatch().removeDispatch(loginCmds);
	}

	void doMibaoDialog() {
		final MibaoDialog dialog = new MibaoDialog(this);
		dialog.setOnDialogCallback(new BaseDialog.OnDialogCallback() {

			@Override
			public void onOk(BaseDialog bd) {
				SetPasspodReqData reqData = new SetPasspodReqData();
				reqData.passpod = dialog.getEditText();
				// Sent with no callback, so the progress dialog shown next stays until
				// LoginADispatch or its exception handler dismisses it.
				Java2Cpp.getInstance().sendJsonObj(reqData.makeReqJson(), null);
				dialog.dismiss();
				showDuduProgressDialog();
			}

			@Override
			public void onCancel(BaseDialog dialog) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	void doMibaoCardDialog(final RecvNeedSecyrityCardRespObj respObj) {
		McLog.i("respObj = " + respObj);
		final MibaoCardDialog dialog = new MibaoCardDialog(this);
		// coordinate must hold at least six characters; it is split into three two-character
		// pairs, e.g. "A1B2C3" gives "A1", "B2" and "C3".
		dialog.setMibaoCoordinate(new String[] { respObj.coordinate.substring(0, 2), respObj.coordinate.substring(2, 4),
				respObj.coordinate.substring(4, 6) });
		dialog.setOnDialogCallback(new BaseDialog.OnDialogCallback() {

			@Override
			public void onOk(BaseDialog bd) {
				String[] pd = dialog.getEditPassword();
				SetSecyrityCardReqData reqData = new SetSecyrityCardReqData();
				reqData.account = respObj.account;
				reqData.key = respObj.key;
				// The three answers are joined in coordinate order into one matrix string.
				reqData.matrix = pd[0] + pd[1] + pd[2];
				Java2Cpp.getInstance().sendJsonObj(reqData.makeReqJson(), null);
				dialog.dismiss();
				showDuduProgressDialog();
			}

			@Override
			public void onCancel(BaseDialog bd) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Receives the password-login replies. Each case posts its work to the handler, so progress
	 * dialogs, toasts and new dialogs are handled on the thread that created the handler in init.
	 */
	class LoginADispatch extends ADispatch {

		@Override
		public void onNextRespJson(int majorCmd, int minorCmd, final RespJson respJson) {
			// Set in onPause; replies that arrive while the screen is paused are ignored.
			if (isPause)
				return;
			McLog.m(this, "onNextRespJson");
			McLog.i("respJson = " + respJson);
			switch (minorCmd) {
			case 1:
				// 用户登陆
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The login result ends this attempt, so the dispatch is removed; a new
						// attempt registers a fresh one.
						userModule.getUserJsonDispatch().removeDispatch(loginCmds);
						isLoginSucess = respJson.isSuccess();
						if (isLoginSucess) {
							DuduToast.show("登录成功.");
							doLoginSuccess();
							isLoginSucess = false;
						} else {
							// On failure the reply is parsed again as ReturnLoginResultRespObj to
							// get the message shown to the user.
							ReturnLoginResultRespObj respObj = DuduJsonUtils.respJson2JsonObj(respJson, ReturnLoginResultRespObj.class);
							DuduToast.show(respObj.getErrorStr());
						}

						dismissDuduProgressDialog();
					}
				});
				break;
			case 15:
				// 需要密保回答
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The progress dialog is dismissed before the extra security step is
						// asked; answering it shows the progress dialog again.
						dismissDuduProgressDialog();
						doMibaoDialog();
					}
				});
				break;
			case 17:
				// 需要密保卡回答密保
				handler.post(new Runnable() {
					@Override
					public void run() {
						dismissDuduProgressDialog();
						RecvNeedSecyrityCardRespObj respObj = DuduJsonUtils.respJson2JsonObj(respJson,
								RecvNeedSecyrityCardRespObj.class);
						doMibaoCardDialog(respObj);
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
			// Any dispatch failure only closes the progress dialog, leaving the fields as they are
			// so the user can retry.
			handler.post(new Runnable() {
				@Override
				public void run() {
					dismissDuduProgressDialog();
				}
			});
		}
	}

	/**
	 * 显示选择账号框
	 */
	void showAccountSelect() {
		AccountSelectWidget widget = new AccountSelectWidget(context);
		widget.init();
		accountSelectDialog = new PopupDialog(line, activity, false);
		accountSelectDialog.setContentView(widget, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		accountSelectDialog.setDismissOnTouchOuter(true);
		Rect r = new Rect();
		// Gets the line view's on-screen bounds so the popup opens just below it, centred
		// horizontally.
		line.getGlobalVisibleRect(r);
		accountSelectDialog.show(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, r.bottom);
	}

	class AccountSelectWidget extends PopupDialog.BasePopupDialogWidget implements View.OnClickListener {

		public AccountSelectWidget(Context context) {
			super(context);
		}

		@ViewInject(R.id.text1)
		TextView text1;
		@ViewInject(R.id.text2)
		TextView text2;
		String text;

		protected void init() {
			View.inflate(context, R.layout.view_login_account_select, this);
			InjectHelper.init(this, this);
			text1.setOnClickListener(this);
			text2.setOnClickListener(this);
		}

		/**
		 * text keeps the chosen label until onDismiss, which copies it into the account field
		 * hint.
		 */
		@Override
		public void onClick(View v) {
			if (v == text1) {
				text = text1.getText().toString();
				isGiant = true;
			} else if (v == text2) {
				text = text2.getText().toString();
				isGiant = false;
			}
			accountSelectDialog.dismiss();
		}

		@Override
		public void onShow() {
			// The pressed arrow is shown while the popup is open and reset on dismiss.
			ivAccountDel.setImageResource(R.drawable.ic_arrow_donw_p);
		}

		@Override
		public void onDismiss() {
			ivAccountDel.setImageResource(R.drawable.ic_arrow_donw_n);
			// An outside touch also dismisses the popup; text may then still be null, so the hint
			// is changed only if a choice was made.
			if (!TextUtils.isEmpty(text)) {
				edtAccount.setHint(text);
			}
		}

	}

	class EditWatch implements TextWatcher {
		View view;

		EditWatch(View v) {
			view = v;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// One watcher class serves both fields; the view passed to the constructor decides
			// which icon it updates.
			if (view == edtAccount) {
				if (TextUtils.isEmpty(s)) {
					ivAccountDel.setImageResource(R.drawable.ic_arrow_donw_n);
				} else {
					ivAccountDel.setImageResource(R.drawable.ic_delete);
				}
			} else if (view == edtPwd) {
				McViewUtil.showOrInvisiable(ivPwdDel, !TextUtils.isEmpty(s));
			}
		}
	}

	/**
	 * 显示中间的头像
	 */
	void showFace() {
		if (icIcon == null) {
			icIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_icon);
			iconWidth = icIcon.getWidth();
			iconHeight = icIcon.getHeight();
		}
		// The spacing lets three icons fit across the screen. Example: screen width 1080 and icon
		// width 300 give (1080 − 900) / 2 = 90.
		gwLogin.setSpacing((AppContext.SCREEN_WIDTH - (iconWidth * 3)) / 2);
		// A new adapter is set on every call, so the gallery always reflects the current
		// accountList.
		GalleryAdapter adapter = new GalleryAdapter();
		gwLogin.setAdapter(adapter);
		gwLogin.setOnItemClickListener(adapter);
		gwLogin.setOnItemSelectedListener(adapter);
	}

	class GalleryAdapter extends BaseLvAdapter implements AdapterView.OnItemSelectedListener {

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(LoginActivity.this, R.layout.item_login_view_face, null);
				holder = new ViewHolder();
				InjectHelper.init(holder, convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			int id = accountList.get(position).uid;
			String faceFile = accountList.get(position).facefile;

			// On a cache miss the request item is stored as the view's tag and the face is loaded
			// asynchronously; a hit sets the cached bitmap at once.
			if (faceCache.get(id) == null) {
				GetFaceFilesReqData.FaceListItem fli = new GetFaceFilesReqData.FaceListItem(id, faceFile);
				holder.face.setTag(fli);
				FaceCacheModule.getInstance().loadFace(fli, new OnGetFaceCallbackLogin(holder.face, fli, id, true));
			} else {
				holder.face.setImageBitmap(faceCache.get(id));
			}

			// Each cell is given the size of the default icon, so cells with and without a face
			// keep the same size.
			UtilDemin.DeminSize size = new UtilDemin.DeminSize(iconWidth, iconHeight);
			UtilDemin.setViewSize(convertView, size);
			return convertView;
		}

		@Override
		public int getCount() {
			return accountList.size();
		}

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			doChange(position);
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			doChange(position);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}

		void doChange(int position) {
			int accountSize = accountList.size();
			// accountList always contains at least the empty entry after updateUI, so this check
			// passes whenever the adapter exists.
			if (accountSize > 0) {

				if (accountList.get(position).uid != defaultId) {
					String account = accountList.get(position).account;
					edtAccount.setText(account);
					edtPwd.setText(SavePwd);
					McLog.d("需要用token登录");
				} else {
					edtAccount.setText("");
					edtPwd.setText("");
				}
				currentLoginItem = accountList.get(position);
			}
		}
	}

	class OnGetFaceCallbackLogin implements FaceCacheModule.OnGetFaceCallback {

		public OnGetFaceCallbackLogin(ImageView face, GetFaceFilesReqData.FaceListItem fli, int id, boolean center) {
			imageView = face;
			faceLI = fli;
			duduId = id;
			this.center = center;
		}

		ImageView imageView;
		GetFaceFilesReqData.FaceListItem faceLI;
		int duduId;
		boolean center;

		@Override
		public void onCallback(GetFaceFilesReqData.FaceListItem item, Bitmap bitmap) {
			// Only the callback whose item equals the one it was created for applies its bitmap.
			if (item.equals(faceLI)) {
				// Faces with a nonzero id are masked and cached under that id.
				if (duduId != 0 && bitmap != null) {
					McLog.d("登录界面取到头像的DuDuId=" + duduId);
					bitmap = DuduImageUtil.makeLeftMenuFaceByMask(bitmap);
					faceCache.put(duduId, bitmap);
				}
				// When no bitmap arrives, the default icon is shown and cached under the same id,
				// so that account does not request its face again.
				if (imageView != null && bitmap == null) {
					bitmap = BitmapFactory.decodeResource(imageView.getContext().getResources(), R.drawable.ic_icon);
					faceCache.put(duduId, bitmap);
				}
				if (imageView != null) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}
	}

	void showDuduProgressDialog() {
		// Created once and then reused for every login step.
		if (dialog == null) {
			dialog = DuduProgressDialog.makeDuduProgressDialog(context, "正在进行登录，请稍后...");
		}
		dialog.show();
	}

	void dismissDuduProgressDialog() {
		if (dialog != null)
			dialog.dismiss();
	}

	@Override
	public void onBackPressed() {
		// While no login has finished, back needs two presses within 1000 ms to exit the app.
		// Example: presses at 0 ms and 700 ms exit, but presses at 0 ms and 1500 ms only show the
		// toast again.
		if (!isLoginSucess) {
			long now = new Date().getTime();
			if (now - lastPressBackTime > 1000) {
				DuduToast.show("再按一次，退出程序");
				lastPressBackTime = now;
			} else {
				AppContext.getInstance().exitApp();
			}
		} else
			super.onBackPressed();
	}
}

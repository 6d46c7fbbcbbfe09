/*
 * Runs the launch screen. It starts two services, waits off the main thread for the app to report
 * itself initialised, then logs in automatically: by token with the first saved account, or as a
 * guest when none are listed. On a newer version code it also shows welcome pages. Four readiness
 * paths each post finishStart: the welcome step, the fade animation, app init and login. gotoMain
 * opens MainActivity only once all four are done.
 */
package com.quadania.dudu.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ViewFlipper;

import com.quadania.dudu.R;
import com.quadania.dudu.app.AppContext;
import com.quadania.dudu.base.BaseAnimAdapter;
import com.quadania.dudu.base.DuduActivity;
import com.quadania.dudu.bean.json.DuduJsonUtils;
import com.quadania.dudu.bean.json.RespJson;
import com.quadania.dudu.bean.json.req.user.GetAccountListReqData;
import com.quadania.dudu.bean.json.resp.user.GetAccountListObj;
import com.quadania.dudu.core.DuduService;
import com.quadania.dudu.core.ImService;
import com.quadania.dudu.core.jni.Java2Cpp;
import com.quadania.dudu.core.jni.OnCmdAccptCallback2;
import com.quadania.dudu.core.thread.ThreadWorker;
import com.quadania.dudu.ui.module.UserModule;
import com.quadania.dudu.ui.setting.WelComeRecesours;
import com.quadania.dudu.ui.setting.WelcomePageAdapter;
import com.quadania.dudu.ui.setting.WelcomePageTransformer;

import java.util.List;

import org.talmerio.mycommons.android.annotation.ViewInject;
import org.talmerio.mycommons.android.annotation.helper.InjectHelper;
import org.talmerio.mycommons.android.log.McLog;
import org.talmerio.mycommons.android.util.McApkUtil;
import org.talmerio.mycommons.android.util.McToastUtil;

public class StartActivity extends DuduActivity {

	/**
	 * Holds the version code whose welcome pages were last completed. The default of -1 means a
	 * first launch shows them.
	 */
	static final String KEY_ANIM_VERSION = "key_anim_version";
	static final int REQ_LOGIN = 101;

	@ViewInject(id = R.id.vf)
	ViewFlipper vf;

	@ViewInject(id=R.id.vp_activity_start)
	ViewPager vp;
	
	/**
	 * isAnimEnd is set when the welcome pages are done or skipped, and isAnimStop when the fade
	 * ends. isLoadJni is set once app init is ready, and isLastLogin once the login step lets
	 * startup continue. isGotoMain stops MainActivity from being started twice, since every path
	 * posts finishStart.
	 */
	boolean isAnimEnd;
	boolean isAnimStop;
	boolean isLoadJni;
	boolean isLastLogin;
	boolean isGotoMain;

	/**
	 * Created while the activity is built on the main thread. Runnables posted from the worker
	 * thread therefore run on the main thread.
	 */
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_start);

		InjectHelper.init(this, this);
		initView();
		init();
	}

	void initView() {
	
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Example: a stored 5 and a current 6 show the welcome pager. Equal values skip it and
		// count the welcome step as already done.
		int ver = sp.getInt(KEY_ANIM_VERSION, -1);
		int currentVer = McApkUtil.getVersionCode(context);
		if (currentVer > ver) {
			vf.setDisplayedChild(1);
			doWelcome();
		} else {
			vf.setDisplayedChild(0);
			isAnimEnd = true;
		}
	}

	void init() {
		// The 2-second fade runs on every launch, so startup takes at least that long even when
		// init and login finish sooner.
		AlphaAnimation fadeAnim = new AlphaAnimation(0.5f, 1.0f);
		fadeAnim.setAnimationListener(new BaseAnimAdapter() {
			@Override
			public void onAnimationEnd(Animation animation) {
				isAnimStop = true;
				handler.post(finishStart);
			}

		});
		fadeAnim.setDuration(2000);
		vf.startAnimation(fadeAnim);

		// These steps run on a worker thread because initAppp blocks with sleeps. The account list
		// request goes out only after init reports ready.
		ThreadWorker.execute(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent(context, DuduService.class);
				intent.setAction("com.quadania.dudu.action.ACTION_DUDU_SERVICE");
				startService(intent);
				
				intent = new Intent(context, ImService.class);
				intent.setAction("com.quadania.dudu.action.ACTION_IM_SERVICE");
				startService(intent);
				
				initAppp();
				doGetAccountList();
			}
		});
	}
	
	void initAppp(){
		AppContext appContext = AppContext.getInstance();
		// Polls once per second with no upper bound. An interrupt is ignored and polling carries
		// on.
		while (!appContext.isAppInit()) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
		}
		isLoadJni = true;
		handler.post(finishStart);
	}

	/**
	 * The one entry point for all readiness paths. Each path posts it, and gotoMain checks whether
	 * everything is ready, so whichever path finishes last triggers the switch.
	 */
	Runnable finishStart = new Runnable() {

		@Override
		public void run() {
			gotoMain();
		}
	};
	
	void doGetAccountList(){
		GetAccountListReqData reqData = new GetAccountListReqData();
		Java2Cpp.getInstance().sendJsonObj(reqData.makeReqJson(), new OnCmdAccptCallback2() {
			
			@Override
			public void onRespJson(RespJson respJson) {
				// A failed request still finishes login, so startup continues without an account.
				// An empty or missing list falls back to guest login; otherwise the first entry is
				// used for token login.
				if(respJson.isSuccess()){
					GetAccountListObj obj = DuduJsonUtils.respJson2JsonObj(respJson, GetAccountListObj.class);
					if(obj.list == null || obj.list.length == 0){
						doGuestLogin();
					}else{
						doLastLogin(obj.list[0]);
					}
				}else{
					finishLogin();
				}
			}
			
			@Override
			public void onException(Exception e) {
				super.onException(e);
				finishLogin();
			}
		});
	}

	void doLastLogin(GetAccountListObj.AccountListItem item) {
		// An account already cached in DataCache skips the token login.
		if(UIHelper.isLogin()){
			finishLogin();
		}else{
			OnCmdAccptCallback2 callback = new OnCmdAccptCallback2() {
				
				@Override
				public void onRespJson(RespJson respJson) {
					McLog.m(this, "onRespJson");
					McLog.i("respJson = " + respJson);
					if(respJson.isSuccess()){
						showToast("登录成功");
						finishLogin();
					}else{
						// A failed token login opens the login screen for result. REQ_LOGIN
						// handling in onActivityResult then either continues startup or exits.
						showToast("登录失败");
						//does login
						UIHelper.gotoLogin(activity, REQ_LOGIN);
					}
				}
				
				@Override
				public void onException(Exception e) {
					super.onException(e);
					showToast("登录失败");
					//does login
					UIHelper.gotoLogin(activity, REQ_LOGIN);
				}
			};
			UserModule.getInstance().loginByToken(item, callback);
		}
	}

	void doGuestLogin() {
		OnCmdAccptCallback2 callback = new OnCmdAccptCallback2() {
			
			@Override
			public void onRespJson(RespJson respJson) {
				if(respJson.isSuccess()){
					showToast("游客登录成功");
					finishLogin();
				}else{
					showToast("游客登录失败");
					//does login
					UIHelper.gotoLogin(activity, REQ_LOGIN);
				}
			}
			
			@Override
			public void onException(Exception e) {
				super.onException(e);
				showToast("游客登录失败");
				//does login
				UIHelper.gotoLogin(activity, REQ_LOGIN);
			}
		};
		UserModule.getInstance().loginByGuest(callback);
	}

	static void showToast(String msg) {
		McToastUtil.show(msg);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		case REQ_LOGIN:
			// Any result other than RESULT_OK, including the user backing out of login, exits the
			// whole app.
			if(resultCode == Activity.RESULT_OK){
				finishLogin();
			}else{
				AppContext.getInstance().exitApp();
			}
			break;

		default:
			break;
		}
	}
	
	void finishLogin(){
		isLastLogin = true;
		handler.post(finishStart);
	}

	void gotoMain() {
		if (isLoadJni && isAnimStop && isLastLogin && isAnimEnd && !isGotoMain) {
			isGotoMain = true;
			Intent intent = getIntent();
			String action = intent.getAction();
			// An invite launch keeps the incoming intent, with its action and extras, and only
			// retargets it at MainActivity. Any other launch uses a fresh intent.
			if ("com.quadania.dudu.action.SINGER_INVITE".equals(action)) {
				intent.setComponent(new ComponentName(context,
						MainActivity.class));
			} else {
				intent = new Intent(context, MainActivity.class);
			}
			startActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
		}
	}

	void doWelcome() {
		List<View> pageContainer = WelComeRecesours
				.makeWelcomeViews(context);

		// Only the last page gets the visible enter button and the click handler, so the welcome
		// step can end only there. An empty page list would throw IndexOutOfBoundsException.
		View last = pageContainer.get(pageContainer.size() - 1);
		Button btnEnter = (Button) last
				.findViewById(R.id.btn_page_view_action);
		btnEnter.setVisibility(View.VISIBLE);
		View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isAnimEnd = true;
				SharedPreferences sp = PreferenceManager
						.getDefaultSharedPreferences(context);
				int currentVer = McApkUtil.getVersionCode(context);
				// Saving the current version code hides the pager until a version with a higher
				// code is installed.
				sp.edit().putInt(KEY_ANIM_VERSION, currentVer).commit();
				handler.post(finishStart);
			}
		};
		btnEnter.setOnClickListener(clickListener);
		last.setOnClickListener(clickListener);

		vp.setAdapter(new WelcomePageAdapter(pageContainer));
		vp.setPageTransformer(true, new WelcomePageTransformer());
	}
	
	@Override
	public boolean isUseNetError() {
		return false;
	}
}

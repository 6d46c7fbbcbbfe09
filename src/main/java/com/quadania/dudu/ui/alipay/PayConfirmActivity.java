/*
 * Shows a recharge confirmation screen built from the launching intent's extras: account, id,
 * amount, coin amount and payment type. It fills the shared FactoryUtil singleton with order
 * parameters. Tapping the title bar's action button adds the fee and payment type, then starts an
 * async Alipay task with the order URL. confirmFlag lets only one tap through until the activity
 * is created or resumed again.
 */
package com.quadania.dudu.ui.alipay;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadania.dudu.R;
import com.quadania.dudu.base.DuduActivity;
import com.quadania.dudu.bean.json.resp.login.GetMainCharInfoObj;
import com.quadania.dudu.third.payment.util.AlipayAsyncTask;
import com.quadania.dudu.third.payment.util.AlipayWebAsyncTask;
import com.quadania.dudu.third.payment.util.FactoryUtil;
import com.quadania.dudu.third.payment.util.NetUtil;
import com.quadania.dudu.third.umeng.UmengEvents;
import com.quadania.dudu.ui.module.TitleModule;
import com.quadania.dudu.ui.module.UserModule;
import com.quadania.dudu.util.DisplayUtil;
import com.quadania.dudu.widget.dialog.DuduToast;

import org.talmerio.mycommons.android.annotation.ViewInject;
import org.talmerio.mycommons.android.annotation.helper.InjectHelper;
import org.talmerio.mycommons.android.log.McLog;

public class PayConfirmActivity extends DuduActivity {
	
	/**
	 * These ViewInject fields stay null until InjectHelper.init runs in init(), so initView must
	 * come after injection.
	 */
	@ViewInject(R.id.txz_tv)
	TextView txzTv;
	@ViewInject(R.id.dudu_layout)
	RelativeLayout duduLayout;
	@ViewInject(R.id.confirm_dudu_id_tv)
	TextView duduIdTv;
	@ViewInject(R.id.confirm_money_tv)
	TextView moneyTv;
	@ViewInject(R.id.confirm_dubi_tv)
	TextView dubiTv;
	@ViewInject(R.id.confirm_pay_type_tv)
	TextView payTypeTv;	
	TitleModule titleModule;
	
	FactoryUtil factoryUtil;
	
	UserModule userModule;
	GetMainCharInfoObj myInfo;
	
	Bundle bundle;
	
	String txzAccount;
	int duduId;
	int money;
	int dubi;
	int payType;
	
	/**
	 * onClick clears this flag, and only init and onResume set it back, so taps made before the
	 * activity resumes are ignored.
	 */
	boolean confirmFlag = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_pay_confirm);
		init();
	}
	
	private void init(){
		InjectHelper.init(this, activity);
		titleModule = new TitleModule(activity, "充值");
		userModule = UserModule.getInstance();
		factoryUtil = FactoryUtil.getInstance();
		myInfo = userModule.getMainCharInfoObj();
		
		// Right-aligns the title's edit button with a 15dp margin, converted to pixels, and turns
		// it into the confirm button.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.setMargins(0, 0, DisplayUtil.dip2px(context, 15), 0);
        titleModule.btnEdit.setLayoutParams(lp);
		titleModule.btnEdit.setBackgroundResource(R.drawable.pay_confirm_bg);
		titleModule.btnEdit.setVisibility(View.VISIBLE);
		titleModule.btnEdit.setOnClickListener(confirmClickListener);
		
		// Without extras, the fields fall back to zeros and an empty account and finish() is
		// requested. The rest of init still runs with those defaults.
		if(getIntent() != null && getIntent().getExtras() != null){
			bundle = getIntent().getExtras();
			txzAccount = bundle.getString("txzAccount");
			duduId = bundle.getInt("duduId");
			money = bundle.getInt("money");
			dubi = bundle.getInt("dubi");
			payType = bundle.getInt("payType");
		}else{
			txzAccount = "";
			duduId = 0;
			money = 0;
			dubi = 0;
			payType = 0;
			DuduToast.show("获取用户数据失败!");
			finish();
		}
		
		// The fixed order parameters go into the singleton here. fee and paytype are added only on
		// click, so the payment task sees all of them together.
		factoryUtil.put("gameid", "11");
		factoryUtil.put("zoneid", "1");			
		factoryUtil.put("account", txzAccount);	
		factoryUtil.putBasicInfo("passport", String.valueOf(userModule.getAccid())); 	//角色通行证
		factoryUtil.putBasicInfo("rolename", myInfo.nickName);   	//角色名称
		factoryUtil.putBasicInfo("zonename", "嘟嘟正式区");    		    //区服名
		factoryUtil.putBasicInfo("noticeurl", "ddddd");    					//通知地址
		factoryUtil.putBasicInfo("screen", "v");
		
		initView();
		
		FactoryUtil.getInstance().addActivity(activity);
		
		confirmFlag = true;
	}
	
	private void initView(){
		txzTv.setText(txzAccount);
		// An id of 0 or below, including the no-extras default, hides the whole id row.
		if(duduId <= 0){
			duduLayout.setVisibility(View.GONE);
		}else{
			duduLayout.setVisibility(View.VISIBLE);
			duduIdTv.setText(String.valueOf(duduId));
		}
		// The amounts are integers shown with a fixed ".00". For example, money 30 is displayed as
		// "30.00 元".
		dubiTv.setText(dubi + ".00 嘟币");
		moneyTv.setText(money + ".00 元");
		// Any payType other than 1 or 2 leaves the layout's default text.
		if(1 == payType){
			payTypeTv.setText("支付宝快捷支付");
		}else if(2 == payType){
			payTypeTv.setText("支付宝网页支付");
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-arms the button when the user comes back, for example from the payment screen or
		// settings, so they can try again.
		confirmFlag = true;
	}
	
	
	View.OnClickListener confirmClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(confirmFlag){  //防止重复点击
				confirmFlag = false;
				//判断网络是否连接
				if (!NetUtil.isConnectInternet(PayConfirmActivity.this)) {
					// With no connection, this opens wireless settings, and the flag stays false
					// until onResume.
					NetUtil.openWirelessSetting(PayConfirmActivity.this);
				} else {
			        // fee is the decimal string of money, so 30 becomes "30".
			        factoryUtil.put("fee",new StringBuilder(String.valueOf(money)).toString());
					String url = getResources().getString(R.string.orderURL);
					System.out.println("用户点击确认充值按钮");
					UmengEvents.onEvent("pay_ok");
					// Type 2 runs the web task with "alipaydirect", and type 1 runs the quick task
					// with "alipaydut". Both receive orderURL. Any other type starts nothing and
					// keeps the button locked until resume.
					if(2 == payType){
					// 网页支付
					McLog.d("网页支付: " + money + "元");
			        factoryUtil.put("paytype", "alipaydirect");  //网页支付参数		
					AlipayWebAsyncTask alipayWebAsyncTask = new AlipayWebAsyncTask(PayConfirmActivity.this);
					alipayWebAsyncTask.execute(url);
					}else if(1 == payType){
					// 快捷支付
					McLog.d("快捷支付: " + money + "元");
			        factoryUtil.put("paytype", "alipaydut"); //快捷支付参数		
					AlipayAsyncTask alipayAsyncTask = new AlipayAsyncTask(PayConfirmActivity.this);
					alipayAsyncTask.execute(url);
					}
				}
			}
		}
	};
	

}

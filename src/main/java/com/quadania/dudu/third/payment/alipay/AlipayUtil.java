/*
 * Runs an Alipay SDK payment for a prepared order string and handles the result on the thread that
 * built this object. pay() calls AliPay.pay on a new worker thread because that call returns only
 * when the payment is done. The worker then posts the raw result string to mHandler as an RQF_PAY
 * message. mHandler is bound to the constructing thread's looper. It parses the string with
 * Result, shows a toast or dialog, reports a successful amount to analytics, and calls
 * FactoryUtil.getInstance().exit() on every branch it handles.
 */
package com.quadania.dudu.third.payment.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alipay.android.app.sdk.AliPay;
import com.quadania.dudu.R;
import com.quadania.dudu.third.payment.util.BaseDialogUtil;
import com.quadania.dudu.third.payment.util.FactoryUtil;
import com.quadania.dudu.third.umeng.UmengEvents;

import java.util.HashMap;

import org.talmerio.mycommons.android.log.McLog;

public class AlipayUtil {
	private static String TAG = "AlipayUtil";
	
	private Activity activity;
	
	private String order;
	
	/**
	 * Only RQF_PAY is sent in this class; RQF_LOGIN shares the same handling branch.
	 */
	private static final int RQF_PAY = 1;
	private static final int RQF_LOGIN = 2;
	public AlipayUtil(Activity activity,String order) {
		this.activity = activity;
		this.order = order;
		McLog.i(TAG,activity.toString() + " " + activity.getMainLooper().toString());
	}
	
	public void pay(){
		// The catch covers only creating and starting the thread; anything thrown inside run()
		// happens on the worker thread, outside this block.
		try {
			new Thread() {
				public void run() {
					AliPay alipay = new AliPay(activity, mHandler);
					String result = alipay.pay(order);
					// obj carries the SDK's raw result string, and handleMessage casts it back to
					// String.
					Message msg = new Message();
					msg.what = RQF_PAY;
					msg.obj = result;
					mHandler.sendMessage(msg);
				}
			}.start();
		} catch (Exception e1) {
			Toast.makeText(activity, R.string.pay_fail, Toast.LENGTH_SHORT)
					.show();
			activity.finish();
		}
	}
	
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			Result result = new Result((String) msg.obj);
			switch (msg.what) {
			case RQF_PAY:
			case RQF_LOGIN: {
				try {
					String ret = result.getResult();
					result.parseResult();
					McLog.i(TAG,ret);
					McLog.i(TAG,"1: " + result.isSignOk + " 2: " + result.memo + " 3: " + result.resultStatus);
					//result.isSignOk  true 表示验签失败//false表示验签成功
					//result.resultStatus   "操作成功(9000)"成功
					System.out.println("快捷支付...");
					// As the comment above says, isSignOk true means signature verification
					// failed, so this branch is the failure path.
					if (result.isSignOk) {					
						Toast.makeText(activity, R.string.check_sign_fail, Toast.LENGTH_SHORT).show();
						System.out.println("验签失败,退出快捷支付模块");
						FactoryUtil.getInstance().exit();
					}
					else {
						// Success needs an exact text match on the status that contains 9000; any
						// other text, or null, goes to the failure toast.
						if ("操作成功(9000)".equals(result.resultStatus)) {
							// 判断resultStatus 为“9000”则代表支付成功
							McLog.i(TAG,"支付宝充值成功.....");
							System.out.println("快捷支付充值成功");
							// Analytics is sent only when a "fee" value is stored. parseInt throws
							// for a non-integer fee such as "9.5", which sends control to the
							// catch below.
							if (FactoryUtil.getInstance().get("fee")!=null) {
								int money = Integer.parseInt(FactoryUtil.getInstance().get("fee"));
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("pay_type", "web");
								UmengEvents.onEvent("pay_money", map, money);
								System.out.println("快捷支付("+money+"元):统计次数+1");
							}
							// isCancle is false, so the dialog shows only the confirm button and
							// negative() is never reached.
							BaseDialogUtil.alertDialog(activity, "提示信息", "支付成功",
									false, new BaseDialogUtil.DialogOnClickListener() {

										@Override
										public void positive(
												DialogInterface dialog, int id) {
											McLog.i(TAG,"BaseDialogUtil  .....");
											dialog.dismiss();
										}

										@Override
										public void negative(
												DialogInterface dialog, int id) {
											dialog.dismiss();
										}
									});
							System.out.println("支付成功，退出快捷支付模块");
							// exit() runs right after the dialog is shown, not when it is
							// dismissed, because showing a dialog does not wait for the user.
							FactoryUtil.getInstance().exit();
						}
						else {
							// 判断resultStatus 为非“9000”则代表可能支付失败  
							Toast.makeText(activity, "支付失败。交易状态码:"
											+ result.resultStatus,
											Toast.LENGTH_SHORT)
									.show();
							System.out.println("支付失败,退出快捷支付模块");
							FactoryUtil.getInstance().exit();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(activity, R.string.pay_fail,
							Toast.LENGTH_SHORT).show();
					System.out.println("支付失败,退出快捷支付模块");
					FactoryUtil.getInstance().exit();
				}
				break;
			}
			default:
				break;
			}
		}
	};
}

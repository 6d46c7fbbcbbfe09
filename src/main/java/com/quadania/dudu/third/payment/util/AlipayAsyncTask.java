/*
 * Fetches a signed Alipay order from the server off the UI thread, then starts the SDK payment.
 * doInBackground posts FactoryUtil's shared parameter map to url[0]. HttpClientUtil.doPost calls
 * the callback synchronously on this same worker thread, so result and execResult are set before
 * doInBackground returns. onPostExecute, on the UI thread, hands the order to AlipayUtil.pay(), or
 * shows a failure dialog whose confirm button finishes the activity.
 */
package com.quadania.dudu.third.payment.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.quadania.dudu.third.payment.alipay.AlipayUtil;

import org.json.JSONObject;
import org.talmerio.mycommons.android.log.McLog;

public class AlipayAsyncTask extends AsyncTask<String, Void, String>{
	
	protected static final String TAG = "AlipayAsyncTask";
	private Activity activity;
	private String result;
	private String errorLog;
	private boolean execResult = false;
	public AlipayAsyncTask(Activity activity) {
		this.activity = activity;
	}
	@Override
	protected String doInBackground(String... url) {
		result=null;
		errorLog = null;
		FactoryUtil myApp =  FactoryUtil.getInstance();
		McLog.d("fast map:" + myApp.getMap());
		McLog.d("fast url: " + url[0]);
		HttpClientUtil.doPost(url[0], myApp.getMap(), new HttpClientUtil.RequestCallBack(){
			@Override
			public void execute(String response, boolean isResponse) {
				McLog.d("fast response:" + response);
				McLog.d("fast isResponse:" + isResponse);
				if (isResponse) {
					try {
						JSONObject object = new JSONObject(response);
						int code = object.getInt("code");
						String msg = object.getString("msg");
						String data = object.getString("data");
						// Only code 1 with msg "success" is accepted. Any other reply, a JSON
						// parse error or a non-200 status leaves result null.
						if (code == 1 && "success".equals(msg)) {
							
							JSONObject orderInfo =new JSONObject(data);

							String order = orderInfo.getString("orderInfo");
							String sign = orderInfo.getString("sign");
							String signType = orderInfo.getString("sign_type");
							execResult = true;
							
							// Builds the string the SDK is given. With orderInfo a=1, sign S and
							// sign_type RSA, the result is a=1&sign="S"&sign_type="RSA".
							result = order+"&sign=" + "\"" + sign + "\"" + "&" + "sign_type=" + "\"" + signType + "\"";
							McLog.i("---: "+result);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					McLog.i(response);
				}
				
			}});
		McLog.i("error: "+errorLog);
		return result;
	}
	@Override
	protected void onPostExecute(String order) {
		if (order != null && execResult) {
			McLog.i(order);
			AlipayUtil alipayUtil = new AlipayUtil(activity, order);
			alipayUtil.pay();
		}else{
			BaseDialogUtil.alertDialog(activity, "提示信息", "创建订单失败", false, new BaseDialogUtil.DialogOnClickListener(){

				@Override
				public void positive(DialogInterface dialog, int id) {
					McLog.i("BaseDialogUtil  .....");
					activity.finish();	
				}

				@Override
				public void negative(DialogInterface dialog, int id) {
				}});
		}
		
	}
}

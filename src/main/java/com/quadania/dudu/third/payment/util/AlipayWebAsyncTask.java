/*
 * Same request flow as the fast-pay task, but for web payment. The server's data field is taken as
 * it is and, on success, opened in PayWebActivity as its "url" extra. The POST body is the shared
 * FactoryUtil map. doPost calls back synchronously on the worker thread, so result is ready when
 * doInBackground returns. On failure a dialog appears whose confirm button finishes the calling
 * activity.
 */
package com.quadania.dudu.third.payment.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;

import com.quadania.dudu.ui.alipay.PayWebActivity;

import org.json.JSONObject;
import org.talmerio.mycommons.android.log.McLog;

public class AlipayWebAsyncTask extends AsyncTask<String, Void, String>{
	
	protected static final String TAG = "AlipayWebAsyncTask";
	private Activity activity;
	private String result;
	private String errorLog;
	private boolean execResult = false;
	public AlipayWebAsyncTask(Activity activity) {
		this.activity = activity;
	}
	@Override
	protected String doInBackground(String... url) {
		result=null;
		errorLog = null;
		FactoryUtil myApp =  FactoryUtil.getInstance();
		McLog.d("web map:" + myApp.getMap());
		McLog.d("web url: " + url[0]);
		HttpClientUtil.doPost(url[0], myApp.getMap(), new HttpClientUtil.RequestCallBack(){
			@Override
			public void execute(String response, boolean isResponse) {
				McLog.d("web response:" + response);
				McLog.d("web isResponse:" + isResponse);
				if (isResponse) {
					try {
						JSONObject object = new JSONObject(response);
						int code = object.getInt("code");
						String msg = object.getString("msg");
						String data = object.getString("data");
						if (code == 1 && "success".equals(msg)) {
							// data is passed on unparsed; onPostExecute treats it as the page
							// address.
							result=data;
							execResult = true;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					McLog.i(response);
				}else{
					// Set only for non-200 replies, and only logged.
					errorLog = "访问的资源无响应";
				}
				
			}});
		McLog.i("error: "+errorLog);
		return result;
	}
	@Override
	protected void onPostExecute(String order) {
		// execResult becomes true only when result was filled from a success reply.
		if (order != null && execResult) {
			Intent intent = new Intent(activity, PayWebActivity.class);
			intent.putExtra("url", order);
			activity.startActivity(intent);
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

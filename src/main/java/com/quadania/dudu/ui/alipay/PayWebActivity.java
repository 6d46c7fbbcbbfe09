/*
 * Runs a web-based top-up: it loads the URL from the "url" intent extra in a JavaScript-enabled
 * WebView, shows a loading dialog while pages load, and leaves the payment flow when a page
 * signals success. Every load goes through loadUrl, which posts DEFAULT_CODE to mUihandler to show
 * the dialog before the WebView starts; onProgressChanged dismisses it at 100%. The activity adds
 * itself to the shared FactoryUtil instance, and the close button, the shop address URL and a
 * finished success page all call its exit(). isMark keeps the success analytics event to one per
 * screen instance.
 */
package com.quadania.dudu.ui.alipay;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quadania.dudu.R;
import com.quadania.dudu.base.DuduActivity;
import com.quadania.dudu.third.payment.util.FactoryUtil;
import com.quadania.dudu.third.payment.util.MobileUtil;
import com.quadania.dudu.third.umeng.UmengEvents;
import com.quadania.dudu.ui.module.TitleModule;

import java.util.HashMap;

import org.talmerio.mycommons.android.log.McLog;

/**
 * 
 * 网页支付页面
 *
 */
public class PayWebActivity extends DuduActivity {
    
    private WebView mWebView;
    private ProgressDialog mProgressDialog;
    /**
     * Message codes for mUihandler: DEFAULT_CODE shows the loading dialog, LOAD_FINISH_CODE hides
     * it and PAY_SUCCESS clears the cache and exits.
     */
    private static final int DEFAULT_CODE = 50;
    protected static final int LOAD_FINISH_CODE = 40;
    protected static final int PAY_SUCCESS = 20;
    TitleModule titleModule; 
    
    /**
     * Set once the pay_money event has been sent, so later success pages in the same activity are
     * not counted again.
     */
    boolean isMark = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        setContentView(R.layout.act_pay_web);
        FactoryUtil.getInstance().addActivity(this);
        this.mWebView = (WebView) this.findViewById(R.id.webview);  
        // Colour 0 is fully transparent, so the layout behind shows through until the page paints.
        this.mWebView.setBackgroundColor(0);              
        
        titleModule = new TitleModule(activity, "网页充值");
        titleModule.btnBack.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				// The title bar back button steps back through web history first and only leaves
				// the page when there is no history.
				if(mWebView.canGoBack()) {
					mWebView.goBack(); 
				} else {
					onBackPressed();
				}
			}
		});
		titleModule.btnEdit.setVisibility(View.VISIBLE);
        titleModule.btnEdit.setBackgroundResource(R.drawable.btn_close);
        titleModule.btnEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				FactoryUtil.getInstance().exit();
			}
		});
		
        initial();
        isMark = false;
    } 
    
    /*
     * 初始化webiview视图
     */
    @SuppressLint({ "SetJavaScriptEnabled", "HandlerLeak" })
	@TargetApi(11)
    private void initial() {    
    	// The extra is passed to loadUrl as is, so a missing "url" extra reaches WebView.loadUrl
    	// as null.
    	String url = this.getIntent().getStringExtra("url");
    	
    	McLog.d(url);
    	
        WebSettings webSettings = this.mWebView.getSettings();
        this.mWebView.requestFocus();
        webSettings.setJavaScriptEnabled(true);
        this.mWebView.setFocusable(true);
        webSettings.setBuiltInZoomControls(true);      
        this.mWebView.setScrollBarStyle(0);
        
        // API大于11时使用软件渲染
        if (MobileUtil.getMobileVersion() > 11) {
        	 mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);    
		}
        
        mWebView.setWebChromeClient(new WebChromeClient() { 
        	@Override
        	public void onProgressChanged(WebView view, int newProgress) {
        		
        		McLog.d("newProgress: " + newProgress);
        		
        		// The dialog is dismissed but the reference is kept, and showProgressDialog only
        		// builds a dialog while it is null, so only the first load shows one.
        		if(newProgress== 100&&mProgressDialog!=null) {
        			mProgressDialog.dismiss();
        		}
        		
        		super.onProgressChanged(view, newProgress);   
        	}    
        });
        
        mWebView.setWebViewClient(new WebViewClient() {
        	@Override
        	public boolean shouldOverrideUrlLoading(WebView view, String url) {
        		McLog.d("URL : " + url); 
        		
        		McLog.d("URL是否包含success标记: " + url.contains("&cmd=success&"));
        		// Each followed link goes through loadUrl so the dialog request is queued too;
        		// returning true tells the WebView the app has handled the URL itself.
        		loadUrl(view, url);
        		
        		// Reaching the shop_address string resource means the user is done: the cache is
        		// cleared, the page finished and the flow exited.
        		if (url.equals(getResources().getString(R.string.shop_address))) {
        			clearCache();
        			
        			FactoryUtil.getInstance().exit(); 
				}
        		return true;
        	}
        	
        	@Override   
        	public void onPageFinished(WebView view, String url) {  
        		McLog.d("onPageFinished" + url);
        		
				// Success is read from the finished page's URL; any URL containing
				// "result=success" ends the flow.
				if(url.contains("result=success")){
					System.out.println("网页支付充值成功");
					
					// fee is stored in FactoryUtil as a string; for example "30" is sent as 30
					// with pay_type "web". A non-numeric value makes parseInt throw.
					if(!isMark&&FactoryUtil.getInstance().get("fee")!=null) {
						int money = Integer.parseInt(FactoryUtil.getInstance().get("fee"));
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("pay_type", "web");
						UmengEvents.onEvent("pay_money", map, money);
						isMark = true;
						System.out.println("网页支付(" + money + "元):统计次数+1");
					}
					
					System.out.println("退出网页支付模块");
					FactoryUtil.getInstance().exit();
				}
				super.onPageFinished(view, url);
        	}   
        	@Override   
        	public void onPageStarted(WebView view, String url, Bitmap favicon) {
        		super.onPageStarted(view, url, favicon);
        		McLog.d("onPageStarted" + url);
        	} 
        });
        
        loadUrl(mWebView, url);         
    }    
    
    private void loadUrl(WebView webView, String url) {
        // The message is queued on the main thread, so the dialog appears after this call returns,
        // while the page is loading.
        mUihandler.sendEmptyMessage(DEFAULT_CODE);    
        webView.loadUrl(url);
    }  
    
    /**
     * 设置回退
     * 覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法
     */
    @Override   
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	McLog.d("can goback:" + mWebView.canGoBack());  
        // Hardware back mirrors the title back button; other keys get default handling, and back
        // is always consumed by returning true.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {   
        	mWebView.goBack(); //goBack()表示返回WebView的上一页面  
        } else if((keyCode == KeyEvent.KEYCODE_BACK) ) {
        	onBackPressed();
        } else {
        	return super.onKeyDown(keyCode, event);
        }
        return true;       
    }     
    
    /**
     * 处理加载对话框及支付成功的handler
     */
    @SuppressLint("HandlerLeak")
	private Handler mUihandler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
    		case LOAD_FINISH_CODE:
    			if (mProgressDialog != null && mProgressDialog.isShowing()) {
    				mProgressDialog.dismiss();
    			}
    			break;
    		case PAY_SUCCESS:
    			clearCache();
    			FactoryUtil.getInstance().exit();
    			break;
    		case DEFAULT_CODE:
    			showProgressDialog(PayWebActivity.this, R.string.dialog_loading);
    			break;
    		default:
    			break;
    		}
    		super.handleMessage(msg);
    	}
    };
    
    /**
     * 显示对话框
     */
    public  void showProgressDialog (Context ui, int message) {
		// Because of the null check, at most one dialog is ever created per activity.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(ui);
			mProgressDialog.setMessage(ui.getText(message));
			mProgressDialog.show();
		}
	} 
    
    /**
     * 清除webview缓存并关闭页面
     */
    private void clearCache() {
    	mWebView.clearCache(true);
    	 // Loading an empty page after clearing the cache blanks the WebView before the activity
    	 // finishes.
    	 mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);  
    	finish();
    }
}

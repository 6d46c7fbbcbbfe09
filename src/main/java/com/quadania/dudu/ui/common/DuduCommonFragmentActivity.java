/*
 * Generic host activity that shows one fragment chosen by a Serializable ExtraParam passed under
 * "param". onCreate validates the param, builds the named DuduCommonFragment subclass by
 * reflection and adds it to fragment_container on a fresh start, and finishes at once when the
 * param is missing or invalid. DuduCommonWebFragment reads the same extra as the richer
 * DuduCommonWebFragmentExtraParam and shows a URL, a bundled asset or inline HTML, in that order
 * of preference.
 */
package com.quadania.dudu.ui.common;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quadania.dudu.R;
import com.quadania.dudu.base.DuduActivity;
import com.quadania.dudu.base.DuduV4Fragment;
import com.quadania.dudu.ui.module.TitleModule;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.talmerio.mycommons.android.annotation.ViewInject;
import org.talmerio.mycommons.android.annotation.helper.InjectHelper;

@SuppressLint("SetJavaScriptEnabled")
public class DuduCommonFragmentActivity extends DuduActivity {

	public static final String EXTRA_PARAM = "param";

	static final int FRAGMENT_CONTAINER = R.id.fragment_container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_fm);

		ExtraParam param = (ExtraParam) getIntent().getSerializableExtra(
				EXTRA_PARAM);

		if (param != null && param.validate()) {
			// On recreation the fragment manager restores the fragment already added, so adding it
			// again would stack a second copy.
			if (savedInstanceState == null) {
				FragmentManager fm = getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				ft.add(FRAGMENT_CONTAINER, param.newFragmentInstance())
						.commit();
			}
		} else {
			finish();
		}
	}

	public static class ExtraParam implements Serializable {
		private static final long serialVersionUID = 1L;

		public Class<? extends DuduCommonFragment> fragmentClass;

		/**
		 * Valid only when a fragment class is set; the web subclass adds a content requirement on
		 * top.
		 */
		public boolean validate() {
			boolean ret = false;

			if (fragmentClass != null) {
				ret = true;
			}

			return ret;
		}

		public DuduCommonFragment newFragmentInstance() {
			DuduCommonFragment ret = null;
			if (validate()) {
				try {
					// Reflection needs an accessible no-argument constructor; if either exception
					// is thrown the trace is printed and null is returned.
					ret = fragmentClass.newInstance();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
			return ret;
		}
	}

	public static abstract class DuduCommonFragment extends DuduV4Fragment {

	}

	public static class DuduCommonWebFragment extends DuduCommonFragment {
		static String encoding = "utf-8";

		@ViewInject(id = R.id.wv_content)
		WebView wvContent;

		TitleModule titleModule;

		class MyWebViewClient extends WebViewClient {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Keeps link navigation inside this WebView instead of handing the URL to another
				// app.
				view.loadUrl(url);
				return true;
			}
		}

		@Override
		protected int getLayoutId() {
			return R.layout.fm_common_web;
		}

		@Override
		protected void init(Bundle savedInstanceState) {
			InjectHelper.init(this, contentView);
			titleModule = new TitleModule(activity, contentView, "");
			// The cast expects the launcher to have put a DuduCommonWebFragmentExtraParam; a plain
			// ExtraParam under the same key throws ClassCastException here.
			DuduCommonWebFragmentExtraParam param = (DuduCommonWebFragmentExtraParam) activity
					.getIntent().getSerializableExtra(EXTRA_PARAM);
			if (param != null && param.validate()) {
				WebSettings webSettings = wvContent.getSettings();
				webSettings.setJavaScriptEnabled(true);

				wvContent.setWebViewClient(new MyWebViewClient());

				// url wins over assetPath, which wins over html; for example, with both url and
				// html set, only url is loaded.
				if (!TextUtils.isEmpty(param.url)) {
					wvContent.loadUrl(param.url);
				} else if (!TextUtils.isEmpty(param.assetPath)) {
					wvContent.loadUrl("file:///android_asset/" + param.assetPath);
				} else if (!TextUtils.isEmpty(param.html)) {
					try {
						// URLEncoder writes spaces as "+", which loadData would show literally, so
						// they are turned into "%20"; for example "a b" becomes "a%20b".
						wvContent.loadData(
								URLEncoder.encode(param.html, encoding).replace("+", "%20"),
								"text/html", encoding);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				titleModule.setTitle(param.title);
			} else {
				activity.finish();
			}
		}
	}

	public static class DuduCommonWebFragmentExtraParam extends ExtraParam {
		private static final long serialVersionUID = 1L;
		public String url;
		public String title;
		public String html;
		public String assetPath;

		@Override
		public boolean validate() {
			// Needs a fragment class plus at least one non-empty content source, matching the
			// three load branches in init.
			return super.validate()
					&& (!TextUtils.isEmpty(url) || !TextUtils.isEmpty(html) || !TextUtils
							.isEmpty(assetPath));
		}
	}
}

/*
 * Runs HTTP GET, POST, multipart upload and download requests through the Apache HttpClient and
 * delivers each outcome to a caller-supplied OnHttpReqCallback. Each public do* method wraps the
 * request in a runnable and hands it to ThreadWorker. The runnable checks connectivity, calls its
 * exec variant, and posts an HttpResponseWrap to a Handler whose handleMessage invokes the
 * callback. Every failure path, including no network, a non-200 status or any thrown exception,
 * becomes a FailHttpResponse instead of propagating, so callers learn of errors only through the
 * callback.
 */
package com.quadania.dudu.core.http;

import android.os.Handler;
import android.os.Message;

import com.quadania.dudu.base.ILife;
import com.quadania.dudu.bean.http.BaseHttpRequest;
import com.quadania.dudu.bean.http.BaseHttpResponse;
import com.quadania.dudu.bean.http.req.PostRequest;
import com.quadania.dudu.bean.http.req.UploadRequest;
import com.quadania.dudu.bean.http.resp.DownloadResponse;
import com.quadania.dudu.bean.http.resp.FailHttpResponse;
import com.quadania.dudu.core.thread.ThreadWorker;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.AbstractHttpMessage;
import org.apache.http.util.EntityUtils;
import org.talmerio.mycommons.android.log.McLog;
import org.talmerio.mycommons.android.net.McUtilNet;

public class HttpControl implements ILife {

	public static HttpControl getInstance() {
		return instance;
	}

	/**
	 * The Handler field is built during this constructor call, so it binds to the Looper of
	 * whichever thread first initializes HttpControl, and that thread needs a Looper.
	 */
	private static HttpControl instance = new HttpControl();

	/**
	 * Receives the HttpResponseWrap posted by SimpleRequestRunnable.run and fires its callback on
	 * the handler's thread rather than on the thread that ran the request.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			McLog.md(getClass(), "handleMessage");
			HttpResponseWrap temp = (HttpResponseWrap) msg.obj;
			temp.doCallback();
		}
	};

	private HttpControl() {
	}

	@Override
	public void init() {
		McLog.m(this, "init");
	}

	@Override
	public void unInit() {
		McLog.m(this, "unInit");
	}

	public void doGet(BaseHttpRequest request, OnHttpReqCallback callback) {
		execute(new SimpleRequestRunnable(request, callback));
	}

	public void doPost(PostRequest request, OnHttpReqCallback callback) {
		execute(new PostRequestRunnable(request, callback));
	}

	public void doUpload(UploadRequest request, OnHttpReqCallback callback) {
		execute(new UploadRequestRunnable(request, callback));
	}

	public void doDownload(BaseHttpRequest request, OnHttpReqCallback callback) {
		execute(new DownloadRequestRunnable(request, callback));
	}

	/**
	 * All four request kinds share this path; the runnable subclass only decides which exec runs.
	 */
	void execute(SimpleRequestRunnable runnable) {
		McLog.m(this, "execute");
		ThreadWorker.execute(runnable);
	}

	/**
	 * Returns the response body as an unread InputStream inside a DownloadResponse instead of a
	 * string, so the callback has to read it.
	 */
	class DownloadRequestRunnable extends SimpleRequestRunnable {

		public DownloadRequestRunnable(BaseHttpRequest r, OnHttpReqCallback c) {
			super(r, c);
		}

		@Override
		protected BaseHttpResponse exec() {
			BaseHttpResponse resp = null;
			try {
				HttpClient httpclient = DuduHttpClient.getInstance().createClient();
				String[] urls = ReqRespUtils.makeGetUrl(request);
				McLog.i("encrpty request url : " + urls[0]);
				McLog.i("normal request url : " + urls[1]);
				// Element 0 of makeGetUrl's result is the URL actually requested; element 1 is
				// only logged.
				String url = urls[0];
				HttpGet httpGet = new HttpGet(url);
				addClientHead(httpGet);
				HttpResponse httpResponse = httpclient.execute(httpGet);
				int code = httpResponse.getStatusLine().getStatusCode();
				DownloadResponse response = new DownloadResponse();
				McLog.i("http status code:" + code);
				// Any status other than 200, e.g. 404, throws a message-less Exception that the
				// catch below turns into a FailHttpResponse, so the callback sees onException.
				if (code != 200) {
					throw new Exception();
				}
				response.inputStream = httpResponse.getEntity().getContent();
				resp = response;
			} catch (Exception e) {
				McLog.e("Exception", e);
				resp = new FailHttpResponse(e);
			}
			return resp;
		}
	}

	/**
	 * Sends the request's post params as text parts of a multipart body to a URL built the same
	 * way as a GET URL.
	 */
	class PostRequestRunnable extends SimpleRequestRunnable {

		public PostRequestRunnable(BaseHttpRequest r, OnHttpReqCallback c) {
			super(r, c);
		}

		@Override
		protected BaseHttpResponse exec() {
			BaseHttpResponse resp = null;
			try {
				resp = new BaseHttpResponse();
				PostRequest postRequest = (PostRequest) request;
				HttpClient httpclient = DuduHttpClient.getInstance().createClient();
				String[] urls = ReqRespUtils.makeGetUrl(postRequest);
				McLog.i("encrpty request url : " + urls[0]);
				McLog.i("normal request url : " + urls[1]);
				String url = urls[0];

				MultipartEntity me = new MultipartEntity();
				List<KeyValue> list = postRequest.getPostParams();
				// A null params list still sends an empty multipart body.
				if (list != null) {
					for (KeyValue kv : list) {
						me.addPart(kv.key, new StringBody(kv.value));
					}
				}
				HttpPost httpPost = new HttpPost(url);
				httpPost.setEntity(me);
				addClientHead(httpPost);
				HttpResponse httpResponse = httpclient.execute(httpPost);
				int code = httpResponse.getStatusLine().getStatusCode();
				McLog.i("http status code:" + code);
				if (code != 200) {
					throw new Exception();
				}
				// Post and upload read the body the same way as a GET, as one UTF-8 string.
				String result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
				McLog.i("result = " + result);
				resp.respStr = result;
			} catch (Exception e) {
				McLog.e("Exception", e);
				resp = new FailHttpResponse(e);
			}
			return resp;
		}
	}

	/**
	 * Base runnable that performs a plain GET; subclasses override only exec, so the connectivity
	 * check and the result posting in run stay shared.
	 */
	class SimpleRequestRunnable implements Runnable {

		BaseHttpRequest request;
		OnHttpReqCallback callback;

		public SimpleRequestRunnable(BaseHttpRequest r, OnHttpReqCallback c) {
			request = r;
			callback = c;
		}

		@Override
		public void run() {
			McLog.m(this, "run");
			Message msg = handler.obtainMessage();
			HttpResponseWrap temp = new HttpResponseWrap();
			temp.callback = callback;
			temp.req = request;
			String reqId = request.reqId;
			// With no connection, exec is skipped and the shared NET_EX response is posted without
			// a respId being set.
			boolean isConnnect = McUtilNet.isConnectInternet();
			McLog.i("Is Connect Internet:" + isConnnect);
			if (isConnnect) {
				McLog.i("ThreadName:" + Thread.currentThread().getName());
				McLog.i("---------------------------------request----------------------------------");
				McLog.i(request);
				McLog.i("---------------------------------------------------------------------------");
				BaseHttpResponse resp = exec();
				McLog.i("----------------------------------response---------------------------------");
				// The response carries the reqId of the request it answers.
				resp.respId = reqId;
				McLog.i(resp);
				McLog.i("---------------------------------------------------------------------------");
				temp.resp = resp;
			} else {
				temp.resp = FailHttpResponse.NET_EX;
			}
			McLog.i(temp.resp);
			msg.obj = temp;
			msg.sendToTarget();

		}

		/**
		 * Reads the whole 200 body as a UTF-8 string into respStr; a non-200 status or any
		 * exception yields a FailHttpResponse instead.
		 */
		protected BaseHttpResponse exec() {
			BaseHttpResponse resp = null;
			try {
				resp = new BaseHttpResponse();
				HttpClient httpclient = DuduHttpClient.getInstance().createClient();
				String[] urls = ReqRespUtils.makeGetUrl(request);
				McLog.i("encrpty request url : " + urls[0]);
				McLog.i("normal request url : " + urls[1]);
				String url = urls[0];
				HttpGet httpGet = new HttpGet(url);
				addClientHead(httpGet);
				HttpResponse httpResponse = httpclient.execute(httpGet);
				int code = httpResponse.getStatusLine().getStatusCode();
				McLog.i("http status code:" + code);
				if (code != 200) {
					throw new Exception();
				}
				String result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
				McLog.i("result = " + result);
				resp.respStr = result;
			} catch (Exception e) {
				McLog.e("Exception", e);
				resp = new FailHttpResponse(e);
			}
			return resp;
		}

		/**
		 * Every exec variant calls this, so every request carries this User-Agent header.
		 */
		protected void addClientHead(AbstractHttpMessage httpMethod) {
			httpMethod.addHeader("User-Agent", "android");
		}
	}

	/**
	 * Posts one multipart part named paramName whose body streams uploadRequest.inputStream under
	 * fileName.
	 */
	class UploadRequestRunnable extends SimpleRequestRunnable {

		public UploadRequestRunnable(BaseHttpRequest r, OnHttpReqCallback c) {
			super(r, c);
		}

		@Override
		protected BaseHttpResponse exec() {
			BaseHttpResponse resp = null;
			try {
				resp = new BaseHttpResponse();
				UploadRequest uploadRequest = (UploadRequest) request;
				HttpClient httpclient = DuduHttpClient.getInstance().createClient();
				String[] urls = ReqRespUtils.makeGetUrl(uploadRequest);
				McLog.i("encrpty request url : " + urls[0]);
				McLog.i("normal request url : " + urls[1]);
				String url = urls[0];

				MultipartEntity me = new MultipartEntity();
				me.addPart(uploadRequest.paramName, new InputStreamBody(uploadRequest.inputStream, uploadRequest.fileName));
				HttpPost httpPost = new HttpPost(url);
				httpPost.setEntity(me);
				addClientHead(httpPost);
				HttpResponse httpResponse = httpclient.execute(httpPost);
				int code = httpResponse.getStatusLine().getStatusCode();
				McLog.i("http status code:" + code);
				if (code != 200) {
					throw new Exception();
				}
				String result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
				McLog.i("result = " + result);
				resp.respStr = result;
			} catch (Exception e) {
				McLog.e("Exception", e);
				resp = new FailHttpResponse(e);
			}
			return resp;
		}

	}
}

/*
 * Wraps one shared OkHttp client for the app's API calls. Each request method checks connectivity,
 * shows a shared waiting dialog, enqueues the call and reports back through a listener. The JSON
 * calls hand back fastjson objects, and post and get also treat any resCode other than "0000" as a
 * business error: they toast resDesc and set isError. Transport failures, non-2xx replies and
 * unparsable bodies all go through fail, which toasts and passes an empty object. Listener
 * callbacks run on OkHttp's background thread, so toasts are posted to the activity's UI thread,
 * and callers must do the same for view work.
 */
package com.example.goods_android.https;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.example.goods_android.utils.ToastUtil;
import com.example.goods_android.views.NetworkUtil;
import com.example.goods_android.views.ProgressDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpUtils {

	/**
	 * Created lazily by getInstance; every caller shares this one client and the one
	 * progressDialog field.
	 */
	private static HttpUtils instance;
	/**
	 * 连接超时
	 */
	public static final int TIMEOUT = 60000;
	/**
	 * 请求url
	 */
	private static final String url = System.getProperty("goods.url", "http://goods-api.example/infc");
	/**
	 * Built once in the constructor; OkHttp reuses its connection pool across every request sent
	 * through this client.
	 */
	private OkHttpClient okHttpClient;
	/**
	 * Holds the waiting dialog now on screen, or null; loading replaces it and stopLoading clears
	 * it. Because all requests share it, the first request to finish dismisses the dialog even
	 * while others are still running.
	 */
	public ProgressDialog progressDialog;
	private HttpUtils() {
		// BODY level logs headers and full bodies through HttpLogger. Registering it as both an
		// application and a network interceptor logs each call twice: once as the app built it,
		// and once as sent over the wire, with OkHttp's added headers and any redirects.
		HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor( new HttpLogger());
		logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
		okHttpClient = new OkHttpClient();
		// TIMEOUT is in milliseconds, so connect, write and read may each take up to 60 s.
		// retryOnConnectionFailure lets OkHttp retry a failed connection attempt before onFailure
		// is reported.
		okHttpClient = okHttpClient.newBuilder()
				.connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
				.writeTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
				.readTimeout(TIMEOUT,TimeUnit.MILLISECONDS)
				.addInterceptor(logInterceptor)
				.addNetworkInterceptor(logInterceptor)
				.retryOnConnectionFailure(true)
				.build();
	}

	/**
	 * Double-checked creation: the outer test skips the lock once the instance exists. The inner
	 * test stops a second thread that also saw null from building another client after the first
	 * has finished.
	 */
	public static HttpUtils getInstance() {
		if (instance == null) {
			synchronized (HttpUtils.class) {
				if (instance == null) {
					instance = new HttpUtils();
				}
			}
		}
		return instance;
	}

    /**
     * Posts body to url asynchronously. The listener gets isError false only when the reply is
     * 2xx, parses as JSON and carries resCode "0000".
     */
    public void post(final Activity activity, String url,
					 RequestBody body,
					 final OnHttpRequestListener listener) {
        // Offline, no request is made. A toast is queued on the UI thread, and the listener is
        // called at once, on the caller's thread, with isError true and an empty object.
        if (!NetworkUtil.checkNetworkAvailable(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.toast(activity,"网络未连接！");
                }
            });
            listener.OnCompleted(true, new JSONObject(), 0, null, "");
        } else {
			// The dialog is shown before enqueueing, and both callbacks dismiss it first, whatever
			// the outcome.
			loading(activity);
			Request request = new Request.Builder()
					.url(url)
					.post(body)
					.build();

			Call call = okHttpClient.newCall(request);
			// enqueue returns at once; both callbacks run later on an OkHttp worker thread, not on
			// the UI thread.
			call.enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					stopLoading();
					fail(activity, e, listener);
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					stopLoading();
					if (response.isSuccessful()) {
						// string() reads the whole body and closes it, so this branch needs no
						// explicit close. The body can be read only once.
						String str = response.body().string();
						Log.d("HttpUtils", str);
						JSONObject jsonObject;
						try {
							jsonObject = JSONObject.parseObject(str);
							if (jsonObject!=null) {
								String resCode = jsonObject.getString("resCode");
								final String resDesc = jsonObject.getString("resDesc");
								// Example: {"resCode":"0000",...} reaches the listener as success.
								// {"resCode":"1001","resDesc":"x"} toasts x and still hands over
								// the parsed object with isError true, so callers can read its
								// other fields.
								if (resCode.equals("0000")) {
									// 请求成功
									listener.OnCompleted(false, jsonObject, 0, null, "");
								} else {
									//  处理业务异常
									activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											ToastUtil.toast(activity,resDesc.toString());
										}
									});
									listener.OnCompleted(true, jsonObject, 0, null, "");
								}
							}
						} catch (JSONException e) {
							// The reply was 2xx but not JSON; it is reported like a network
							// failure, but with no IOException.
							e.printStackTrace();
							fail(activity, null, listener);
						}

					} else {
						Log.d("ss", "onResponse-----else");
						// The unread body is closed here to release the connection before failure
						// is reported.
						response.close();
						fail(activity, null, listener);
					}
				}
			});
		}
    }

	/**
	 * get 获取图片，返回InputStream
	 * @param activity
	 * @param url
	 * @param listener
	 */

	public void postImg(final Activity activity, String url,
						final OnHttpImgRequestListener listener) {
		// Fetches url with a plain GET: no body, no waiting dialog and no resCode check. The raw
		// byte stream is handed to the listener.
		if (!NetworkUtil.checkNetworkAvailable(activity)) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtil.toast(activity,"网络未连接！");
				}
			});
		} else {

			Request request = new Request.Builder()
					.url(url)
					.build();

			Call call = okHttpClient.newCall(request);
			call.enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					// On failure the listener gets a null stream together with the IOException.
					toastFail(activity);
					listener.OnCompleted(true, null, 0, e, "");
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					if (response.isSuccessful()) {
						// The stream is passed on unread, and the response stays open until the
						// listener reads and closes it. The listener runs on the OkHttp worker
						// thread, so it can decode there.
						InputStream is = response.body().byteStream();

						listener.OnCompleted(false, is, 0, null, "");

					} else {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtil.toast(activity,"onResponse-----else");
							}
						});
						Log.d("ss", "onResponse-----else");
						response.close();
					}
				}
			});
		}
	}

	/**
	 * json方式发送数据
	 * @param activity
	 * @param url
	 * @param json
	 * @param listener
	 */
	public void post_json(final Activity activity,String url,String json,
						  final OnHttpRequestListener listener){
		if (!NetworkUtil.checkNetworkAvailable(activity)) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtil.toast(activity,"网络未连接！");
				}
			});
			listener.OnCompleted(true, new JSONObject(), 0, null, "");
		}else{
			loading(activity);
			// The json string is sent verbatim as the body, labelled with this form-urlencoded
			// content type.
			MediaType MEDIA_TYPE_NORMAL_FORM =
					MediaType.parse("application/x-www-form-urlencoded;charset=utf-8");

			// RequestBody.create encodes the string with the charset named in the media type, here
			// UTF-8.
			RequestBody requestBody = RequestBody.create(MEDIA_TYPE_NORMAL_FORM, json);

			Log.d("HttpUtils","批量发货上传数据：json = "+json);

			Request request = new Request.Builder()
					.url(url)
					.post(requestBody)
					.build();

			Call call = okHttpClient.newCall(request);
			call.enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					stopLoading();
					fail(activity, e, listener);
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					stopLoading();
					if (response.isSuccessful()) {
						String str = response.body().string();
						Log.d("HttpUtils", str);
						JSONObject jsonObject;
						try {
							jsonObject = JSONObject.parseObject(str);
							if (jsonObject!=null) {
								// Unlike post and get, any parsed object counts as success here.
								// resCode is not checked, so the caller must inspect it.
								listener.OnCompleted(false, jsonObject, 0, null, "");

							}
						} catch (JSONException e) {
							e.printStackTrace();
							fail(activity, null, listener);
						}
					} else {
						response.close();
						fail(activity, null, listener);
					}
				}
			});
		}
	}

	/**
	 * get方式请求
	 * @param activity
	 * @param url
	 * @param listener
	 */

	public void get(final Activity activity,String url,final OnHttpRequestListener listener){
		if (!NetworkUtil.checkNetworkAvailable(activity)) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtil.toast(activity,"网络未连接！");
				}
			});
			listener.OnCompleted(true, new JSONObject(), 0, null, "");
		}else{
			loading(activity);
			// Same flow as post, but as a GET with no body; any parameters must already be in url.
			Request request = new Request.Builder()
					.url(url)
					.get()
					.build();

			Call call = okHttpClient.newCall(request);
			call.enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					stopLoading();
					fail(activity, e, listener);
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					stopLoading();
					if (response.isSuccessful()) {
						String str = response.body().string();
						Log.d("HttpUtils", str);
						JSONObject jsonObject;
						try {
							jsonObject = JSONObject.parseObject(str);
							if (jsonObject!=null) {
								String resCode = jsonObject.getString("resCode");
								final String resDesc = jsonObject.getString("resDesc");
								// Same resCode rule as post: only "0000" counts as success.
								if (resCode.equals("0000")) { //  请求成功
									listener.OnCompleted(false, jsonObject, 0, null, "");
								} else {//  处理业务异常
									activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											ToastUtil.toast(activity,resDesc.toString());
										}
									});
									listener.OnCompleted(true, jsonObject, 0, null, "");
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							fail(activity, null, listener);
						}

					} else {
						response.close();
						fail(activity, null, listener);
					}
				}
			});
		}
	}

	/**
	 * 请求失败（网络异常、非2xx、返回非JSON）：提示用户，并以 isError=true 通知调用方。
	 * response is an empty object there, as listeners written in Kotlin take it as non-null.
	 */
	private void fail(final Activity activity, IOException e, OnHttpRequestListener listener) {
		toastFail(activity);
		listener.OnCompleted(true, new JSONObject(), 0, e, "");
	}

	/**
	 * Only posts the failure toast to the UI thread. Both fail and postImg use it; postImg's
	 * listener takes a stream rather than a JSONObject.
	 */
	private void toastFail(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ToastUtil.toast(activity,"网络请求失败");
			}
		});
	}

	/**
	 * 等待框
	 * @param mContext
	 */
	public void loading(Context mContext) {
		// A dialog still showing from an earlier request is dismissed first, so no orphan stays on
		// screen.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		progressDialog = new ProgressDialog(mContext);
		// The back key closes the dialog, but touches outside it do not. Either way the request
		// itself keeps running.
		progressDialog.setCancelable(true);

		progressDialog.setCanceledOnTouchOutside(false);

		progressDialog.show();
	}

	/* 关闭等待框 */
	public void stopLoading() {
		// Nulling the field after dismiss lets the next loading call start fresh. A null or
		// already-closed dialog is left alone.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * In every call shown, type is 0 and stu is empty. error is non-null only for transport
	 * failures, and response is never null: it is an empty object when offline or on failure.
	 */
	public interface OnHttpRequestListener {
		void OnCompleted(boolean isError, JSONObject response, int type,
						 IOException error,String stu);
	}

	/**
	 * response is the open body stream on success and null on transport failure; type is 0 and stu
	 * is empty.
	 */
	public interface OnHttpImgRequestListener {
		void OnCompleted(boolean isError, InputStream response, int type,
						 IOException error,String stu);
	}

	/**
	 * Each helper appends a fixed path to the base URL. The base comes from the goods.url system
	 * property, read once at class load, or else from the built-in default.
	 */
	public static final String login(){
		return url+"/login";
	}

	public static final String getVersion(){
		return url+"/getVersion";
	}

	public static final String sendProduct(){
		return url+"/sendProduct";
	}

	public static final String productQuery(){
		return  url+"/productQuery";
	}

	public static final String productTypeMaintain(){
		return  url+"/productTypeMaintain";
	}

	public static final String productTypeQuery(){
		return  url+"/productTypeQuery";
	}

	public static final String qrGen(){
		return  url+"/qrGen";
	}

	public static final String factoryApply(){
		return  url+"/factoryApply";
	}

	public static final String uploadFile(){
		return  url+"/uploadFile";
	}

	public static final String applyRstQurey(){
		return  url+"/applyRstQurey";
	}
	public static final String queryDepts(){
		return  url+"/queryDepts";
	}
	public static final String manageDepts(){
		return  url+"/manageDepts";
	}

	public static final String queryUsers(){
		return  url+"/queryUsers";
	}
	public static final String resetPwd(){
		return  url+"/resetPwd";
	}
	public static final String manageUsers(){
		return  url+"/manageUsers";
	}

	public static final String getProvinces(){
		return  url+"/getProvinces";
	}

	public static final String getCities(){
		return  url+"/getCities";
	}

	/**
	 * Helpers with a get prefix map to paths without it; for example, getReceiveProduct gives base
	 * + /receiveProduct.
	 */
	public static final String getReceiveProduct(){
		return  url+"/receiveProduct";
	}

	public static final String getBatchSendProduct(){
		return  url+"/batchSendProduct";
	}

	public static final String getBatchReceiveProduct(){
		return  url+"/batchReceiveProduct";
	}

	public static final String productCertQuery(){
		return  url+"/productCertQuery";
	}

	public static final String productCertMaintain(){
		return  url+"/productCertMaintain";
	}


}

/*
 * Checks a server for a newer app version and, when one is found, shows an update dialog whose
 * confirm button sends the user to an app market. The task's background step only enqueues an
 * OkHttp POST. The answer arrives later on an OkHttp callback thread, which compares version
 * strings and posts message 1 or 2 to the handler, where the dialog is built. The response text in
 * resDesc is shared between those threads and is written before the message is sent.
 * openAppMarket, isAvailable and launchAppDetail choose which market or web page to open.
 */
package com.example.goods_android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.example.goods_android.https.HttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class VersionTask extends AsyncTask<Void, String, Boolean> {
    private OkHttpClient client = new OkHttpClient();

    private EmbellishDialog dialog;
    private String resDesc;

    /**
     * The no-argument Handler binds to the looper of the thread running this field initializer,
     * which is the thread constructing the task, so the dialogs appear on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what){
                // Message 1 means a newer major version: null is passed for the cancel listener
                // and the dialog is non-cancelable, so the user cannot dismiss it with back.
                case 1:
                    dialog = new EmbellishDialog(activity, 3, null, new EmbellishDialog.ConfirmButtonOnClickListener() {
                        @Override
                        public void confirmButtonOnClick() {
                            openAppMarket();
                        }
                    });
                    dialog.setCancelable(false);
                    dialog.setTitleText("版本更新提示");
                    dialog.setTitle(resDesc);
                    dialog.setPositiveText("提交");
                    dialog.show();
                    break;
                // Message 2 means a newer minor or patch version: a cancel listener that dismisses
                // the dialog and a negative label are added.
                case 2:
                    dialog = new EmbellishDialog(activity, 2,new EmbellishDialog.CancelButtonOnClickListener() {
                        @Override
                        public void cancelButtonOnClick() {
                            dialog.dismiss();
                        }
                    }, new EmbellishDialog.ConfirmButtonOnClickListener() {
                        @Override
                        public void confirmButtonOnClick() {
                            openAppMarket();
                        }
                    });
                    dialog.setCancelable(false);
                    dialog.setTitleText("版本更新提示");
                    dialog.setTitle(resDesc);
                    dialog.setPositiveText("提交");
                    dialog.setNegativeText("取消");
                    dialog.show();

                    break;
            }
        }
    };

    /**
     * Serves as the dialog context, the context for package lookups, and the activity that starts
     * the market or browser intent.
     */
    private Activity activity;

    public VersionTask(Activity activity) {
        this.activity = activity;

    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // CheckVersion returns as soon as the call is enqueued, so true comes back before any
        // response and the task's completion does not mean the check is done.
        CheckVersion();
        return true;
    }

    private void CheckVersion() {

        // Only the platform type is sent; the version to compare against comes back in the
        // response.
        RequestBody body = new FormBody.Builder()
                .add("apptype", "android")
                .build();
        final Request request = new Request.Builder()
                .url(HttpUtils.getVersion())
                .post(body)
                .build();

        Call call = client.newCall(request);
        // Both callbacks run on an OkHttp worker thread rather than the main thread, which is why
        // dialog work goes through the handler.
        call.enqueue(new Callback() {
            // A network failure is dropped: nothing is logged and no dialog is shown.
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // string() reads the whole body, and the body can be read only once.
                String str = response.body().string();
                Log.i("ss", "获取到的版本数据是" + str);
                JSONObject object = JSONObject.parseObject(str);
                // Any resCode other than "0000" ends the check without logging or showing
                // anything.
                if (object.getString("resCode").equals("0000")) {

                    resDesc = object.getString("resDesc");
                    // Using get(...).toString() accepts the version field whether the JSON holds
                    // it as a string or as another value type.
                    String version = object.get("version").toString();
                    // This is the local versionName, or "1.0.0" if the package lookup failed.
                    String versionName = getVersion(activity);

                    // Every "v" is stripped, so "v1.2.3" compares as 1.2.3. Both strings must then
                    // have at least three dot-separated integer parts, since indexes 0 to 2 are
                    // parsed.
                    version = version.replace("v","");
                    versionName = versionName.replace("v","");
                    String []split1 = version.split("\\.");
                    String []split2 = versionName.split("\\.");
                    // Example: server 1.3.0 against local 1.2.5 is not equal and minor 3 > 2, with
                    // equal majors, so message 2 is sent. Server 2.0.0 against local 1.9.9 sends
                    // message 1. An older server version (compared from the major part on) only logs.
                    if(Integer.parseInt(split1[0])==Integer.parseInt(split2[0])&&Integer.parseInt(split1[1])==Integer.parseInt(split2[1])&&Integer.parseInt(split1[2])==Integer.parseInt(split2[2])){
                        Log.i(VersionTask.class.getSimpleName(),"版本号相同，不需要更新");
                    }else if(Integer.parseInt(split1[0])<Integer.parseInt(split2[0])||Integer.parseInt(split1[0])==Integer.parseInt(split2[0])&&(Integer.parseInt(split1[1])<Integer.parseInt(split2[1])||Integer.parseInt(split1[1])==Integer.parseInt(split2[1])&&Integer.parseInt(split1[2])<Integer.parseInt(split2[2]))){
                        // Given the outer test, this condition always holds, so the log always
                        // runs and nothing is sent to the handler.
                        if(Integer.parseInt(split1[0])<Integer.parseInt(split2[0])||Integer.parseInt(split1[1])<Integer.parseInt(split2[1])||Integer.parseInt(split1[2])<Integer.parseInt(split2[2])){
                            Log.i(VersionTask.class.getSimpleName(),"小于版本号不相同，需要更新");
                        }
                    }else if(Integer.parseInt(split1[0])>Integer.parseInt(split2[0])){
                        Log.i(VersionTask.class.getSimpleName(),"大版本号需要强制更新");
                        handler.sendEmptyMessage(1);
                    }else {
                        // Same major part with a newer minor or patch, e.g. server 1.2.6 against
                        // local 1.2.5.
                        Log.i(VersionTask.class.getSimpleName(),"小版本号需要更新");
                        handler.sendEmptyMessage(2);
                    }
                }
            }
        });
    }



    /*
     * 得到版本名
     */
    public static String getVersion(Context mContext) {
        // This default is returned unchanged when getPackageInfo throws, for example when the
        // package name is not found.
        String verName = "1.0.0";
        try {
            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    mContext.getPackageName(), 0);
            verName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return verName;
    }

    /**
     * 对话框的提交按钮 弹出去下载
     */
    private void openAppMarket() {
        // The two market packages are tried in a fixed order and the first installed one is used.
        // Otherwise the web page opens in whatever app handles ACTION_VIEW for the URL.
        if (isAvailable(activity, "com.tencent.android.qqdownloader")) {

            launchAppDetail(activity, "com.example.goods_android", "com.tencent.android.qqdownloader");
        } else if (isAvailable(activity, "com.huawei.appmarket")) {
            launchAppDetail(activity, "com.example.goods_android", "com.huawei.appmarket");
        } else {
            Uri uri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.example.goods_android");
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(it);
        }
    }

    /**
     * 判断是否安装了指定包名的应用
     */
    public static boolean isAvailable(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        // Flags 0 asks for no extra package details; every installed package name is copied into a
        // list, which is then searched linearly.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        // The match is exact and case-sensitive; the result is false if the package list was null.
        return pName.contains(packageName);
    }

    /**
     * 跳转到应用市场的详情页
     */
    public static void launchAppDetail(Context context, String appPkg, String marketPkg) {
        try {
            // An empty app package returns without starting anything.
            if (TextUtils.isEmpty(appPkg)) return;
            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // setPackage limits the intent to that market; with an empty marketPkg the system
            // picks any handler of market URIs.
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }
            // NEW_TASK lets the start succeed when the context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure to start, such as no activity handling the URI, is only printed.
            e.printStackTrace();
        }
    }


}

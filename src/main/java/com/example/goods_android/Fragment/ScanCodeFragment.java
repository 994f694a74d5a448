/*
 * Runs a home screen that auto-rotates a looping banner and turns a QR scan into a located receipt
 * or sign-off request. The banner's ViewPager has five pages: a fake edge page at each end and
 * three real pages between them. A scheduled executor advances curItem off the main thread, and a
 * Handler applies each step on the main thread. The two confirm buttons set type, get a location
 * fix (cached, or from the first live update), then open the scanner. The scan result comes back
 * in onActivityResult, and receiveProduct posts it with the stored coordinates and user id to the
 * server.
 */
package com.example.goods_android.Fragment;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.example.goods_android.App;
import com.example.goods_android.BaseFragment;
import com.example.goods_android.R;
import com.example.goods_android.activity.AddressActivity;
import com.example.goods_android.activity.CodeActivity;
import com.example.goods_android.activity.MerchantInformationActivity;
import com.example.goods_android.https.HttpUtils;
import com.example.goods_android.utils.BaseTools;
import com.example.goods_android.utils.StringUtils;
import com.example.goods_android.utils.ToastUtil;
import com.example.goods_android.zxinglibrary.android.CaptureActivity;
import com.example.goods_android.zxinglibrary.bean.ZxingConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class ScanCodeFragment extends BaseFragment {

    private ViewPager viewPager;                               //轮播广告
    /**
     * ScrollTask posts no step while this is true.
     */
    private boolean isStop;                                            //广告控制
    /**
     * Set when a fake edge page is selected, so the next idle state jumps to index without
     * animation.
     */
    private boolean mIsChanged;                                 //当前界面切换控制
    /**
     * Volatile because ScrollTask writes curItem on the executor thread while the Handler reads it
     * on the main thread. index holds the real page to jump to from a fake page, and otherwise
     * holds the dot number.
     */
    private volatile int curItem, index;                            //当前索引
    private CompanyHomeAdapter adapter;                             //轮播适配器
    private ScheduledExecutorService scheduledExecutorService;      //轮播线程池
    private List<ImageView> imageViews = new ArrayList<ImageView>();      //轮播图片
    /**
     * Positions 1 to 3 are the real pages, and positions 0 and 4 repeat positions 3 and 1. So the
     * dot count is length minus 2, which is 3.
     */
    private int[] resId = new int[]{R.mipmap.company1, R.mipmap.company2, R.mipmap.company3, R.mipmap.company1, R.mipmap.company2};                  //轮播图片id
    private LinearLayout layout_dotContainer;                    //轮播小点背景
    private List<ImageView> dots = new ArrayList<ImageView>();            //轮播小点

    /**
     * Set to "2" or "3" before locating, then read later by mListener and showLocation.
     */
    private String type; //判断上交/签收

    /**
     * Tags the scanner launch so onActivityResult can recognise its reply.
     */
    private int REQUEST_CODE_SCAN = 1111;
    /**
     * Kept as fields because the scan result arrives later in onActivityResult and is sent with
     * these.
     */
    private String longitude, latitude;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scan_code, null);
        // The fragment itself is the listener, so every click below is routed through onClick.
        view.findViewById(R.id.scancode_img).setOnClickListener(this);
        view.findViewById(R.id.scancode_code).setOnClickListener(this);
        view.findViewById(R.id.scancode_confirmthegoods_2).setOnClickListener(this);
        view.findViewById(R.id.scancode_merchant_information).setOnClickListener(this);
        view.findViewById(R.id.scancode_confirmthegoods).setOnClickListener(this);

        viewPager = view.findViewById(R.id.scancode_company);
        layout_dotContainer = view.findViewById(R.id.scancode_dotContainer);
        // initView needs viewPager and the dot container, so it must run after both lookups.
        initView();
        return view;
    }

    /**
     * 广告栏开始轮播
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Pairs with stopPlay in onDestroyView. Each view creation starts a new executor.
        startPlay();
    }

    /**
     * 广告栏停止轮播, with any scroll step already queued. A location request still waiting for a
     * fix is dropped too, so it cannot start the scanner from a fragment whose view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopPlay();
        handler.removeMessages(1);
        if (locationManager != null) {
            locationManager.removeUpdates(mListener);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.scancode_img://收货地址
                startActivity(new Intent(getContext(), AddressActivity.class));
                break;
            case R.id.scancode_code://98码管理
                startActivity(new Intent(getContext(), CodeActivity.class));
                break;
            case R.id.scancode_merchant_information: //商家信息
                startActivity(new Intent(getContext(), MerchantInformationActivity.class));
                break;
            case R.id.scancode_confirmthegoods: //确认收货
                try {
                    // Stored in the field before locating, because an asynchronous fix reads type
                    // from there.
                    type = "2";
                    getLocation(getContext(), type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.scancode_confirmthegoods_2: //确认签发
                try {
                    type = "3";
                    getLocation(getContext(), type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    private LocationManager locationManager;
    private String locationProvider;

    /**
     * 获取坐标值
     *
     * @param context
     */
    private void getLocation(Context context, String type) {
        // 获取 LocationManager 服务
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // 选择定位方式，优先网络定位
        List<String> providers = locationManager.getProviders(true);
        // Only enabled providers are returned, and network is preferred over GPS. With neither
        // enabled, nothing further happens beyond the toast.
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
            locationProvider = LocationManager.GPS_PROVIDER;
        } else {
            //弹出提示窗口
            ToastUtil.toast(getContext(), "请开启获取位置的权限(设置-权限设置里面)");
            return;
        }

        // 获取位置权限确认
        int fineResult = ContextCompat.checkSelfPermission(getContext(), ACCESS_FINE_LOCATION);//是否设置了 精确的位置权限
        int coarseResult = ContextCompat.checkSelfPermission(getContext(), ACCESS_COARSE_LOCATION);//是否设置了 模糊的位置权限
        // Either fine or coarse permission is enough to continue.
        if (fineResult != PackageManager.PERMISSION_GRANTED && coarseResult != PackageManager.PERMISSION_GRANTED) {
            ToastUtil.toast(getContext(), "请开启位置服务");
        } else {
            // 如果GPS信息是暂无状态的话，将不能获取到当前的位置信息
            Location location = locationManager.getLastKnownLocation(locationProvider);
            if (location != null) {
                //未移动也会执行
                showLocation(location, type);
            } else {
                ToastUtil.toast(getContext(), "未获取到位置信息。提示：1.定位服务是否开启。2.定位权限是否授权");
                // With no cached fix, listen with no minimum time or distance. The first update
                // runs showLocation with the current type and stops the listening.
                locationManager.requestLocationUpdates(locationProvider, 0, 0, mListener);
            }
        }
    }

    private void showLocation(Location location, String type) {
        longitude = "" + location.getLongitude();  //经度
        latitude = "" + location.getLatitude();    //纬度

        // Without camera access, the scanner is not opened and the coordinates stay stored unused.
        if (StringUtils.isCameraCanUse()) {
            Intent intent = new Intent(getActivity(), CaptureActivity.class);
            ZxingConfig config = new ZxingConfig();
            config.setFullScreenScan(false);//是否全屏扫描  默认为true  设为false则只会在扫描框中扫描
            intent.putExtra("zxingConfig", config);
            // Signing ("3") passes the user id and coordinates to the scanner. Receipt ("2")
            // passes only the mode.
            if (type.equals("3")) {//获取经纬度
                intent.putExtra("judgeType", "3");
                intent.putExtra("user_id", App.user.user_id);
                intent.putExtra("longitude", longitude);
                intent.putExtra("latitude", latitude);
            } else {
                intent.putExtra("judgeType", "2");
            }
            // The scanner's reply is handled by onActivityResult under REQUEST_CODE_SCAN.
            startActivityForResult(intent, REQUEST_CODE_SCAN);
        } else {
            ToastUtil.toast(getContext(), "请打开此应用的照相机权限！");
        }
    }

    LocationListener mListener = new LocationListener() {
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onLocationChanged(Location location) {
            // Removes the listener before acting, so only the first update opens the scanner.
            locationManager.removeUpdates(this);
            showLocation(location, type);
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan with data is sent. It uses the coordinates saved by the
        // showLocation call that opened this scan.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String content = data.getStringExtra("codedContent");
                receiveProduct(content, longitude, latitude, App.user.user_id);
            }
        } else if (requestCode != 10003) {
            ToastUtil.toast(getContext(), "解析二维码失败");
        }
    }

    /**
     * 签收/确认收货
     *
     * @param scanResult
     */
    private void receiveProduct(final String scanResult, final String longitude, final String latitude, String userid) {
        // The form carries user_id, group_code (the scanned text), longitude and latitude as
        // strings.
        RequestBody formBody = new FormBody.Builder()
                .add("user_id", userid)
                .add("group_code", scanResult)
                .add("longitude", longitude)
                .add("latitude", latitude).build();

        HttpUtils http = HttpUtils.getInstance();
        // Kept here, as getActivity() is null once the user has left before the reply.
        final Activity activity = getActivity();
        http.post(activity, HttpUtils.getReceiveProduct(), formBody, new HttpUtils.OnHttpRequestListener() {
            @Override
            public void OnCompleted(boolean isError, JSONObject response, int code, IOException exception, String msg) {
                if (!isError) {
                    // The reply is serialised and parsed again, and only its resDesc text is shown
                    // to the user.
                    final String resDesc = JSONObject.parseObject(response.toJSONString()).getString("resDesc");
                    // The callback may run off the main thread, so the toast is posted to the UI
                    // thread. When isError is true, HttpUtils has shown why.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.toast(activity, resDesc);
                        }
                    });
                }
            }
        });
    }


    /**
     * 初始化view
     */
    private void initView() {
        // Clearing keeps a re-created view from appending a second set of pages and dots.
        imageViews.clear();
        dots.clear();

        ImageView imageView;
        // Builds one full-size ImageView per entry in resId. Five views are created, including
        // both fake pages.
        for (int i = 0; i < resId.length; i++) {
            imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            imageView.setImageBitmap(BaseTools.readBitMap(getActivity(),
                    resId[i]));

            imageViews.add(imageView);
        }

        //轮播小点
        for (int i = 0; i < resId.length - 2; i++) {
            ImageView dotView = (ImageView) layout_dotContainer.getChildAt(i);
            dotView.setEnabled(false);
            dots.add(dotView);
        }

        adapter = new CompanyHomeAdapter();
        viewPager.setAdapter(adapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    // After a fake page has finished settling, jump without animation to the
                    // matching real page and sync curItem. This keeps the loop seamless.
                    case ViewPager.SCROLL_STATE_IDLE:
                        if (mIsChanged) {
                            mIsChanged = false;
                            curItem = index;
                            viewPager.setCurrentItem(index, false);
                        }
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        // A user drag stops auto-play, so the timer cannot move the page mid-drag.
                        stopPlay();
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        // Each settle, whether after a release or from an automatic step, replaces
                        // the executor. The next automatic step therefore comes 4 seconds later.
                        stopPlay();
                        startPlay();
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                curItem = position;
                // Example: selecting position 0 (fake first) sets index to 3 and lights dot 2.
                // Selecting position 4 (fake last) sets index to 1 and lights dot 0. Position 2
                // lights dot 1.
                switch (position) {
                    case 0:// 假首页
                        mIsChanged = true;
                        index = resId.length - 2;
                        chooseDot(resId.length - 3);
                        break;
                    case 4:// 假末页
                        mIsChanged = true;
                        index = 1;
                        chooseDot(0);
                        break;
                    default:
                        index = position - 1;
                        chooseDot(index);
                        break;
                }
            }
        });

        // Starts on position 1, the first real page, with dot 0 lit to match.
        dots.get(0).setEnabled(true);
        viewPager.setCurrentItem(1);
    }

    /**
     * 开始轮播
     */
    private void startPlay() {
        // A fresh executor is made on each call, because a shut-down one cannot be reused. It runs
        // the first step after 4 seconds, then one every 5 seconds.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 4, 5, TimeUnit.SECONDS);
    }

    /**
     * 停止轮播
     */
    private void stopPlay() {
        // Shutdown stops further periodic runs. startPlay must create a new executor before play
        // can resume.
        scheduledExecutorService.shutdown();
    }

    /**
     * 选中轮播图标
     *
     * @param index(下标)
     */
    private void chooseDot(int index) {
        // Clears all three dots, then lights only the one given. The index must be 0 to 2.
        for (int i = 0; i < resId.length - 2; i++) {
            dots.get(i).setEnabled(false);
        }
        dots.get(index).setEnabled(true);
    }

    /**
     * 轮播适配器
     */
    class CompanyHomeAdapter extends PagerAdapter {
        @Override
        public int getCount() {// 返回item数量
            // The count includes both fake pages, so it is 5.
            return resId.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each position always maps to the same prebuilt view. The view is added and returned
            // as the page key, which isViewFromObject compares by identity.
            container.addView(imageViews.get(position));
            return imageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(imageViews.get(position));
        }
    }

    /**
     * 执行轮播控制
     */
    private class ScrollTask implements Runnable {
        @Override
        public void run() {
            if (!isStop) {
                synchronized (viewPager) {
                    curItem = curItem + 1;
                    // The step is handed to the Handler because the ViewPager may only be changed
                    // on the thread that owns it.
                    Message message = handler.obtainMessage();
                    message.what = 1;
                    message.sendToTarget();
                }
            }
        }
    }

    /**
     * Created without a Looper argument, so it binds to the looper of the thread that constructs
     * the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Example: curItem goes from 3 to 4, so position 4 is selected and the page
                    // settles. The idle state then jumps to position 1 and resets curItem to 1.
                    viewPager.setCurrentItem(curItem, true);
                    break;
            }
        }
    };

}

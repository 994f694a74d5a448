/*
 * Robolectric tests of the TabActivity entries that need the phone's location: confirm receipt
 * (judgeType 2) and confirm issue (judgeType 3), plus MerchantInformationActivity. setUp switches
 * both location providers off, so each test turns location on itself through located(). The
 * scanner helpers come from ShipmentJobsTest. capture starts CaptureActivity from the intent the
 * tab started, scan feeds it a QR frame, and returnResult hands its result back to the tab, which
 * reports to the server. totals then reads the counts back from the server.
 */
package com.example.goods_android;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.location.LocationManager.GPS_PROVIDER;
import static android.location.LocationManager.NETWORK_PROVIDER;
import static com.example.goods_android.ShipmentJobsTest.capture;
import static com.example.goods_android.ShipmentJobsTest.groupCodes;
import static com.example.goods_android.ShipmentJobsTest.returnResult;
import static com.example.goods_android.ShipmentJobsTest.scan;
import static com.example.goods_android.ShipmentJobsTest.totals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.example.goods_android.activity.MerchantInformationActivity;
import com.example.goods_android.activity.TabActivity;
import com.example.goods_android.zxinglibrary.android.CaptureActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

/** Confirming receipt, confirming issue and merchant information. */
@RunWith(GoodsTestRunner.class)
public class ReceiptJobsTest {

    /**
     * setUp builds this tab, and a test may swap in its own so that it can drive the lifecycle.
     */
    private TabActivity tab;
    /**
     * This shadow of the system LocationManager is shared by the tests so they can enable
     * providers, set a last known location and simulate updates.
     */
    private ShadowLocationManager location;

    @Before
    public void setUp() {
        server.TestServer.get().reset();
        TestUtil.loggedIn();
        Application app = RuntimeEnvironment.getApplication();
        location = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // With both providers off and no permission granted, no entry can get a location until a
        // test enables one.
        location.setProviderEnabled(NETWORK_PROVIDER, false);
        location.setProviderEnabled(GPS_PROVIDER, false);
        tab = Robolectric.buildActivity(TabActivity.class, new Intent()).setup().get();
        TestUtil.await(() -> true);
    }

    /**
     * These coordinates are the ones the confirm-issue test expects in the scanner's extras.
     */
    private static Location at(String provider) {
        Location l = new Location(provider);
        l.setLongitude(120.15);
        l.setLatitude(30.28);
        return l;
    }

    /** Network location known and permitted, as on a phone with location on. */
    private void located() {
        // A provider, a last known location and the permission are all needed; the last test shows
        // what each missing part does.
        location.setProviderEnabled(NETWORK_PROVIDER, true);
        location.setLastKnownLocation(NETWORK_PROVIDER, at(NETWORK_PROVIDER));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
    }

    /** Taps a scan tab entry and returns the scanner intent it starts. */
    private Intent tap(int id) {
        tab.findViewById(id).performClick();
        // peek waits without consuming; get then removes the started intent, so the next tap's
        // check sees only its own.
        TestUtil.await(() -> shadowOf(tab).peekNextStartedActivityForResult() != null);
        return shadowOf(tab).getNextStartedActivityForResult().intent;
    }

    @Test
    public void confirmReceiptOfOneScannedGroupAtTheCurrentLocation() throws Exception {
        // One group of two codes.
        String code = groupCodes(1).get(0);
        located();
        Intent scanIntent = tap(R.id.scancode_confirmthegoods);
        assertEquals(CaptureActivity.class.getName(), scanIntent.getComponent().getClassName());
        // judgeType "2" starts the scanner in receipt mode.
        assertEquals("2", scanIntent.getStringExtra("judgeType"));
        CaptureActivity c = capture(scanIntent);
        scan(c, code);
        returnResult(tab, scanIntent, c);
        TestUtil.await(() -> "确认收货成功".equals(ShadowToast.getTextOfLatestToast()));
        // The group's two codes are now counted as sold.
        assertEquals("2", totals("").getString("product_sold"));

        // The same code again is refused with the server's message.
        Intent again = tap(R.id.scancode_confirmthegoods);
        CaptureActivity c2 = capture(again);
        scan(c2, code);
        returnResult(tab, again, c2);
        // The server refuses a second receipt of the same group and puts the group code at the end
        // of its message.
        TestUtil.await(() -> ("该组商品已确认收货：" + code).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void receiptReplyAfterLeavingCrashesNothing() throws Exception {
        String code = groupCodes(1).get(0);
        located();
        ActivityController<TabActivity> leaving = Robolectric.buildActivity(TabActivity.class, new Intent()).setup();
        // The tab built from this controller replaces the one from setUp, so tap() clicks on the
        // activity that is about to be destroyed.
        tab = leaving.get();
        Intent scanIntent = tap(R.id.scancode_confirmthegoods);
        CaptureActivity c = capture(scanIntent);
        scan(c, code);
        // The scan result is delivered and the tab destroyed before the reply arrives; the reply
        // must cause no crash.
        assertEquals("[]", TestUtil.crashesOfReplyAfter(() -> {
            returnResult(tab, scanIntent, c);
            leaving.pause().stop().destroy();
        }).toString());
    }

    @Test
    public void confirmIssueSubmitsTheScannedCodesWithTheLocation() throws Exception {
        List<String> codes = groupCodes(2);
        located();
        Intent scanIntent = tap(R.id.scancode_confirmthegoods_2);
        assertEquals("3", scanIntent.getStringExtra("judgeType"));
        // In this mode the scanner gets the user and location in its extras and submits the codes
        // itself.
        assertEquals("1", scanIntent.getStringExtra("user_id"));
        assertEquals("120.15", scanIntent.getStringExtra("longitude"));
        assertEquals("30.28", scanIntent.getStringExtra("latitude"));
        CaptureActivity c = capture(scanIntent);
        scan(c, codes.get(0));
        scan(c, codes.get(1));
        // Both scanned codes are counted while the scanner stays open for submit.
        assertEquals("已扫描 2 个", ((TextView) c.findViewById(R.id.capture_count)).getText().toString());
        c.findViewById(R.id.capture_submit).performClick();
        TestUtil.await(() -> "成功确认 2 组".equals(ShadowToast.getTextOfLatestToast()) && c.isFinishing());
        // 2 groups of 2 codes each give 4 sold.
        assertEquals("4", totals("").getString("product_sold"));
    }

    @Test
    public void merchantInformationShowsTheApplicationOfTheSavedLogin() {
        // The login phone is saved under the "Goods" preferences. commit() writes it
        // synchronously, so the activity reads it in onCreate.
        RuntimeEnvironment.getApplication().getSharedPreferences("Goods", Context.MODE_PRIVATE).edit()
                .putString("userName", "13800000000").commit();
        MerchantInformationActivity m = Robolectric.buildActivity(MerchantInformationActivity.class, new Intent()).setup().get();
        TextView status = m.findViewById(R.id.merchant_status);
        // The status is filled by an asynchronous reply, so the test waits until it has text.
        TestUtil.await(() -> status.getText().length() > 0);
        assertEquals("审核通过", status.getText().toString());
        assertEquals("示例工厂", ((TextView) m.findViewById(R.id.merchant_factory_name)).getText().toString());
        assertEquals("张经理", ((TextView) m.findViewById(R.id.merchant_user_name)).getText().toString());
        assertEquals("13800000000", ((TextView) m.findViewById(R.id.merchant_phone)).getText().toString());
    }

    @Test
    public void merchantInformationWithoutSavedLoginOrApplicationShowsWhy() {
        Robolectric.buildActivity(MerchantInformationActivity.class, new Intent()).setup();
        // With no saved login the toast is checked right after setup, with no await, so this path
        // shows its message without a request.
        assertEquals("异常了，请退出后重新登录", ShadowToast.getTextOfLatestToast());

        RuntimeEnvironment.getApplication().getSharedPreferences("Goods", Context.MODE_PRIVATE).edit()
                .putString("userName", "13912345678").commit();
        MerchantInformationActivity m = Robolectric.buildActivity(MerchantInformationActivity.class, new Intent()).setup().get();
        // A saved phone with no application on the server gives this toast and leaves the status
        // empty.
        TestUtil.await(() -> "未查询到申请记录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((TextView) m.findViewById(R.id.merchant_status)).getText().toString());
    }

    @Test
    public void locationNeedsAProviderAndPermissionAndWaitsForAFix() {
        tab.findViewById(R.id.scancode_confirmthegoods).performClick();
        // With both providers off and no permission, tapping an entry shows the permission
        // message.
        assertEquals("请开启获取位置的权限(设置-权限设置里面)", ShadowToast.getTextOfLatestToast());

        location.setProviderEnabled(GPS_PROVIDER, true);
        tab.findViewById(R.id.scancode_confirmthegoods).performClick();
        // With GPS enabled and permission still missing, a different message is shown, and no
        // scanner starts.
        assertEquals("请开启位置服务", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(tab).getNextStartedActivityForResult());

        // No fix yet: the scanner opens on the first update, for the entry last tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
        tab.findViewById(R.id.scancode_confirmthegoods_2).performClick();
        // With permission granted but no location known yet, the scanner waits and a hint is
        // toasted.
        assertEquals("未获取到位置信息。提示：1.定位服务是否开启。2.定位权限是否授权", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(tab).getNextStartedActivityForResult());
        // The first simulated update starts the scanner for the entry tapped last, so judgeType is
        // "3" and the latitude comes from the update.
        location.simulateLocation(at(GPS_PROVIDER));
        TestUtil.await(() -> shadowOf(tab).peekNextStartedActivityForResult() != null);
        Intent scanIntent = shadowOf(tab).getNextStartedActivityForResult().intent;
        assertEquals("3", scanIntent.getStringExtra("judgeType"));
        assertEquals("30.28", scanIntent.getStringExtra("latitude"));

        // Later updates open no second scanner.
        location.simulateLocation(at(GPS_PROVIDER));
        TestUtil.await(() -> true);
        assertNull(shadowOf(tab).getNextStartedActivityForResult());
    }
}

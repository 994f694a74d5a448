/*
 * Robolectric tests of the scan tab's carousel and entries, of AddressActivity's single shipment
 * (judgeType 0) and batch authorisation (judgeType 1), and of their input checks. Each flow seeds
 * codes on the reset server and builds AddressActivity with a phone and region. It then starts
 * CaptureActivity with the intent AddressActivity produced, feeds it a synthesized QR frame,
 * returns the scanner's result and checks the toast and the server totals. The static helpers are
 * package-visible because ReceiptJobsTest uses them the same way.
 */
package com.example.goods_android;

import static com.example.goods_android.TestUtil.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.goods_android.activity.AddressActivity;
import com.example.goods_android.activity.CodeActivity;
import com.example.goods_android.activity.MerchantInformationActivity;
import com.example.goods_android.activity.OrganUserActivity;
import com.example.goods_android.activity.RegionSelectActivity;
import com.example.goods_android.activity.TabActivity;
import com.example.goods_android.bean.ProvincesCityEvent;
import com.example.goods_android.utils.StringUtils;
import com.example.goods_android.zxinglibrary.android.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.hwangjr.rxbus.RxBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Scan tab, authorising a shipment and batch authorisation. */
@RunWith(GoodsTestRunner.class)
public class ShipmentJobsTest {

    @Before
    public void setUp() {
        server.TestServer.get().reset();
        TestUtil.loggedIn();
    }

    // ---------------------------------------------------------------- helpers (also used by ReceiptJobsTest)

    /** n new group codes of two items each, from qrGen. */
    static List<String> groupCodes(int n) throws Exception {
        // Each call adds a new type. Every group holds 2 codes, so totals grow by 2 for each group
        // sent or received.
        String typeId = TestUtil.addType("茶叶");
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            codes.add(post("qrGen", "user_id", "1", "type_id", typeId, "qr_number", "2").getString("group_qr_code"));
        }
        return codes;
    }

    /** Today's totals from productQuery (sub_tele_no may be empty). */
    static JSONObject totals(String subTeleNo) throws Exception {
        String today = StringUtils.getSystemDate();
        // Start and end are both today. An empty sub_tele_no leaves the phone filter off and
        // counts all phones.
        return post("productQuery", "user_id", "1", "start_date", today, "end_date", today, "sub_tele_no", subTeleNo);
    }

    /** Starts the scanner with the caller's intent and opens its camera. */
    static CaptureActivity capture(Intent intent) {
        CaptureActivity a = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
        // The fake surface holder does not announce the surface by itself, so each callback is
        // told it was created; that is what opens the camera.
        ShadowSurfaceView.FakeSurfaceHolder holder =
                shadowOf((SurfaceView) a.findViewById(R.id.capture_preview)).getFakeSurfaceHolder();
        // The callbacks are copied first, so that a callback which adds or removes itself cannot
        // cause a ConcurrentModificationException.
        for (SurfaceHolder.Callback cb : new ArrayList<>(holder.getCallbacks())) {
            cb.surfaceCreated(holder);
        }
        return a;
    }

    /** Shows the scanner a 640x480 NV21 frame with text as a QR code inside the scan box. */
    static void scan(CaptureActivity a, String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300,
                Collections.singletonMap(EncodeHintType.MARGIN, 1));
        // An NV21 frame has a 640×480 luminance plane followed by interleaved chroma at a quarter
        // of its size: 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        // Luminance 255 makes the frame white, and chroma 128 leaves it uncoloured.
        Arrays.fill(frame, 0, 640 * 480, (byte) 255);
        Arrays.fill(frame, 640 * 480, frame.length, (byte) 128);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                if (m.get(x, y)) {
                    // Dark modules get luminance 0 at an offset of (170, 90), which centres the
                    // 300-pixel code: (640 - 300) / 2 = 170 and (480 - 300) / 2 = 90.
                    frame[(90 + y) * 640 + 170 + x] = 0;
                }
            }
        }
        // The activity's camera is private, so it is read by reflection; the shadow then hands the
        // frame to its preview callback as a real camera would.
        Camera cam = ReflectionHelpers.getField(a, "camera");
        shadowOf(cam).invokePreviewCallback(frame);
    }

    /** Hands the finished scanner's result back to the activity that started it. */
    static void returnResult(Activity caller, Intent started, CaptureActivity a) {
        // Only a finished scanner has set its result code and intent.
        assertTrue(a.isFinishing());
        shadowOf(caller).receiveResult(started, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
    }

    static AddressActivity address() {
        AddressActivity a = Robolectric.buildActivity(AddressActivity.class, new Intent()).setup().get();
        TestUtil.await(() -> true);
        return a;
    }

    static void fill(AddressActivity a, String phone, String region) {
        ((EditText) a.findViewById(R.id.address_iphone)).setText(phone);
        // setRegion sets the region directly, without going through RegionSelectActivity.
        a.setRegion(region);
    }

    // ---------------------------------------------------------------- main flows

    @Test
    public void scanTabShowsCarouselAndOpensItsEntries() {
        TabActivity tab = Robolectric.buildActivity(TabActivity.class, new Intent()).setup().get();
        TestUtil.await(() -> true);
        ViewPager pager = tab.findViewById(R.id.scancode_company);
        // Five pages: the three real ones plus a copy at each end, as the wrap test below
        // explains.
        assertEquals(5, pager.getAdapter().getCount());
        // The carousel starts on page 1, the first real page, so the first dot is lit.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("100", dots(tab));

        Class<?>[] targets = {AddressActivity.class, CodeActivity.class, MerchantInformationActivity.class};
        int[] ids = {R.id.scancode_img, R.id.scancode_code, R.id.scancode_merchant_information};
        for (int i = 0; i < ids.length; i++) {
            tab.findViewById(ids[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each loop pass checks only
            // the activity just started.
            assertEquals(targets[i].getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void authoriseShipmentOfOneScannedGroup() throws Exception {
        String deptName = "销售部";
        // A department is created, its id read back and one user added to it, so the organisation
        // user list has exactly one entry.
        post("manageDepts", "user_id", "1", "operate_type", "1", "dept_name", deptName);
        String deptId = post("queryDepts", "user_id", "1").getJSONArray("detail").getJSONObject(0).getString("dept_id");
        post("manageUsers", "user_id", "1", "operate_type", "1", "tele_no", "13912345678", "name", "李四",
                "dept_id", deptId, "pwd", StringUtils.md5Encode("123456"));
        String code = groupCodes(1).get(0);
        AddressActivity a = address();

        // Region: provinces, then the cities of the tapped province; the choice comes back via RxBus.
        a.findViewById(R.id.address_region).performClick();
        Intent regionIntent = shadowOf(a).getNextStartedActivity();
        assertEquals(RegionSelectActivity.class.getName(), regionIntent.getComponent().getClassName());
        RegionSelectActivity region = Robolectric.buildActivity(RegionSelectActivity.class, regionIntent).setup().get();
        ListView regions = region.findViewById(R.id.region_listview);
        // The first list has three regions from the test server, and the adapter may still be null
        // before they arrive.
        TestUtil.await(() -> regions.getAdapter() != null && regions.getCount() == 3);
        // Tapping a province replaces the list with its cities; the wait then checks the new first
        // row.
        regions.performItemClick(null, 1, 1);
        TestUtil.await(() -> "杭州市".equals(regions.getItemAtPosition(0)));
        regions.performItemClick(null, 1, 1);
        // Picking a city finishes the region screen and sends the choice over RxBus to the waiting
        // AddressActivity.
        TestUtil.await(() -> region.isFinishing() && a.getRegion().equals("浙江省宁波市"));

        // Distributor phone picked from the organisation users in picker mode.
        a.findViewById(R.id.address_iphone_add).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        // The extra puts OrganUserActivity in picker mode, so tapping a user returns a result and
        // starts no other screen.
        assertEquals("ok", pick.getStringExtra("address_organuser"));
        OrganUserActivity users = Robolectric.buildActivity(OrganUserActivity.class, pick).setup().get();
        ListView list = users.findViewById(R.id.organuser_listview);
        TestUtil.await(() -> list.getAdapter() != null && list.getCount() == 1);
        list.performItemClick(null, 0, 0);
        assertTrue(users.isFinishing());
        assertNull(shadowOf(users).getNextStartedActivity());
        shadowOf(a).receiveResult(pick, shadowOf(users).getResultCode(), shadowOf(users).getResultIntent());
        assertEquals("13912345678", a.getSubTeleNo());

        // Scan one group code: sendProduct.
        a.findViewById(R.id.address_bt).performClick();
        Intent scanIntent = shadowOf(a).getNextStartedActivity();
        // judgeType "0" sends the single scanned group as soon as the scanner returns.
        assertEquals("0", scanIntent.getStringExtra("judgeType"));
        CaptureActivity c = capture(scanIntent);
        scan(c, code);
        returnResult(a, scanIntent, c);
        TestUtil.await(() -> "授权发货成功".equals(ShadowToast.getTextOfLatestToast()));
        // Both codes of the group count towards that phone.
        assertEquals("2", totals("13912345678").getString("product_send"));
    }

    @Test
    public void batchAuthorisationSubmitsAllScannedCodesOnce() throws Exception {
        List<String> codes = groupCodes(2);
        AddressActivity a = address();
        fill(a, "13912345678", "广东省广州市");
        a.findViewById(R.id.address_bt_2).performClick();
        Intent scanIntent = shadowOf(a).getNextStartedActivity();
        assertEquals("1", scanIntent.getStringExtra("judgeType"));
        CaptureActivity c = capture(scanIntent);
        TextView count = c.findViewById(R.id.capture_count);
        scan(c, codes.get(0));
        // The second scan of the same code is not counted, so the count reaches 2 for three scans.
        scan(c, codes.get(0));
        scan(c, codes.get(1));
        assertEquals("已扫描 2 个", count.getText().toString());
        // In batch mode the scanner stays open until submit.
        assertFalse(c.isFinishing());
        c.findViewById(R.id.capture_submit).performClick();
        TestUtil.await(() -> "成功授权 2 组".equals(ShadowToast.getTextOfLatestToast()) && c.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        // 2 groups of 2 codes each give 4.
        assertEquals("4", totals("13912345678").getString("product_send"));
    }

    @Test
    public void leavingTheScanTabStopsTheCarousel() {
        ActivityController<TabActivity> tab = Robolectric.buildActivity(TabActivity.class, new Intent()).setup();
        // The carousel's executor is reached by reflection through TabActivity's private fragment
        // field.
        Object scan = ReflectionHelpers.getField(tab.get(), "scanCodeFragment");
        tab.destroy();
        assertTrue(((ExecutorService) ReflectionHelpers.getField(scan, "scheduledExecutorService")).isShutdown());
    }

    @Test
    public void destroyedAddressScreenNoLongerTakesARegion() {
        ActivityController<AddressActivity> a = Robolectric.buildActivity(AddressActivity.class, new Intent()).setup();
        a.destroy();
        RxBus.get().post(new ProvincesCityEvent("浙江省", "宁波市"));
        // idle() lets any pending delivery run; the region staying empty shows the destroyed
        // screen no longer receives it.
        TestUtil.idle();
        assertEquals("", a.get().getRegion());
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void addressChecksRefuseBadPhoneOrEmptyRegionBeforeScanning() {
        AddressActivity a = address();
        String[][] cases = {
                {"", "广东省广州市", "下级手机号不能为空"},
                {"1391234567", "广东省广州市", "下级手机号格式不正确"},
                {"13912345678", "", "区域信息不能为空"},
        };
        // Each bad input is tried on both the single and the batch button, and each click must
        // toast its own message and start no scanner.
        for (String[] c : cases) {
            fill(a, c[0], c[1]);
            for (int id : new int[]{R.id.address_bt, R.id.address_bt_2}) {
                // The toast record is cleared so the assertion cannot match the toast from an
                // earlier click.
                ShadowToast.reset();
                a.findViewById(id).performClick();
                assertEquals(c[2], ShadowToast.getTextOfLatestToast());
                assertNull(shadowOf(a).getNextStartedActivity());
            }
        }
    }

    @Test
    public void sendingAnAlreadyAuthorisedGroupShowsTheRefusal() throws Exception {
        List<String> codes = groupCodes(2);
        // The first group is sent straight to the server beforehand, so scanning it in the app
        // hits the server's refusal.
        post("sendProduct", "user_id", "1", "sub_tele_no", "13912345678", "group_code", codes.get(0), "region", "北京市北京市");
        AddressActivity a = address();
        fill(a, "13900000000", "广东省广州市");

        a.findViewById(R.id.address_bt).performClick();
        Intent scanIntent = shadowOf(a).getNextStartedActivity();
        CaptureActivity c = capture(scanIntent);
        scan(c, codes.get(0));
        returnResult(a, scanIntent, c);
        TestUtil.await(() -> ("该组商品已授权发货：" + codes.get(0)).equals(ShadowToast.getTextOfLatestToast()));

        // An empty batch is refused before anything is sent.
        a.findViewById(R.id.address_bt_2).performClick();
        CaptureActivity b = capture(shadowOf(a).getNextStartedActivity());
        // Submitting with nothing scanned is refused in the scanner itself.
        b.findViewById(R.id.capture_submit).performClick();
        assertEquals("请先扫描二维码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void carouselWrapsFromItsCopyPagesToTheRealOnes() {
        TabActivity tab = Robolectric.buildActivity(TabActivity.class, new Intent()).setup().get();
        TestUtil.await(() -> true);
        ViewPager pager = tab.findViewById(R.id.scancode_company);
        pager.setCurrentItem(2);
        // Page 2 is the second real page, so the middle dot is lit.
        assertEquals("010", dots(tab));
        // Page 0 copies page 3 and page 4 copies page 1: the dot shows the real page at once,
        // and the pager jumps there once scrolling settles to idle.
        pager.setCurrentItem(0);
        assertEquals("001", dots(tab));
        settle(pager);
        assertEquals(3, pager.getCurrentItem());
        pager.setCurrentItem(4);
        assertEquals("100", dots(tab));
        settle(pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("100", dots(tab));
    }

    private static void settle(ViewPager pager) {
        // setScrollState is private. Reporting settling and then idle passes the same states to
        // the page listener that a finished swipe would, and that is when the carousel jumps off a
        // copy page.
        ReflectionHelpers.callInstanceMethod(pager, "setScrollState", ClassParameter.from(int.class, ViewPager.SCROLL_STATE_SETTLING));
        ReflectionHelpers.callInstanceMethod(pager, "setScrollState", ClassParameter.from(int.class, ViewPager.SCROLL_STATE_IDLE));
    }

    /** The carousel's three dots, "1" for the lit one. */
    static String dots(Activity a) {
        // A child that is enabled is the lit dot; the string lists the dots in child order.
        ViewGroup group = a.findViewById(R.id.scancode_dotContainer);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            s.append(group.getChildAt(i).isEnabled() ? '1' : '0');
        }
        return s.toString();
    }
}

/*
 * Robolectric tests of the records tab. The post helpers first seed a freshly reset test server
 * with code groups, sends and receipts. The tests then open TabActivity's query tab and drive its
 * tiles, type popup, list mode, phone filter, pull-to-refresh and end-date popup, checking the
 * shown text and toasts. The records screen loads its totals when it opens, so seeding must come
 * before openRecords unless a later refresh or submit asks again. The touch helpers build
 * MotionEvents to turn ScrollerNumberPicker wheels and pull the SwipeRefreshLayout, since these
 * tests have no real finger.
 */
package com.example.goods_android;

import static com.example.goods_android.TestUtil.addType;
import static com.example.goods_android.TestUtil.idle;
import static com.example.goods_android.TestUtil.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.goods_android.Fragment.QueryFragment;
import com.example.goods_android.activity.TabActivity;
import com.example.goods_android.https.HttpUtils;
import com.example.goods_android.utils.DatePicker;
import com.example.goods_android.utils.ScrollerNumberPicker;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.OkHttpClient;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Transaction records (QueryFragment in TabActivity), with its date popup and picker. */
@RunWith(GoodsTestRunner.class)
public class QueryJobsTest {

    @Before
    public void setUp() {
        // The server is emptied before every test, so totals such as 6 (4 + 2 codes) count only
        // what that test seeded.
        server.TestServer.get().reset();
        TestUtil.loggedIn();
    }

    /** A new group of count codes (qrGen), returned as its group code. */
    private static String group(String typeId, int count) throws Exception {
        // qr_number sets how many codes the group holds, and all of them count towards the
        // authorised total once the group is sent.
        return post("qrGen", "user_id", "1", "type_id", typeId, "qr_number", String.valueOf(count))
                .getString("group_qr_code");
    }

    private static void send(String group, String phone) throws Exception {
        // A group must be sent before it is received; the received groups make up the sold total.
        post("sendProduct", "user_id", "1", "sub_tele_no", phone, "group_code", group, "region", "浙江省杭州市");
    }

    private static void receive(String group) throws Exception {
        post("receiveProduct", "user_id", "1", "group_code", group, "longitude", "120.15", "latitude", "30.28");
    }

    /** TabActivity with its records tab chosen; returns the QueryFragment's view once loaded. */
    private static View openRecords() {
        // setup() runs create, start and resume; idle() then lets the posted work run before the
        // tab is clicked.
        TabActivity tab = Robolectric.buildActivity(TabActivity.class).setup().get();
        idle();
        tab.findViewById(R.id.rg_tab_query).performClick();
        idle();
        // The fragment manager is searched because the tab only adds its fragment; the loop ends
        // in an AssertionError if no QueryFragment is present.
        for (Fragment f : tab.getSupportFragmentManager().getFragments()) {
            if (f instanceof QueryFragment) {
                View v = f.getView();
                // The sum tile stays empty until the first query reply has filled it, so waiting
                // for any text means the first load has finished.
                TestUtil.await(() -> text(v, R.id.query_product_sum).length() > 0);
                return v;
            }
        }
        throw new AssertionError("records tab not shown");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void touch(View view, int action, float y) {
        // Both times are 0, x is fixed at 10 and only y varies; the event is recycled after
        // dispatch because obtain takes it from a shared pool.
        MotionEvent event = MotionEvent.obtain(0, 0, action, 10, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Puts a wheel on index and releases it, so its listener's endSelect runs as after a scroll. */
    private static void choose(ScrollerNumberPicker wheel, int index) {
        // setDefault only moves the wheel. A down and an up at the same y then act as a release
        // with no movement, which is what makes the picker report its end of selection.
        wheel.setDefault(index);
        touch(wheel, MotionEvent.ACTION_DOWN, 0);
        touch(wheel, MotionEvent.ACTION_UP, 0);
    }

    private static String date(DatePicker picker) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(picker.getCurrentDate().getTime());
    }

    /** Chooses year and month, then drags the day wheel to its end: the month's last day. */
    private static String lastDay(DatePicker picker, int year, int month) {
        // Wheel indexes are zero-based: the year wheel starts at 1970, so 2015 is index 45, and
        // the month index matches Calendar.MONTH, so 1 is February.
        choose(picker.getYearPicker(), year - 1970);
        choose(picker.getMonthPicker(), month);
        touch(picker.getDayPicker(), MotionEvent.ACTION_DOWN, 0);
        // A drag of -100000 px goes past the end of any day list, so the wheel stops on its last
        // item, and the date read back shows how many days it currently lists.
        touch(picker.getDayPicker(), MotionEvent.ACTION_MOVE, -100000);
        touch(picker.getDayPicker(), MotionEvent.ACTION_UP, -100000);
        return date(picker);
    }

    /** Drags the list down and runs the refresh that the spinner starts. */
    private static void pullToRefresh(SwipeRefreshLayout swipe) throws Exception {
        // The first move starts the drag and the second pulls it far past the distance that starts
        // a refresh on release.
        touch(swipe, MotionEvent.ACTION_DOWN, 10);
        touch(swipe, MotionEvent.ACTION_MOVE, 400);
        touch(swipe, MotionEvent.ACTION_MOVE, 1500);
        touch(swipe, MotionEvent.ACTION_UP, 1500);
        // This check makes sure the gesture really started a refresh, so the later waits are not
        // passing on stale text.
        assertTrue(swipe.isRefreshing());
        // SwipeRefreshLayout calls its listener from View.onAnimationEnd of the spinner, which
        // Robolectric's view animations never call: call it as that would
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // The listener field is private, so it has to be made accessible before it is read.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void recordsShowTotalsByTypeAndPhoneInTilesAndList() throws Exception {
        // 4 + 2 codes are authorised. Only the first group is received, so 4 codes are sold and
        // the second type sells none.
        String liquor = group(addType("白酒"), 4);
        String beer = group(addType("啤酒"), 2);
        send(liquor, "13900000001");
        send(beer, "13900000002");
        receive(liquor);
        View v = openRecords();
        // The reply comes in asynchronously, so the test waits. Each tile shows its value, two
        // line breaks, then its label.
        TestUtil.await(() -> text(v, R.id.query_product_sum).equals("6\n\n已授权数"));
        assertEquals("4\n\n卖出总数", text(v, R.id.query_product_sold));
        // Nothing seeded here pays a red packet, so the amount tile stays at 0.00.
        assertEquals("0.00\n\n红包总金额\n(元)", text(v, R.id.query_redbag_amt));
        assertEquals("查询成功", ShadowToast.getTextOfLatestToast());
        // HttpUtils' configured client, with its logging interceptor, made the request
        assertFalse(ShadowLog.getLogsForTag("HttpLogger").isEmpty());

        v.findViewById(R.id.query_all).performClick();
        // The popup lists an "all" entry first, then the types in the order they were added, so
        // position 2 is the second type.
        ListView types = latestPopup().getContentView().findViewById(R.id.lv_popup);
        assertEquals(3, types.getAdapter().getCount()); // 全部, 白酒, 啤酒
        // The tiles are checked right after the click, with no await, so the type filter must
        // update them without waiting for a new reply.
        types.performItemClick(null, 2, 2);
        assertEquals("啤酒", text(v, R.id.query_all));
        assertEquals("2\n\n已授权数", text(v, R.id.query_product_sum));
        assertEquals("0\n\n卖出总数", text(v, R.id.query_product_sold));
        v.findViewById(R.id.query_all).performClick();
        // Position 0, the "all" entry, brings the total back to 6.
        types.performItemClick(null, 0, 0);
        assertEquals("6\n\n已授权数", text(v, R.id.query_product_sum));

        // The title button switches to list mode: the list container becomes visible and the tile
        // container is hidden.
        v.findViewById(R.id.title_right_tv).performClick();
        assertEquals(View.VISIBLE, v.findViewById(R.id.query_linear2).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.query_linear1).getVisibility());
        ListView rows = v.findViewById(R.id.query_listview);
        // There are two rows, one for each phone that received a sent group.
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("已授权数:6", text(v, R.id.query_list_send));
        assertEquals("卖出总数:4", text(v, R.id.query_list_sum));

        ((EditText) v.findViewById(R.id.query_phone)).setText("13900000002");
        // Submitting with a phone number starts a new request, so its result is awaited; only that
        // phone's row and totals remain.
        v.findViewById(R.id.query_summit).performClick();
        TestUtil.await(() -> text(v, R.id.query_list_send).equals("已授权数:2"));
        assertEquals("卖出总数:0", text(v, R.id.query_list_sum));
        assertEquals(1, rows.getAdapter().getCount());
    }

    @Test
    public void pullToRefreshAndPickedDateRangeRequery() throws Exception {
        // Three codes are sent but none received, so the first load shows 3 authorised and 0 sold.
        String liquor = group(addType("白酒"), 3);
        send(liquor, "13900000001");
        View v = openRecords();
        TestUtil.await(() -> text(v, R.id.query_product_sum).equals("3\n\n已授权数"));

        // The receipt is made after the screen has loaded, so only a refresh can show the sold
        // count of 3.
        receive(liquor);
        v.findViewById(R.id.title_right_tv).performClick();
        SwipeRefreshLayout swipe = v.findViewById(R.id.query_swipe_refresh);
        pullToRefresh(swipe);
        TestUtil.await(() -> text(v, R.id.query_list_sum).equals("卖出总数:3"));
        // The spinner has stopped once the refreshed reply is shown.
        assertFalse(swipe.isRefreshing());

        v.findViewById(R.id.query_enddt).performClick();
        DatePicker picker = latestPopup().getContentView().findViewById(R.id.dp_popup_time);
        // These picks choose year index 2020 - 1970 = 50, month 0 and day index 30 (the 31st), an
        // end date before today. Today's records then fall outside the range and both totals drop
        // to 0.
        choose(picker.getYearPicker(), 2020 - 1970);
        choose(picker.getMonthPicker(), 0);
        choose(picker.getDayPicker(), 30);
        latestPopup().getContentView().findViewById(R.id.btn_popup_ok).performClick();
        assertEquals("2020-01-31", text(v, R.id.query_enddt));
        v.findViewById(R.id.query_summit).performClick();
        TestUtil.await(() -> text(v, R.id.query_list_send).equals("已授权数:0"));
        assertEquals("卖出总数:0", text(v, R.id.query_list_sum));
    }

    @Test
    public void failedRefreshSaysWhyAndStopsTheSpinner() throws Exception {
        View v = openRecords();
        SwipeRefreshLayout swipe = v.findViewById(R.id.query_swipe_refresh);
        // a network error: HttpUtils' client now connects to a closed port
        Field client = HttpUtils.class.getDeclaredField("okHttpClient");
        client.setAccessible(true);
        OkHttpClient real = (OkHttpClient) client.get(HttpUtils.getInstance());
        client.set(HttpUtils.getInstance(), real.newBuilder().addInterceptor(chain -> chain.proceed(
                chain.request().newBuilder().url("http://127.0.0.1:1/").build())).build());
        // The finally block puts the real client back, so the second half of this test and all
        // later tests reach the server again.
        try {
            pullToRefresh(swipe);
            TestUtil.awaitToast("网络请求失败");
            TestUtil.await(() -> !swipe.isRefreshing());
        } finally {
            client.set(HttpUtils.getInstance(), real);
        }

        // An unknown user id makes the server refuse the query; its message is toasted, and the
        // spinner must still stop.
        App.user.user_id = "999"; // refused by the server
        pullToRefresh(swipe);
        TestUtil.awaitToast("用户不存在，请重新登录");
        TestUtil.await(() -> !swipe.isRefreshing());
    }

    @Test
    public void leavingBeforeTheReplyCrashesNothing() throws Exception {
        // The controller is kept so that the activity can be paused, stopped and destroyed while
        // the query is still unanswered.
        ActivityController<TabActivity> tab = Robolectric.buildActivity(TabActivity.class).setup();
        tab.get().findViewById(R.id.rg_tab_query).performClick();
        idle();
        // The submit and the destroy run inside crashesOfReplyAfter, and its result must print as
        // an empty list.
        assertEquals("[]", TestUtil.crashesOfReplyAfter(() -> {
            tab.get().findViewById(R.id.query_summit).performClick();
            tab.pause().stop().destroy();
        }).toString());
    }

    @Test
    public void datePopupRefusesFutureDatesAndTakesToday() {
        Calendar today = Calendar.getInstance();
        // on 31 December no later date of this year is left to pick
        Assume.assumeFalse(today.get(Calendar.MONTH) == 11 && today.get(Calendar.DAY_OF_MONTH) == 31);
        View v = openRecords();
        // The end-date field starts with today's date.
        String todayText = text(v, R.id.query_enddt);
        v.findViewById(R.id.query_enddt).performClick();
        PopupWindow popup = latestPopup();
        DatePicker picker = popup.getContentView().findViewById(R.id.dp_popup_time);
        View ok = popup.getContentView().findViewById(R.id.btn_popup_ok);

        // The year wheel is left on the current year. Month 11 and day index 30 give the last day
        // of the year, which is later than today.
        choose(picker.getMonthPicker(), 11);
        choose(picker.getDayPicker(), 30);
        // The toast record is cleared, so the assertion sees only the toast from this click.
        ShadowToast.reset();
        ok.performClick();
        assertEquals("请选择今天及以前的日期", ShadowToast.getTextOfLatestToast());
        // A refused date keeps the popup open and leaves the field unchanged.
        assertTrue(popup.isShowing());
        assertEquals(todayText, text(v, R.id.query_enddt));

        choose(picker.getMonthPicker(), today.get(Calendar.MONTH));
        // The day wheel is zero-based, so today's day of month minus 1 selects today, which is
        // accepted: no toast, and the popup closes.
        choose(picker.getDayPicker(), today.get(Calendar.DAY_OF_MONTH) - 1);
        ShadowToast.reset();
        ok.performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(popup.isShowing());
        assertEquals(todayText, text(v, R.id.query_enddt));
    }

    @Test
    public void dayWheelFollowsMonthAndYear() {
        // The picker only needs a context, so a bare activity that was never set up is enough.
        DatePicker picker = new DatePicker(Robolectric.buildActivity(Activity.class).get());
        // Month indexes 0, 3, 1 and 11 give 31, 30, 28 and 31 days in 2015. February has 29 days
        // in 2016 (divisible by 4) and in 2000 (divisible by 400).
        assertEquals("2015-01-31", lastDay(picker, 2015, 0));
        assertEquals("2015-04-30", lastDay(picker, 2015, 3));
        assertEquals("2015-02-28", lastDay(picker, 2015, 1));
        assertEquals("2016-02-29", lastDay(picker, 2016, 1));
        assertEquals("2000-02-29", lastDay(picker, 2000, 1));
        assertEquals("2015-12-31", lastDay(picker, 2015, 11));

        // the chosen day is kept when the new month has it, else it goes back to 1
        choose(picker.getDayPicker(), 14);
        // Day index 14 is the 15th, which April has, so it is kept.
        choose(picker.getMonthPicker(), 3);
        assertEquals("2015-04-15", date(picker));
        choose(picker.getDayPicker(), 29);
        // Day index 29 is the 30th, which February lacks, so the day goes back to 1.
        choose(picker.getMonthPicker(), 1);
        assertEquals("2015-02-01", date(picker));
        choose(picker.getYearPicker(), 2016 - 1970);
        choose(picker.getDayPicker(), 28);
        // The 29th exists in February 2016 but not in February 2015, so switching the year back
        // resets the day to 1.
        choose(picker.getYearPicker(), 2015 - 1970);
        assertEquals("2015-02-01", date(picker));
    }
}

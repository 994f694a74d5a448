/*
 * Robolectric tests for the organisation screens: the department list, the organisation user list
 * and the add or edit operator form. They run against a test server that is reset before each
 * test. Shared helpers read list rows, swipe a row open and tap its menu, tap rows, confirm
 * dialogs, and post directly to the server, either to seed data or to check its state. A list
 * screen starts AddOperatorActivity for a result; the tests start that form themselves from the
 * recorded intent and hand its result back to the list, as the system would. rows,
 * swipeAndTapMenu, tapRow and confirmDialog are package-visible for use by AccountJobsTest.
 */
package com.example.goods_android;

import static com.example.goods_android.TestUtil.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.example.goods_android.activity.AddOperatorActivity;
import com.example.goods_android.activity.OrganActivity;
import com.example.goods_android.activity.OrganUserActivity;
import com.example.goods_android.utils.ScreenManager;
import com.example.goods_android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Departments, organisation users, add / edit operator. */
@RunWith(GoodsTestRunner.class)
public class OrganJobsTest {

    @Before
    public void setUp() {
        // Restores the seeded data and clears the shared ScreenManager instance, so that no state
        // carries over between tests.
        server.TestServer.get().reset();
        ScreenManager.getScreenManager().popAllActivity();
        // Runs after the reset. The direct posts below act as user_id 1.
        TestUtil.loggedIn();
    }

    // ------------------------------------------------------------ helpers shared with AccountJobsTest

    /** The texts of a list's rows, as its adapter gives them (first TextView of each row). */
    static List<String> rows(ListView list) {
        // The adapter builds each row fresh with getView(i, null, list), so rows that are not laid
        // out are read as well. A missing adapter gives an empty list, which suits waiting for
        // data to arrive.
        List<String> texts = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            texts.add(firstText(list.getAdapter().getView(i, null, list)));
        }
        return texts;
    }

    /**
     * Depth first in child order, returning the first TextView found, or null if there is none.
     * For example, a row of [ImageView, LinearLayout[TextView "小王"]] gives "小王". An EditText also
     * counts, since it is a TextView.
     */
    private static String firstText(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String t = firstText(((ViewGroup) v).getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Swipes row {@code position} left and taps the first item of the menu that opens. */
    static void swipeAndTapMenu(SwipeMenuListView list, int position) {
        // Robolectric does not lay out a list on its own; without this measure and layout at
        // 480x800 the list would have no child rows to touch.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Child indexes count from the first visible row, not from the adapter position.
        ViewGroup row = (ViewGroup) list.getChildAt(position - list.getFirstVisiblePosition());
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down at the row's centre, then a 150 px move to the left over 40 ms, then up. This drag
        // opens the row's swipe menu.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x - 150, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x - 150, y, 0));
        // The code takes the row's second child as the swipe menu and its first item as the button
        // to tap. In the tests that button leads to deletion.
        ViewGroup menu = (ViewGroup) row.getChildAt(1);
        assertEquals(View.VISIBLE, menu.getVisibility());
        menu.getChildAt(0).performClick();
        // Runs the click's posted and delayed work, such as the confirmation dialog appearing.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
    }

    /** Taps row {@code position} of a list as a user would (item click). */
    static void tapRow(ListView list, int position) {
        // Passes a fresh view for the row, and uses the position as the id as well.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
    }

    /** Types into the latest EmbellishDialog's field (if it has one) and confirms it. */
    static void confirmDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Null skips typing, for dialogs that only ask for confirmation.
        if (text != null) {
            ((EditText) dialog.findViewById(R.id.dialog5_ed)).setText(text);
        }
        dialog.findViewById(R.id.button_dialog_confirm).performClick();
    }

    private static String addDept(String name) throws Exception {
        // operate_type 1 adds a department. The new id is then read from the last entry of the
        // list, which assumes new departments are appended at the end.
        TestUtil.post("manageDepts", "user_id", "1", "operate_type", "1", "dept_id", "", "dept_name", name);
        JSONArray depts = TestUtil.post("queryDepts", "user_id", "1").getJSONArray("detail");
        return depts.getJSONObject(depts.size() - 1).getString("dept_id");
    }

    private static JSONObject login(String teleNo, String pwd) throws Exception {
        return TestUtil.post("login", "tele_no", teleNo, "pwd", StringUtils.md5Encode(pwd));
    }

    // ------------------------------------------------------------ main flows

    @Test
    public void departments_addRenameDelete() {
        OrganActivity activity = Robolectric.buildActivity(OrganActivity.class).setup().get();
        ListView list = activity.getMBinding().organListview;
        TestUtil.await(() -> list.getAdapter() != null);
        // A reset server has no departments.
        assertTrue(rows(list).isEmpty());

        // The right title text opens the add dialog.
        activity.findViewById(R.id.title_right_tv).performClick();
        confirmDialog("销售部");
        awaitToast("增加成功");
        TestUtil.await(() -> rows(list).equals(List.of("销售部")));

        // Tapping a row opens the same dialog filled in with its current name, and confirming it
        // renames the department.
        tapRow(list, 0);
        assertEquals("销售部", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog5_ed)).getText().toString());
        confirmDialog("市场部");
        TestUtil.await(() -> rows(list).equals(List.of("市场部")));

        swipeAndTapMenu(activity.getListview(), 0);
        confirmDialog(null);
        awaitToast("删除成功");
        TestUtil.await(() -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void organisationUsers_listEditAddDelete() throws Exception {
        String dept = addDept("仓库");
        // Seeded through the server rather than the form, so that this test only exercises the
        // list.
        TestUtil.post("manageUsers", "user_id", "1", "operate_type", "1", "sub_user_id", "", "tele_no", "13900000001",
                "name", "小王", "dept_id", dept, "pwd", StringUtils.md5Encode("111111"));
        Intent start = new Intent().putExtra("address_organuser", "no");
        OrganUserActivity activity = Robolectric.buildActivity(OrganUserActivity.class, start).setup().get();
        ListView list = activity.getListview();
        TestUtil.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("小王", rows(list).get(0));

        tapRow(list, 0);
        // Editing starts the form for a result with type 2 and the user's details, including the
        // department's name.
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AddOperatorActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("2", edit.getStringExtra("type"));
        assertEquals("13900000001", edit.getStringExtra("tele_no"));
        assertEquals("仓库", edit.getStringExtra("dept_name"));

        activity.findViewById(R.id.title_right_tv).performClick();
        Intent add = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AddOperatorActivity.class.getName(), add.getComponent().getClassName());
        // Adding starts the same form with type 1.
        assertEquals("1", add.getStringExtra("type"));

        swipeAndTapMenu(activity.getListview(), 0);
        confirmDialog(null);
        awaitToast("删除成功");
        TestUtil.await(() -> list.getAdapter().getCount() == 0);
        // The server itself confirms the deletion, not only the list.
        assertEquals(0, TestUtil.post("queryUsers", "user_id", "1").getJSONArray("detail").size());
    }

    @Test
    public void addOperator_thenEditKeepsPassword() throws Exception {
        String dept = addDept("仓库");
        OrganUserActivity users = Robolectric.buildActivity(OrganUserActivity.class,
                new Intent().putExtra("address_organuser", "no")).setup().get();
        TestUtil.await(() -> users.getAdapter() != null);
        users.findViewById(R.id.title_right_tv).performClick();
        Intent addIntent = shadowOf(users).getNextStartedActivityForResult().intent;

        AddOperatorActivity add = Robolectric.buildActivity(AddOperatorActivity.class, addIntent).setup().get();
        // Lets the form's startup work run before its fields are filled.
        shadowOf(Looper.getMainLooper()).idle();
        add.getMBinding().addoperatorName.setText("小李");
        add.getMBinding().addoperatorTeleno.setText("13900000002");
        add.getMBinding().addoperatorPwd.setText("222222");
        // Tapping the department field opens a popup whose list fills in from the server, hence
        // the wait for its single entry.
        add.getMBinding().addoperatorDeptId.performClick();
        ListView popupList = add.getOrganListPopup().getContentView().findViewById(R.id.lv_popup);
        TestUtil.await(() -> popupList.getAdapter().getCount() == 1);
        popupList.performItemClick(null, 0, 0);
        assertEquals("仓库", add.getMBinding().addoperatorDeptId.getText().toString());
        add.getMBinding().addoperatorSummit.performClick();
        awaitToast("添加成功");
        TestUtil.await(() -> add.isFinishing());
        // RESULT_OK is what tells the list to reload, as the next step relies on.
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The new operator can log in with the password typed into the form.
        assertEquals("0000", login("13900000002", "222222").getString("resCode"));

        // Back in the list, the result reloads it with the new user.
        shadowOf(users).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        TestUtil.await(() -> rows(users.getListview()).equals(List.of("小李")));

        // Edit: new name, password left empty -> the old password still logs in.
        tapRow(users.getListview(), 0);
        Intent editIntent = shadowOf(users).getNextStartedActivityForResult().intent;
        AddOperatorActivity edit = Robolectric.buildActivity(AddOperatorActivity.class, editIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("小李", edit.getMBinding().addoperatorName.getText().toString());
        assertEquals("仓库", edit.getMBinding().addoperatorDeptId.getText().toString());
        edit.getMBinding().addoperatorName.setText("李四");
        edit.getMBinding().addoperatorSummit.performClick();
        awaitToast("修改成功");
        TestUtil.await(() -> edit.isFinishing());
        // An empty password field on edit keeps the stored password, so 222222 still works.
        assertEquals("0000", login("13900000002", "222222").getString("resCode"));
        // The rename reached the server.
        assertEquals("李四", TestUtil.post("queryUsers", "user_id", "1").getJSONArray("detail").getJSONObject(0).getString("name"));
    }

    // ------------------------------------------------------------ rules

    @Test
    public void operatorForm_checksEachRefusedWithItsToast() {
        // Type 1 is add mode, which makes the password required.
        AddOperatorActivity add = Robolectric.buildActivity(AddOperatorActivity.class,
                new Intent().putExtra("type", "1")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View summit = add.getMBinding().addoperatorSummit;

        summit.performClick();
        assertEquals("操作员姓名不能为空", ShadowToast.getTextOfLatestToast());
        add.getMBinding().addoperatorName.setText("小李");
        summit.performClick();
        assertEquals("操作员登录名不能为空", ShadowToast.getTextOfLatestToast());
        // Ten digits, so the number is refused for its format.
        add.getMBinding().addoperatorTeleno.setText("1290000000");
        summit.performClick();
        assertEquals("操作员登录名格式不正确", ShadowToast.getTextOfLatestToast());
        add.getMBinding().addoperatorTeleno.setText("13900000002");
        summit.performClick();
        assertEquals("请选择部门机构", ShadowToast.getTextOfLatestToast());
        // Sets the department directly, without going through the popup.
        add.setDeptId("100");
        summit.performClick();
        assertEquals("操作员密码不能为空", ShadowToast.getTextOfLatestToast());
        // Every refusal keeps the form open.
        assertTrue(!add.isFinishing());
    }

    @Test
    public void departmentAdd_emptyNameRefusedBeforeAnyRequest() {
        OrganActivity activity = Robolectric.buildActivity(OrganActivity.class).setup().get();
        TestUtil.await(() -> activity.getAdapter() != null);
        activity.findViewById(R.id.title_right_tv).performClick();
        // A whitespace-only name counts as empty.
        confirmDialog("   ");
        // At once, without idling: the server's own refusal would only arrive through the looper.
        assertEquals("机构名称不能为空", ShadowToast.getTextOfLatestToast());
    }
}

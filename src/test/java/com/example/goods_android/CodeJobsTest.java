/*
 * Tests QR-code generation, display and printing against the server from server.TestServer.
 * CodeActivity picks a goods type from a popup, asks for codes per group and a group count through
 * two dialogs, and starts ImgActivity with type, number, type_id and cycleNumber. ImgActivity
 * fetches one group per page into getFetchedCodes and shows its group code and item codes. It also
 * prints labels, which the tests read back from the LPAPI log tag. Fetches finish asynchronously,
 * so tests wait on fetchedCodes growing or on the label count.
 */
package com.example.goods_android;

import static com.example.goods_android.TestUtil.addType;
import static com.example.goods_android.TestUtil.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.example.goods_android.activity.CodeActivity;
import com.example.goods_android.activity.ImgActivity;
import com.example.goods_android.databinding.ActivityImgBinding;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Generating QR codes (CodeActivity), showing them (ImgActivity) and printing labels. */
@RunWith(GoodsTestRunner.class)
public class CodeJobsTest {
    /**
     * Prefix on codes returned by the server. It is stripped from the group code in printed labels
     * and from item codes in the first-page grid, but item labels keep it.
     */
    static final String PREFIX = "https://shop.example/GoodsWX/getcode.jsp?qr_code=";

    @Before
    public void setUp() {
        server.TestServer.get().reset();
        TestUtil.loggedIn();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Types into the latest (count) dialog and confirms it; returns that dialog. */
    static Dialog confirmWith(String input) {
        // Uses the latest dialog, so it must be called right after the click that opened the count
        // dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog5_ed)).setText(input);
        dialog.findViewById(R.id.button_dialog_confirm).performClick();
        // Idling lets the confirm's toast or follow-up dialog post before the caller reads it.
        idle();
        return dialog;
    }

    private CodeActivity startCode() {
        CodeActivity activity = Robolectric.buildActivity(CodeActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Opens the goods-type popup (productTypeQuery) and taps its first entry. */
    private void pickType(CodeActivity activity) {
        activity.getMBinding().codeListType.performClick();
        // The type list is shown in a popup window, reached through the application's latest
        // popup.
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_popup);
        // Waits for the productTypeQuery answer; every caller adds exactly one type, hence one
        // row.
        TestUtil.await(() -> list.getAdapter().getCount() == 1);
        // Clicks position 0 with its row view, which sets that type on codeListType.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
    }

    /** ImgActivity started with the extras CodeViewModel.posSummit sends; waits for group 1. */
    private ImgActivity startImg(String typeId, String number, String cycleNumber) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImgActivity.class)
                .putExtra("type", "白酒").putExtra("number", number).putExtra("type_id", typeId)
                .putExtra("cycleNumber", cycleNumber);
        ImgActivity activity = Robolectric.buildActivity(ImgActivity.class, intent).setup().get();
        // ImgActivity fetches group 1 on start; returning only after it arrives lets the tests
        // read page one.
        TestUtil.await(() -> activity.getFetchedCodes().size() == 1);
        return activity;
    }

    /** Types a page into img_edit and presses img_summit. */
    private void page(ImgActivity activity, String page) {
        activity.getMBinding().imgEdit.setText(page);
        activity.getMBinding().imgSummit.performClick();
        idle();
    }

    private static String firstItem(String group) {
        // A group is a JSON object whose detail array holds its item codes; the first item
        // identifies which group is shown.
        return JSON.parseObject(group).getJSONArray("detail").getString(0);
    }

    @Test
    public void generateCodesOpensImgActivityWithTypeAndCounts() throws Exception {
        String typeId = addType("白酒");
        CodeActivity activity = startCode();
        pickType(activity);
        assertEquals("白酒", activity.getMBinding().codeListType.getText().toString());

        activity.getMBinding().codeTwoColumns1.performClick(); // preset: 4 codes per group
        // The title echoes the preset codes-per-group, 4 here.
        assertEquals("生成组二维码数目(二维码:4张)", text(ShadowDialog.getLatestDialog(), R.id.dialog_edit_title));
        // Three groups of 4: the confirmation combines the typed count and the preset, and
        // confirming starts ImgActivity with number "4" and cycleNumber "3" as strings.
        confirmWith("3");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("生成二维码：(3组,每组4张)？", text(confirm, R.id.dialog_edit_content));
        confirm.findViewById(R.id.button_dialog_confirm).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImgActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("白酒", next.getStringExtra("type"));
        assertEquals("4", next.getStringExtra("number"));
        assertEquals(typeId, next.getStringExtra("type_id"));
        assertEquals("3", next.getStringExtra("cycleNumber"));
    }

    @Test
    public void codesWithoutTypeAskForTheType() {
        CodeActivity activity = startCode();
        // Without a chosen type, a preset click stops at a toast and no dialog opens.
        activity.getMBinding().codeFourColumns1.performClick();
        assertEquals("请选择商品类型", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void groupCountMustBeOneToHundred() throws Exception {
        addType("白酒");
        CodeActivity activity = startCode();
        pickType(activity);
        // 0 and 101 fall outside 1 to 100, and abc is not a number; each refusal leaves the same
        // count dialog latest, so no confirmation opens.
        for (String refused : new String[] {"0", "101", "abc"}) {
            activity.getMBinding().codeOneColumns1.performClick();
            Dialog asked = confirmWith(refused);
            assertEquals(refused, "输入的组数为1-100组", ShadowToast.getTextOfLatestToast());
            assertSame(refused, asked, ShadowDialog.getLatestDialog());
            ShadowToast.reset();
        }
        // Both bounds are accepted, with no toast, giving the confirmation for that many groups of
        // 1.
        for (String accepted : new String[] {"1", "100"}) {
            activity.getMBinding().codeOneColumns1.performClick();
            confirmWith(accepted);
            assertNull(ShadowToast.getTextOfLatestToast());
            assertEquals("生成二维码：(" + accepted + "组,每组1张)？",
                    text(ShadowDialog.getLatestDialog(), R.id.dialog_edit_content));
        }
    }

    @Test
    public void customCodesPerGroupRefuseEmptyAndCarryTheCount() throws Exception {
        addType("白酒");
        CodeActivity activity = startCode();
        pickType(activity);
        activity.getMBinding().codeOneColumns3.performClick();
        // codeOneColumns3 asks for a custom count: an empty entry is refused, and then 7 becomes
        // the per-group number in the group-count title.
        confirmWith("");
        assertEquals("张数不能为空", ShadowToast.getTextOfLatestToast());

        activity.getMBinding().codeOneColumns3.performClick();
        confirmWith("7");
        assertEquals("生成组二维码数目(二维码:7张)", text(ShadowDialog.getLatestDialog(), R.id.dialog_edit_title));
    }

    @Test
    public void showCodesDrawsGroupAndItemsAndFetchesTheNextGroup() throws Exception {
        // number 2 and cycleNumber 3: page 1 of 3, with two item codes in the grid.
        ImgActivity activity = startImg(addType("白酒"), "2", "3");
        ActivityImgBinding b = activity.getMBinding();
        assertEquals("白酒(1/3)", b.imgCodeType.getText().toString());
        assertEquals("1", b.imgEdit.getText().toString());
        // The group code is drawn as an image.
        assertNotNull(b.imgGroupCode.getDrawable());
        ListAdapter grid = b.imgGridview.getAdapter();
        assertEquals(2, grid.getCount());
        // ImgActivity strips the getcode.jsp prefix before showing the codes
        assertEquals(firstItem(activity.getFetchedCodes().get(0)).replace(PREFIX, ""), grid.getItem(0));

        // Page 2 is not cached yet, so it is fetched and appended as the second entry.
        page(activity, "2");
        TestUtil.await(() -> activity.getFetchedCodes().size() == 2);
        assertEquals("白酒(2/3)", b.imgCodeType.getText().toString());
        assertEquals("2", b.imgEdit.getText().toString());
        assertEquals(firstItem(activity.getFetchedCodes().get(1)).replace(PREFIX, ""), b.imgGridview.getAdapter().getItem(0));
    }

    @Test
    public void pageIsClampedOnFetchAndCachedPaths() throws Exception {
        ImgActivity activity = startImg(addType("白酒"), "1", "3");
        ActivityImgBinding b = activity.getMBinding();
        List<String> fetchedCodes = activity.getFetchedCodes();
        // fetch path (fetchedCodes not yet full): the fetched group is shown as page 1 / page 3
        page(activity, "0");
        TestUtil.await(() -> fetchedCodes.size() == 2);
        // Although the group is only the second fetched, the box and title are clamped to page 1
        // for input 0.
        assertEquals("1", b.imgEdit.getText().toString());
        assertEquals("白酒(1/3)", b.imgCodeType.getText().toString());
        page(activity, "9");
        TestUtil.await(() -> fetchedCodes.size() == 3);
        assertEquals("3", b.imgEdit.getText().toString());
        assertEquals("白酒(3/3)", b.imgCodeType.getText().toString());

        // cached path (fetchedCodes full): no fetch, page k shows fetchedCodes[k - 1]
        String[][] cases = {{"9", "3"}, {"0", "1"}, {"2", "2"}};
        for (String[] c : cases) {
            page(activity, c[0]);
            int shown = Integer.parseInt(c[1]);
            assertEquals(c[0], c[1], b.imgEdit.getText().toString());
            assertEquals(c[0], "白酒(" + shown + "/3)", b.imgCodeType.getText().toString());
            assertEquals(c[0], firstItem(fetchedCodes.get(shown - 1)), b.imgGridview.getAdapter().getItem(0));
        }
        // No page in the cached loop fetched anything, so the list stays at three groups.
        assertEquals(3, fetchedCodes.size());
    }

    /**
     * Collects the messages logged under LPAPI, in order; these are how the tests see what was
     * printed.
     */
    private static List<String> labels() {
        List<String> labels = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LPAPI")) {
            labels.add(item.msg);
        }
        return labels;
    }

    /**
     * Expected group label: 40x20, the type as text, and the group code without the prefix.
     */
    private static String groupLabel(String group) {
        return "label 40x20 text=[白酒] qr=[" + JSON.parseObject(group).getString("group_qr_code").replace(PREFIX, "") + "]";
    }

    /**
     * Item labels have empty text and the item code exactly as given.
     */
    private static String itemLabel(String code) {
        return "label 40x20 text=[] qr=[" + code + "]";
    }

    @Test
    public void printSendsGroupLabelTwiceAndItemsFetchingMissingGroups() throws Exception {
        // Two groups of 2 with the box ticked: each group gives its group label twice and then its
        // two items, 4 labels per group, 8 in all.
        ImgActivity activity = startImg(addType("白酒"), "2", "2");
        String shown = activity.getFetchedCodes().get(0);
        activity.findViewById(R.id.title_right_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定开始打印吗？共2组,每组2张", text(dialog, R.id.dialog_edit_content));
        ((CheckBox) dialog.findViewById(R.id.dialog_edit_checkbox)).setChecked(true);
        dialog.findViewById(R.id.button_dialog_confirm).performClick();

        // Waits for all eight labels, since group 2 has to be fetched from the server during
        // printing.
        TestUtil.await(() -> labels().size() == 8);
        List<String> labels = labels();
        JSONArray items = JSON.parseObject(shown).getJSONArray("detail");
        assertEquals(groupLabel(shown), labels.get(0));
        assertEquals(groupLabel(shown), labels.get(1));
        assertEquals(itemLabel(items.getString(0)), labels.get(2));
        assertEquals(itemLabel(items.getString(1)), labels.get(3));
        // the second group was fetched from the server for printing: another group code, twice
        assertEquals(labels.get(4), labels.get(5));
        assertNotEquals(labels.get(0), labels.get(4));
        assertTrue(labels.get(4).startsWith("label 40x20 text=[白酒] qr=["));
        // The fetched group's item labels keep the prefix.
        assertTrue(labels.get(6).startsWith("label 40x20 text=[] qr=[" + PREFIX));
    }

    @Test
    public void printOfLoadedGroupsWithBoxUntickedPrintsGroupLabelOnce() throws Exception {
        // One group of one with the box unticked: one group label, then one item label.
        ImgActivity activity = startImg(addType("白酒"), "1", "1");
        activity.findViewById(R.id.title_right_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_dialog_confirm).performClick();
        idle();
        String group = activity.getFetchedCodes().get(0);
        List<String> expected = new ArrayList<>();
        expected.add(groupLabel(group));
        expected.add(itemLabel(firstItem(group)));
        assertEquals(expected, labels());
    }
}

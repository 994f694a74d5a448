/*
 * Drives the account screens against the server from server.TestServer under Robolectric: each
 * test resets that server, clears the activity stack and logs in, then builds an activity, clicks
 * through it and waits on toasts, list rows or server queries. The certificate tests share two
 * helpers. certificates opens the image screen for a type made by addType, and pick feeds it a
 * generated red PNG through the shadowed activity-result path. The list and dialog helpers come
 * from OrganJobsTest and TestUtil, so these tests depend on those helpers keeping their behaviour.
 */
package com.example.goods_android;

import static com.example.goods_android.OrganJobsTest.confirmDialog;
import static com.example.goods_android.OrganJobsTest.rows;
import static com.example.goods_android.OrganJobsTest.swipeAndTapMenu;
import static com.example.goods_android.OrganJobsTest.tapRow;
import static com.example.goods_android.TestUtil.addType;
import static com.example.goods_android.TestUtil.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.goods_android.activity.AboutActivity;
import com.example.goods_android.activity.LoginActivity;
import com.example.goods_android.activity.MaintainActivity;
import com.example.goods_android.activity.MaintainImgActivity;
import com.example.goods_android.activity.OrganActivity;
import com.example.goods_android.activity.OrganUserActivity;
import com.example.goods_android.activity.ResetPwdActivity;
import com.example.goods_android.activity.TabActivity;
import com.example.goods_android.databinding.ActivityMaintainImgBinding;
import com.example.goods_android.databinding.ActivityResetPwdBinding;
import com.example.goods_android.utils.ScreenManager;
import com.example.goods_android.utils.StringUtils;
import com.example.goods_android.views.ImageDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Account tab, product types, product certificates, change password. */
@RunWith(GoodsTestRunner.class)
public class AccountJobsTest {

    /**
     * Holds the PNG files that pick writes; JUnit deletes them after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        // The reset comes first because the runner shares the server across sandboxes, so types
        // and certificates from an earlier test would otherwise leak into checks such as the empty
        // product-type list.
        server.TestServer.get().reset();
        // Empties the ScreenManager activity stack so activities from a previous test do not
        // remain in it.
        ScreenManager.getScreenManager().popAllActivity();
        TestUtil.loggedIn();
    }

    /**
     * Builds the certificate screen with the extras MaintainActivity is shown to send (user_id 1
     * and the type id). It then idles the main looper so the screen's initial load has posted
     * before the test reads the slots.
     */
    private MaintainImgActivity certificates(String typeId) {
        Intent intent = new Intent().putExtra("user_id", "1").putExtra("type_id", typeId);
        MaintainImgActivity activity = Robolectric.buildActivity(MaintainImgActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Clicks an empty slot, chooses the camera (0) or the gallery (1) in the popup, and returns a
     * PNG as that screen's result.
     */
    private void pick(MaintainImgActivity activity, int slotId, int choice) throws Exception {
        activity.findViewById(slotId).performClick();
        assertTrue(activity.getPopup().isShowing());
        ListView choices = activity.getPopup().getContentView().findViewById(R.id.white_list);
        // A null view is enough here; the position (0 camera, 1 gallery) is what reaches the popup
        // list's item listener.
        choices.performItemClick(null, choice, choice);
        // The choice must have started an activity for result; receiveResult later matches this
        // same Intent to find its request code.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        if (choice == 0) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, pick.getAction());
            // The capture intent must name an output Uri for the camera to write into.
            assertNotNull(pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        } else {
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        }
        File png = tmp.newFile();
        // A 40 by 30 solid red bitmap saved as PNG gives the screen a real image to decode into
        // the slot.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The same data Intent, carrying the PNG's file Uri, is returned for either choice.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }

    // ------------------------------------------------------------ main flows

    @Test
    public void accountTab_showsUserAndRoutesRows() {
        // What a login saves for the seeded account.
        RuntimeEnvironment.getApplication().getSharedPreferences("Goods", Context.MODE_PRIVATE).edit()
                .putString("userName", "13800000000").commit();
        TabActivity tab = Robolectric.buildActivity(TabActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        tab.findViewById(R.id.rg_tab_maintain).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Name and type come from the server's seeded account; the phone must match the userName
        // written to preferences above.
        assertEquals("示例工厂", ((TextView) tab.findViewById(R.id.maintain_name)).getText().toString());
        assertEquals("厂家", ((TextView) tab.findViewById(R.id.maintain_type)).getText().toString());
        assertEquals("13800000000", ((TextView) tab.findViewById(R.id.maintain_phone)).getText().toString());

        int[] rowIds = {R.id.maintain_merchandise, R.id.maintain_organ, R.id.maintain_organ_user,
                R.id.maintain_reset_pwd, R.id.maintain_about};
        Class<?>[] screens = {MaintainActivity.class, OrganActivity.class, OrganUserActivity.class,
                ResetPwdActivity.class, AboutActivity.class};
        // getNextStartedActivity consumes each intent, so every iteration checks only the screen
        // its own row click started.
        for (int i = 0; i < rowIds.length; i++) {
            tab.findViewById(rowIds[i]).performClick();
            Intent started = shadowOf(tab).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            if (screens[i] == OrganUserActivity.class) {
                // Only the users row is checked for address_organuser, which must be "no".
                assertEquals("no", started.getStringExtra("address_organuser"));
            }
        }

        // Exit must both open LoginActivity and finish the tab.
        tab.findViewById(R.id.maintain_exit).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tab.isFinishing());
    }

    @Test
    public void productTypes_addOpenDelete() {
        MaintainActivity activity = Robolectric.buildActivity(MaintainActivity.class).setup().get();
        ListView list = activity.getListview();
        // Waits until the list has an adapter before checking that a freshly reset server lists no
        // types.
        TestUtil.await(() -> list.getAdapter() != null);
        assertTrue(rows(list).isEmpty());

        // The title's right text opens the add-type dialog; confirming it with a name sends the
        // add.
        activity.findViewById(R.id.title_right_tv).performClick();
        confirmDialog("矿泉水");
        awaitToast("新增成功");
        // After the add, the list reloads to exactly the one new row.
        TestUtil.await(() -> rows(list).equals(List.of("矿泉水")));

        tapRow(list, 0);
        Intent open = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MaintainImgActivity.class.getName(), open.getComponent().getClassName());
        // Tapping the row opens the certificate screen for result with that row's type_id and
        // user_id 1.
        assertEquals(activity.getItems().get(0).type_id, open.getStringExtra("type_id"));
        assertEquals("1", open.getStringExtra("user_id"));

        // Deletion goes through the swipe menu and a confirm dialog that takes no text, hence
        // null.
        swipeAndTapMenu(activity.getListview(), 0);
        confirmDialog(null);
        awaitToast("删除成功");
        TestUtil.await(() -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void certificates_pickUploadReloadPreviewDelete() throws Exception {
        String typeId = addType("矿泉水");
        MaintainImgActivity activity = certificates(typeId);
        ActivityMaintainImgBinding b = activity.getMBinding();
        int[] slots = {R.id.maintainimg_1, R.id.maintainimg_2, R.id.maintainimg_3};
        Button[] buttons = {b.maintainimgBt1, b.maintainimgBt2, b.maintainimgBt3};
        // Each of the three slots is filled from the gallery (choice 1) and uploaded; its button
        // must start with the upload text and end disabled.
        for (int i = 0; i < 3; i++) {
            assertEquals("开始上传", buttons[i].getText().toString());
            pick(activity, slots[i], 1);
            buttons[i].performClick();
            awaitToast("上传成功");
            Button button = buttons[i];
            TestUtil.await(() -> !button.isEnabled());
            // Clearing toasts makes the next awaitToast wait for the next slot's own upload toast
            // rather than match this one.
            ShadowToast.reset();
        }

        // Opened again, each slot loads its stored image and offers deletion.
        MaintainImgActivity again = certificates(typeId);
        // All three stored images must come back from the server before the buttons are read; each
        // button then offers deletion.
        TestUtil.await(() -> again.getBitMapBG() != null && again.getBitMapBG2() != null && again.getBitMapBG3() != null);
        assertEquals(List.of("删除", "删除", "删除"), List.of(again.getButtonText(), again.getButtonText2(), again.getButtonText3()));
        // Clicking a filled slot previews the image in an ImageDialog.
        again.findViewById(R.id.maintainimg_1).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ImageDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Deleting one certificate finishes the screen, and the server then lists two for the
        // type.
        again.getMBinding().maintainimgBt1.performClick();
        awaitToast("删除成功");
        assertTrue(again.isFinishing());
        assertEquals(2, TestUtil.post("productCertQuery", "type_id", typeId).getJSONArray("detail").size());
    }

    @Test
    public void cancelledCaptureRemovesItsEmptyEntry() throws Exception {
        // Camera permission is granted so that choosing the camera (position 0) starts the capture
        // intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MaintainImgActivity activity = certificates(addType("矿泉水"));
        activity.findViewById(R.id.maintainimg_1).performClick();
        ((ListView) activity.getPopup().getContentView().findViewById(R.id.white_list)).performItemClick(null, 0, 0);
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A cancelled result with no data must make the screen delete exactly the output Uri it
        // handed to the camera and nothing else.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertEquals(List.of(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)),
                shadowOf(activity.getContentResolver()).getDeletedUris());
    }

    @Test
    public void changePassword_thenNewOneLogsIn() throws Exception {
        ResetPwdActivity activity = Robolectric.buildActivity(ResetPwdActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ActivityResetPwdBinding b = activity.getMBinding();
        b.resetpwdOldPwd.setText("123456");
        b.resetpwdNewPwd.setText("654321");
        b.resetpwdNewQrpwd.setText("654321");
        b.resetpwdSummit.performClick();
        awaitToast("密码修改成功");
        // A successful change empties all three fields.
        for (EditText field : new EditText[] {b.resetpwdOldPwd, b.resetpwdNewPwd, b.resetpwdNewQrpwd}) {
            assertEquals("", field.getText().toString());
        }
        // The server must now accept the new password, hashed through StringUtils.md5Encode, with
        // result code 0000.
        assertEquals("0000", TestUtil.post("login", "tele_no", "13800000000", "pwd", StringUtils.md5Encode("654321")).getString("resCode"));
    }

    // ------------------------------------------------------------ rules

    @Test
    public void resetPassword_checksAndWrongOldPasswordRefused() {
        ResetPwdActivity activity = Robolectric.buildActivity(ResetPwdActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ActivityResetPwdBinding b = activity.getMBinding();
        // Checks run in order: empty old password, empty new password, then mismatch. Those three
        // toasts are read synchronously, while the wrong-old-password refusal comes back from the
        // server and is awaited.
        b.resetpwdSummit.performClick();
        assertEquals("原密码不能为空", ShadowToast.getTextOfLatestToast());
        b.resetpwdOldPwd.setText("000000");
        b.resetpwdSummit.performClick();
        assertEquals("新密码不能为空", ShadowToast.getTextOfLatestToast());
        b.resetpwdNewPwd.setText("654321");
        b.resetpwdNewQrpwd.setText("654322");
        b.resetpwdSummit.performClick();
        assertEquals("密码输入不一致", ShadowToast.getTextOfLatestToast());
        b.resetpwdNewQrpwd.setText("654321");
        b.resetpwdSummit.performClick();
        awaitToast("原密码错误");
        // After the refusal, the old password stays in its field, unlike the fields that are
        // cleared after a success.
        assertEquals("000000", b.resetpwdOldPwd.getText().toString());
    }

    @Test
    public void productTypeAdd_emptyNameRefusedBeforeAnyRequest() {
        MaintainActivity activity = Robolectric.buildActivity(MaintainActivity.class).setup().get();
        TestUtil.await(() -> activity.getAdapter() != null);
        activity.findViewById(R.id.title_right_tv).performClick();
        confirmDialog("");
        // The toast is read immediately after confirming, so the empty name must be refused before
        // any request is sent.
        assertEquals("类型名称不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void certificateSlots_pickLandsInLastClickedSlotOnly_uploadNeedsImage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MaintainImgActivity activity = certificates(addType("矿泉水"));
        // Slot 1 is clicked and its popup dismissed without a choice, then slot 3 is picked from
        // the camera; the image must land only in slot 3, the last one clicked.
        activity.findViewById(R.id.maintainimg_1).performClick();
        activity.getPopup().dismiss();
        pick(activity, R.id.maintainimg_3, 0);
        assertNull(activity.getBitMapBG());
        assertNull(activity.getBitMapBG2());
        assertNotNull(activity.getBitMapBG3());

        // Uploading from the still-empty slot 1 is refused with a toast, leaving its button
        // enabled and the screen open.
        activity.getMBinding().maintainimgBt1.performClick();
        assertEquals("请拍照/相册中选择要上传的图片", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.getMBinding().maintainimgBt1.isEnabled());
        assertFalse(activity.isFinishing());
    }
}

/*
 * Robolectric tests that drive the login, merchant registration and user agreement screens through
 * their views, against a test server that is reset before each test. They check the toasts, the
 * intents that get started, the fields of App.user and the saved preferences. Because Robolectric
 * only records the activities a screen starts, each test takes a recorded intent and starts the
 * next screen from it by calling start. nextStarted skips permission requests in that record.
 * register reaches the registration screen from the login screen. choose and uploadFromGallery go
 * through the licence picture popup and hand back a temporary PNG as the result of a gallery pick.
 */
package com.example.goods_android;

import static com.example.goods_android.TestUtil.awaitToast;
import static com.example.goods_android.TestUtil.idle;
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
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import com.example.goods_android.activity.LoginActivity;
import com.example.goods_android.activity.MerchantInformationActivity;
import com.example.goods_android.activity.RegisterActivity;
import com.example.goods_android.activity.TabActivity;
import com.example.goods_android.activity.UserXieYiActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

/** Logging in, registering a merchant and the user agreement, with the form checks. */
@RunWith(GoodsTestRunner.class)
public class LoginJobsTest {
    /** A 1x1 PNG, the licence photo. */
    private static final String PNG =
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    /**
     * Action carried by runtime permission requests when they appear among the recorded started
     * activities; nextStarted skips these, and the camera test expects one.
     */
    static final String PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    /**
     * A fresh folder for each test that is deleted afterwards; png() writes the licence file here
     * so that the file URI handed back as the gallery result points at a real file.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        // Restores the server's seeded data so that each test starts from the same accounts. For
        // example, login 13800000000 with 123456 works, and that phone has already applied.
        server.TestServer.get().reset();
        // A blank user, so that the refusal test can check that user_id stays null after a failed
        // login.
        App.user = new App.User();
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible; idle()
        // follows so that work queued during startup runs before the test reads the views.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** The next activity started, passing over runtime permission requests. */
    static Intent nextStarted(Activity activity) {
        Intent intent;
        // getNextStartedActivity removes each intent it returns, so every pass looks at a later
        // one. The loop ends at the first intent that is not a permission request, or at null when
        // nothing is left. For example, a record of [permission, TabActivity] gives TabActivity.
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && PERMISSIONS.equals(intent.getAction()));
        return intent;
    }

    static void assertOpens(Class<?> cls, Intent intent) {
        // Fails with an assertion, rather than a NullPointerException from getComponent, when
        // nothing was started.
        assertNotNull(intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
    }

    private static void clickExpecting(android.view.View button, String toast) {
        button.performClick();
        // Read at once, without idling, so this only suits checks whose toast is shown inside the
        // click handler itself. A stale toast from an earlier step would not match, because every
        // step expects a different message.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private RegisterActivity register() {
        // Reaches registration the way a user would, through the login screen's link, then starts
        // it with the intent that link recorded.
        LoginActivity login = start(LoginActivity.class, null);
        assertEquals("立即注册", login.mBinding.loginRegister.getText().toString());
        login.mBinding.loginRegister.performClick();
        Intent intent = nextStarted(login);
        assertOpens(RegisterActivity.class, intent);
        return start(RegisterActivity.class, intent);
    }

    /** Taps the licence picture, then the popup's entry; the request it starts, if any. */
    private static ShadowActivity.IntentForResult choose(RegisterActivity activity, int entry) {
        activity.mBinding.registImg.performClick();
        assertTrue(activity.getPopup().isShowing());
        ListView list = activity.getPopup().getContentView().findViewById(R.id.white_list);
        // Entry 0 is the camera and entry 1 is the gallery, as the tests below use them. Picking
        // an entry closes the popup, which the next line checks.
        list.performItemClick(null, entry, 0);
        assertFalse(activity.getPopup().isShowing());
        // A permission request also shows up here as a request for a result, so the camera test
        // reads it through this return value. The value is null if the entry started nothing.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private File png() throws Exception {
        // newFile gives a new name on each call, so several uploads in one test do not overwrite
        // each other.
        File file = tmp.newFile();
        Files.write(file.toPath(), Base64.getDecoder().decode(PNG));
        return file;
    }

    private void uploadFromGallery(RegisterActivity activity) throws Exception {
        ShadowActivity.IntentForResult request = choose(activity, 1);
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        assertEquals("image/*", request.intent.getType());
        // Answers the gallery request as if the user had picked the temporary PNG, passing it as
        // the data of a RESULT_OK.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png())));
        // The upload answers asynchronously; the view model's file name is set once it has, and
        // only then is the success toast awaited.
        TestUtil.await(() -> activity.mViewModel.getFileName() != null);
        awaitToast("上传成功");
        assertNotNull(activity.getImg());
    }

    // ---------------------------------------------------------------- log in

    @Test
    public void loginStoresTheUserSavesTheCredentialsAndOpensTheTabs() {
        LoginActivity activity = start(LoginActivity.class, null);
        // Nothing is saved yet after the reset, so the name field starts empty.
        assertEquals("", activity.getUserName());
        activity.mBinding.loginUserName.setText(" 13800000000 ");
        activity.mBinding.loginUserPass.setText("123456");
        // The agreement checkbox; without it the login is refused with the consent toast, as the
        // next test shows.
        activity.mBinding.loginCheckbox.setChecked(true);
        activity.mBinding.loginLogin.performClick();

        // A one-element array, so that the lambda can store the intent it found while the variable
        // itself stays effectively final.
        Intent[] started = new Intent[1];
        TestUtil.await(() -> (started[0] = nextStarted(activity)) != null);
        assertOpens(TabActivity.class, started[0]);
        // These values come from the server's seeded account for 13800000000.
        assertEquals("1", App.user.user_id);
        assertEquals("示例工厂", App.user.mec_name);
        assertEquals("1", App.user.user_type);

        // The next start of the login screen is prefilled with what was saved.
        LoginActivity again = start(LoginActivity.class, null);
        assertEquals("13800000000", again.mBinding.loginUserName.getText().toString());
        assertEquals("123456", again.mBinding.loginUserPass.getText().toString());
    }

    @Test
    public void loginRefusesEachMissingFieldInOrderThenShowsTheServersRefusal() {
        LoginActivity activity = start(LoginActivity.class, null);
        // Whitespace only counts as empty.
        activity.mBinding.loginUserName.setText("  ");
        clickExpecting(activity.mBinding.loginLogin, "登录名不能为空");
        activity.mBinding.loginUserName.setText("13800000000");
        clickExpecting(activity.mBinding.loginLogin, "密码不能为空");
        activity.mBinding.loginUserPass.setText("654321");
        // Consent is checked only after both fields are filled.
        clickExpecting(activity.mBinding.loginLogin, "请勾选并同意用户服务协议和隐私政策声明");

        activity.mBinding.loginCheckbox.setChecked(true);
        // The password is wrong (654321, not 123456), so only the server can refuse it, and its
        // answer is awaited as a toast.
        activity.mBinding.loginLogin.performClick();
        awaitToast("用户名或密码错误");
        assertNull(nextStarted(activity));
        assertNull(App.user.user_id);
        // A refused login saves nothing under userName in the Goods preferences.
        assertNull(activity.getSharedPreferences("Goods", Context.MODE_PRIVATE).getString("userName", null));
    }

    // ---------------------------------------------------------------- register a merchant

    @Test
    public void registerUploadsTheLicenceFromTheGalleryAndApplies() throws Exception {
        RegisterActivity activity = register();
        // The licence goes first. Any order works for a valid form, but the upload must have
        // finished before submitting.
        uploadFromGallery(activity);
        activity.mBinding.registFactoryName.setText("新工厂");
        activity.mBinding.registPhone.setText("13900000001");
        activity.mBinding.registUserName.setText("李四");
        activity.mBinding.registUserPwd.setText("abc123");
        activity.mBinding.registQrpwd.setText("abc123");
        activity.mBinding.registCheckbox.setChecked(true);
        activity.mBinding.registSummit.performClick();
        awaitToast("申请已提交，请等待审核");
        // The screen closes only after the success toast.
        TestUtil.await(activity::isFinishing);

        // The application is stored: the merchant screen of that phone finds it.
        RuntimeEnvironment.getApplication().getSharedPreferences("Goods", Context.MODE_PRIVATE).edit()
                .putString("userName", "13900000001").commit();
        // Started after the preference is written, so the screen looks up the merchant of
        // 13900000001. Its fields fill in asynchronously, hence the wait.
        MerchantInformationActivity info = start(MerchantInformationActivity.class, null);
        TestUtil.await(() -> "新工厂".equals(info.mBinding.merchantFactoryName.getText().toString()));
        assertEquals("李四", info.mBinding.merchantUserName.getText().toString());
    }

    @Test
    public void registerTakesTheLicenceWithTheCameraOnceAllowed() throws Exception {
        RegisterActivity activity = register();
        // Without the camera permission the entry asks for it instead of starting the camera.
        assertEquals(PERMISSIONS, choose(activity, 0).intent.getAction());
        // The request code of the permission request matches the activity's photo request code,
        // which ties the permission answer back to taking a photo.
        assertEquals(activity.getREQ_TAKE_PHOTO(), shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // Once the permission is granted, the same entry starts the camera instead.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowActivity.IntentForResult request = choose(activity, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        // The camera is asked to write into this URI; without it, the empty answer below would
        // leave nothing to read.
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull(output);
        // The camera wrote the photo into the MediaStore entry; it answers with no data.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        TestUtil.await(() -> activity.mViewModel.getFileName() != null);
        assertNotNull(activity.getImg());
    }

    @Test
    public void registerGalleryPickThatCannotBeReadShowsAToast() {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // undecodable input gives null, as on a device
        RegisterActivity activity = register();
        // An address whose content cannot be decoded as an image.
        shadowOf(activity).receiveResult(choose(activity, 1).intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("http://example.com/licence.png")));
        // Checked at once, so the failure is reported without waiting on the server.
        assertEquals("图片读取失败", ShadowToast.getTextOfLatestToast());
        // A failed read leaves no licence image behind.
        assertNull(activity.getImg());
    }

    @Test
    public void registerRefusesEachFormFaultInOrderThenShowsTheServersRefusal() throws Exception {
        RegisterActivity activity = register();
        android.view.View submit = activity.mBinding.registSummit;
        // Each click fixes one fault and expects the next, which pins down the order of the
        // checks: factory, phone, phone format, user name, password, confirmation, match, licence,
        // consent.
        clickExpecting(submit, "工厂名称不能为空");
        activity.mBinding.registFactoryName.setText("示例工厂");
        clickExpecting(submit, "登录名不能为空");
        // A number starting 12 is refused for its format, while 13800000000 two steps later
        // passes.
        activity.mBinding.registPhone.setText("12800000000");
        clickExpecting(submit, "登录名格式不正确");
        activity.mBinding.registPhone.setText("13800000000");
        clickExpecting(submit, "用户名称不能为空");
        activity.mBinding.registUserName.setText("张经理");
        clickExpecting(submit, "密码不能为空");
        activity.mBinding.registUserPwd.setText("abc123");
        clickExpecting(submit, "确认密码不能为空");
        activity.mBinding.registQrpwd.setText("abc124");
        clickExpecting(submit, "两次密码输入不一致");
        activity.mBinding.registQrpwd.setText("abc123");
        // The licence is checked after the passwords and before consent.
        clickExpecting(submit, "请上传营业执照");
        uploadFromGallery(activity);
        clickExpecting(submit, "请勾选并同意用户服务协议和隐私政策声明");

        // The seeded factory's phone has applied already.
        activity.mBinding.registCheckbox.setChecked(true);
        submit.performClick();
        awaitToast("该手机号已申请");
        // A refusal keeps the screen open so that the form can be corrected.
        assertFalse(activity.isFinishing());
    }

    // ---------------------------------------------------------------- user agreement

    @Test
    public void agreementOpensFromLoginAndRegister() {
        LoginActivity login = start(LoginActivity.class, null);
        login.mBinding.loginService.performClick();
        // Kept so that the agreement screen can be started later from what the login link
        // recorded.
        Intent intent = nextStarted(login);
        assertOpens(UserXieYiActivity.class, intent);

        RegisterActivity register = register();
        register.mBinding.registService.performClick();
        assertOpens(UserXieYiActivity.class, nextStarted(register));

        // Starts the screen from the login intent; the register intent was only checked for its
        // target.
        UserXieYiActivity agreement = start(UserXieYiActivity.class, intent);
        assertEquals("用户服务协议", ((TextView) agreement.findViewById(R.id.title_center_tv)).getText().toString());
        // The body text is the user_agreement string resource.
        assertEquals(agreement.getString(R.string.user_agreement),
                ((TextView) agreement.findViewById(R.id.xieyi_content)).getText().toString());
        // The left title image acts as back and finishes the screen.
        agreement.findViewById(R.id.title_left_img).performClick();
        assertTrue(agreement.isFinishing());
    }
}

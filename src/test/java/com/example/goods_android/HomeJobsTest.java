/*
 * Covers the version check, the home tabs, the back-press and click-interval rules, About and
 * MainActivity. The version check runs after LoginActivity or TabActivity starts, and tests
 * observe it through its VersionTask log verdict and any EmbellishDialog shown, polling with
 * TestUtil.await. The click and back-press rules use the wall clock, so sleepUntil waits for fixed
 * offsets from a recorded time. start, nextStarted and assertOpens come from LoginJobsTest.
 */
package com.example.goods_android;

import static com.example.goods_android.LoginJobsTest.assertOpens;
import static com.example.goods_android.LoginJobsTest.nextStarted;
import static com.example.goods_android.LoginJobsTest.start;
import static com.example.goods_android.TestUtil.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.example.goods_android.Fragment.MaintainFragment;
import com.example.goods_android.Fragment.QueryFragment;
import com.example.goods_android.Fragment.ScanCodeFragment;
import com.example.goods_android.activity.AboutActivity;
import com.example.goods_android.activity.LoginActivity;
import com.example.goods_android.activity.TabActivity;
import com.example.goods_android.activity.UserXieYiActivity;
import com.example.goods_android.utils.EmbellishDialog;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Update check, home tabs, About and MainActivity, with BaseActivity's rules. */
@RunWith(GoodsTestRunner.class)
public class HomeJobsTest {
    @Before
    public void setUp() {
        server.TestServer.get().reset();
        TestUtil.loggedIn();
    }

    private static EmbellishDialog awaitUpdateDialog() {
        // A one-element array lets the lambda record what it finds; if several EmbellishDialogs
        // were shown, the last one wins.
        EmbellishDialog[] dialog = new EmbellishDialog[1];
        TestUtil.await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof EmbellishDialog) {
                    dialog[0] = (EmbellishDialog) d;
                }
            }
            return dialog[0] != null;
        });
        assertTrue(dialog[0].isShowing());
        // The update dialog must not be cancelable, so back cannot dismiss it.
        assertFalse(shadowOf(dialog[0]).isCancelable());
        return dialog[0];
    }

    /** The VersionTask's verdict, logged once the server's version has been compared. */
    private static String awaitVerdict() {
        TestUtil.await(() -> !ShadowLog.getLogsForTag("VersionTask").isEmpty());
        // A dialog, if any, is asked for right after the verdict.
        sleepUntil(System.currentTimeMillis() + 200);
        idle();
        // Only the first verdict is returned, so a second check needs ShadowLog reset first.
        return ShadowLog.getLogsForTag("VersionTask").get(0).msg;
    }

    private static boolean updateDialogShown() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof EmbellishDialog);
    }

    private static void sleepUntil(long millis) {
        try {
            // Math.max keeps the sleep at zero when the target time has already passed.
            Thread.sleep(Math.max(0, millis - System.currentTimeMillis()));
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    // ---------------------------------------------------------------- update check

    @Test
    public void newerMajorVersionForcesTheUpdateAndConfirmOpensTheWebPage() {
        // 2.0.0 against the app's V1.0.0 (as About shows) is a newer major version: the dialog has
        // no cancel button.
        server.TestServer.get().setVersion("2.0.0");
        LoginActivity activity = start(LoginActivity.class, null);
        EmbellishDialog dialog = awaitUpdateDialog();
        assertNull(dialog.findViewById(R.id.button_dialog_cancel));
        assertEquals("发现新版本 V2.0.0，请更新后使用",
                ((TextView) dialog.findViewById(R.id.dialog_edit_content)).getText().toString());

        // Confirm closes the dialog and opens a web page naming the app's package.
        dialog.findViewById(R.id.button_dialog_confirm).performClick();
        assertFalse(dialog.isShowing());
        Intent web = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://a.app.qq.com/o/simple.jsp?pkgname=com.example.goods_android", web.getDataString());
    }

    @Test
    public void versionCheckOffersAnOptionalUpdateForANewerMinorAndNoneForTheSame() {
        start(LoginActivity.class, null);
        // With the server's version left as reset, the verdict is that the versions are the same
        // and no dialog appears.
        assertEquals("版本号相同，不需要更新", awaitVerdict());
        assertFalse(updateDialogShown());

        // At the home tabs, with a market installed: the optional dialog sends to that market.
        server.TestServer.get().setVersion("1.1.0");
        // Cleared so that awaitVerdict reads the second check's verdict, not the first.
        ShadowLog.reset();
        // With a market package installed, confirm sends a market details Uri addressed to that
        // package instead of the web page.
        PackageInfo market = new PackageInfo();
        market.packageName = "com.huawei.appmarket";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(market);
        TabActivity tab = start(TabActivity.class, null);
        assertEquals("小版本号需要更新", awaitVerdict());
        EmbellishDialog dialog = awaitUpdateDialog();
        // The optional dialog keeps a cancel button.
        assertNotNull(dialog.findViewById(R.id.button_dialog_cancel));
        dialog.findViewById(R.id.button_dialog_confirm).performClick();
        Intent intent = nextStarted(tab);
        assertEquals("market://details?id=com.example.goods_android", intent.getDataString());
        assertEquals("com.huawei.appmarket", intent.getPackage());
    }

    @Test
    public void versionCheckOffersNothingForAnOlderServerVersion() {
        // An older server version still logs a verdict but shows no dialog.
        server.TestServer.get().setVersion("0.9.0");
        start(LoginActivity.class, null);
        awaitVerdict();
        assertFalse(updateDialogShown());
    }

    // ---------------------------------------------------------------- home tabs

    private static Fragment assertChosen(TabActivity tab, int iconId, Class<? extends Fragment> cls) {
        // The chosen icon is disabled and the other two are enabled.
        for (int id : new int[] {R.id.rg_tab_scancode, R.id.rg_tab_query, R.id.rg_tab_maintain}) {
            assertEquals(id != iconId, tab.findViewById(id).isEnabled());
        }
        Fragment chosen = null;
        for (Fragment f : tab.getSupportFragmentManager().getFragments()) {
            // Every fragment is checked: only the chosen one has the visible hint and a shown
            // view.
            assertEquals(cls.isInstance(f), f.getUserVisibleHint());
            assertEquals(cls.isInstance(f), f.getView().isShown());
            if (cls.isInstance(f)) {
                chosen = f;
            }
        }
        assertNotNull(chosen);
        assertTrue(chosen.isResumed());
        return chosen;
    }

    private static Fragment choose(TabActivity tab, int iconId, Class<? extends Fragment> cls) {
        tab.findViewById(iconId).performClick();
        idle();
        return assertChosen(tab, iconId, cls);
    }

    @Test
    public void tabsSwapFragmentsAndDisableTheChosenIcon() {
        TabActivity tab = start(TabActivity.class, null);
        Fragment scan = assertChosen(tab, R.id.rg_tab_scancode, ScanCodeFragment.class);
        choose(tab, R.id.rg_tab_query, QueryFragment.class);
        Fragment maintain = choose(tab, R.id.rg_tab_maintain, MaintainFragment.class);
        assertEquals("示例工厂", ((TextView) maintain.getView().findViewById(R.id.maintain_name)).getText().toString());
        // Back on the scan tab, its fragment is reused.
        assertEquals(scan, choose(tab, R.id.rg_tab_scancode, ScanCodeFragment.class));
        // Three fragments after visiting every tab means each was created once and then reused.
        assertEquals(3, tab.getSupportFragmentManager().getFragments().size());
    }

    /** BaseActivity.onClick, TabActivity's listener for its icons: a click within 1000 ms of the accepted one is dropped. */
    @Test
    public void clicksWithinASecondOfTheLastAcceptedOneAreDropped() {
        TabActivity tab = start(TabActivity.class, null);
        View query = tab.findViewById(R.id.rg_tab_query);
        View maintain = tab.findViewById(R.id.rg_tab_maintain);
        // Every fragment made once (through the bound listeners), so a click itself takes no time.
        choose(tab, R.id.rg_tab_query, QueryFragment.class);
        choose(tab, R.id.rg_tab_maintain, MaintainFragment.class);
        choose(tab, R.id.rg_tab_scancode, ScanCodeFragment.class);
        // The time of the click that will be accepted; later clicks are timed from it.
        long accepted = System.currentTimeMillis();
        tab.onClick(query);
        assertFalse(query.isEnabled());
        sleepUntil(accepted + 500);
        // At 500 ms the maintain click is dropped, so query stays the disabled, chosen icon.
        tab.onClick(maintain);
        assertFalse(query.isEnabled());
        // The dropped click did not restart the interval: 1100 ms after the accepted one counts.
        sleepUntil(accepted + 1100);
        // At 1100 ms the click is taken: maintain becomes disabled and query is enabled again.
        tab.onClick(maintain);
        assertFalse(maintain.isEnabled());
        assertTrue(query.isEnabled());
    }

    /** BaseActivity.onBackPressed (real clock). */
    @Test
    public void backTwiceWithinTwoSecondsLeavesFromLoginAndTabOnly() {
        LoginActivity login = start(LoginActivity.class, null);
        TabActivity tab = start(TabActivity.class, null);
        // The first press on TabActivity only shows the toast; the one 2100 ms later falls outside
        // two seconds and counts as a new first press, giving a second toast.
        tab.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        sleepUntil(System.currentTimeMillis() + 2100);
        tab.onBackPressed();
        assertFalse(tab.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        // A press within two seconds finishes the tab and also the LoginActivity started before
        // it.
        tab.onBackPressed();
        assertTrue(tab.isFinishing());
        assertTrue(login.isFinishing());

        LoginActivity again = start(LoginActivity.class, null);
        // LoginActivity follows the same rule: the first press keeps it open, and the second
        // within two seconds finishes it.
        again.onBackPressed();
        assertFalse(again.isFinishing());
        again.onBackPressed();
        assertTrue(again.isFinishing());

        // Any other screen closes on one press.
        AboutActivity about = start(AboutActivity.class, null);
        about.onBackPressed();
        assertTrue(about.isFinishing());
        // Three toasts in all: two from the tab, one from LoginActivity, none from About.
        assertEquals(3, ShadowToast.shownToastCount());
    }

    // ---------------------------------------------------------------- About and MainActivity

    @Test
    public void aboutFromTheAccountTabShowsTheVersionAndOpensTheAgreement() {
        TabActivity tab = start(TabActivity.class, null);
        Fragment maintain = choose(tab, R.id.rg_tab_maintain, MaintainFragment.class);
        maintain.getView().findViewById(R.id.maintain_about).performClick();
        Intent intent = nextStarted(tab);
        assertOpens(AboutActivity.class, intent);

        AboutActivity about = start(AboutActivity.class, intent);
        // About shows V followed by the app's version name.
        assertEquals("V1.0.0", about.mBinding.aboutVersionname.getText().toString());
        about.mBinding.aboutXieyi.performClick();
        assertOpens(UserXieYiActivity.class, nextStarted(about));
    }

    @Test
    public void mainActivityLogsTheDetailEntriesNumberedFromOne() {
        start(MainActivity.class, null);
        // Only lines matching the numbered pattern are kept, so other messages under the tag ss
        // are ignored; both expected entries carry the same id.
        List<String> entries = ShadowLog.getLogsForTag("ss").stream().map(l -> l.msg)
                .filter(m -> m.matches("数据是\\d+=.*")).collect(Collectors.toList());
        assertEquals(List.of("数据是1=76036811-58ec-41f7-b292-69d7b68e3d2b",
                "数据是2=76036811-58ec-41f7-b292-69d7b68e3d2b"), entries);
    }
}

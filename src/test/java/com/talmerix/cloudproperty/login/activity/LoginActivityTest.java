/*
 * Tests the login screen that leads to the home screen, with StubServer answering the login and
 * version requests. open builds the screen in one of two ways. With versionCode 0 it passes isShow
 * false, which skips the update check. Otherwise it first sets the package's versionCode so that
 * the update check compares against it. The login cases use the first way and the update-dialog
 * cases the second. Toasts, dialogs and DownloadManager requests are read back through Robolectric
 * shadows.
 */
package com.talmerix.cloudproperty.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.TestUtil;
import com.talmerix.cloudproperty.common.utils.PreferencesUtils;
import com.talmerix.cloudproperty.home.activity.MainActivity;
import com.talmerix.cloudproperty.register.activity.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * The application context used for preferences and system services in every check.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** The login screen as after a logout (no update check), or as at start with the app at that versionCode. */
    private LoginActivity open(int versionCode) {
        Intent intent = new Intent(app, LoginActivity.class);
        if (versionCode == 0) {
            // Turns the update check off, as it is after a logout, so no dialog can get in the way
            // of the login checks.
            intent.putExtra("isShow", false);
        } else {
            // Writes the installed versionCode into the shadow package manager before the screen
            // is built, so the start-up check reads this value.
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = versionCode;
        }
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private void type(LoginActivity screen, String account, String password) {
        ((EditText) screen.findViewById(R.id.login_user_name_edt)).setText(account);
        ((EditText) screen.findViewById(R.id.login_user_pwd_edt)).setText(password);
    }

    @Test
    public void eachUserLogsInWithTheirPasswordAndTheHomeScreenOpens() throws Exception {
        // Each row holds the account, the password, the expected user id and the expected user
        // type.
        String[][] users = {{"zhangsan", "123456", "1001", "1"}, {"lisi", "654321", "1002", "3"}};
        for (String[] u : users) {
            LoginActivity screen = open(0);
            type(screen, u[0], u[1]);
            screen.findViewById(R.id.btnLogin).performClick();
            // A progress dialog must be showing while the request runs.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());

            // The screen finishes after it starts the home screen, so polling isFinishing waits
            // for the whole login to complete.
            TestUtil.waitFor("the home screen", screen::isFinishing);
            assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            // The progress dialog must be closed once the request ends.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(u[2], PreferencesUtils.getString(app, "userId"));
            assertEquals(u[0], PreferencesUtils.getString(app, "userAccount"));
            // userType is stored as a long, while the table keeps the expected value as a string.
            assertEquals(Long.parseLong(u[3]), PreferencesUtils.getLong(app, "userType"));
            assertFalse(PreferencesUtils.getString(app, "token").isEmpty());
        }
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndAllowsAnotherTry() throws Exception {
        LoginActivity screen = open(0);
        type(screen, "zhangsan", "654321");
        screen.findViewById(R.id.btnLogin).performClick();
        TestUtil.waitFor("the server's refusal", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A refused login must leave no token stored.
        assertNull(PreferencesUtils.getString(app, "token"));

        // The same screen must accept a second try with the right password.
        type(screen, "zhangsan", "123456");
        screen.findViewById(R.id.btnLogin).performClick();
        TestUtil.waitFor("the second try", screen::isFinishing);
    }

    @Test
    public void networkFailureIsTold() throws Exception {
        LoginActivity screen = open(0);
        type(screen, "zhangsan", "123456");
        // Points the HTTPS proxy at a local address so that the request cannot reach the server.
        // These JVM-wide properties are cleared in finally so that later tests connect normally.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "9");
        try {
            screen.findViewById(R.id.btnLogin).performClick();
            TestUtil.waitFor("the failure", () -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
        // A network failure shows the screen's own login-failed text, and the screen stays open.
        assertEquals(screen.getString(R.string.str_login_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void loginButtonIsEnabledOnlyWhileBothFieldsHoldText() {
        LoginActivity screen = open(0);
        View button = screen.findViewById(R.id.btnLogin);
        // The button starts disabled. It is enabled only while both the account and the password
        // are non-empty, and clearing either one disables it again.
        assertFalse(button.isEnabled());
        type(screen, "zhangsan", "");
        assertFalse(button.isEnabled());
        type(screen, "zhangsan", "1");
        assertTrue(button.isEnabled());
        type(screen, "", "1");
        assertFalse(button.isEnabled());
    }

    @Test
    public void registerLinkOpensRegistration() {
        LoginActivity screen = open(0);
        screen.findViewById(R.id.llRegister).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    private AlertDialog waitForUpdateDialog() throws Exception {
        // The version check answers asynchronously, so the test polls until the dialog exists.
        TestUtil.waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Returns the most recent request enqueued with the DownloadManager shadow; index -1 fails if
     * nothing has been enqueued.
     */
    private DownloadManager.Request lastDownload() {
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        return shadowOf(dm).getRequest(shadowOf(dm).getRequestCount() - 1);
    }

    @Test
    public void newerVersionIsOfferedAndItsDownloadHandedToTheDownloadManager() throws Exception {
        // At versionCode 17 the update is optional: the dialog can be cancelled, and confirming it
        // starts the download.
        LoginActivity screen = open(17);
        AlertDialog dialog = waitForUpdateDialog();
        assertEquals("当前版本：1.1.5\n最新版本：1.1.5", text(dialog, R.id.tvVersion));
        assertEquals("更新内容：\n新增意见反馈\n修复已知问题", text(dialog, R.id.tvUpdateInfo));
        assertTrue(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.btn_msg_confirm).performClick();
        // Confirming must close the dialog, show the start-download toast and enqueue the APK's
        // URL.
        assertFalse(dialog.isShowing());
        assertEquals(screen.getString(R.string.str_start_download), ShadowToast.getTextOfLatestToast());
        assertEquals("http://versions.example/apk/cloudproperty-1.1.5.apk", shadowOf(lastDownload()).getUri().toString());
    }

    @Test
    public void skippingAForcedVersionForcesTheUpdate() throws Exception {
        // At versionCode 16 the update is forced: the dialog cannot be cancelled, and its notes
        // have one more line than at 17.
        LoginActivity screen = open(16);
        AlertDialog dialog = waitForUpdateDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("更新内容：\n登录密码加密传输\n新增意见反馈\n修复已知问题", text(dialog, R.id.tvUpdateInfo));
        // In the forced case, btn_ok starts the download at once. It shows the updating image and
        // enqueues a request titled with the app name.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img_updating).getVisibility());
        assertEquals(screen.getString(R.string.app_name), shadowOf(lastDownload()).getTitle().toString());
    }

    @Test
    public void newestVersionAsksNothing() throws Exception {
        // At versionCode 18 no dialog may appear. The main looper is idled for three seconds so
        // that any answer has time to arrive before its absence is checked.
        open(18);
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}

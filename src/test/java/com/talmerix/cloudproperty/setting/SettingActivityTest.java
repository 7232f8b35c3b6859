/*
 * Exercises the settings screen reached after logging in through WorkBenchTestUtil.login: the user
 * fields and the entries the screen opens, the update check handed to UpdateAppServiceAboutUs,
 * logout, and the base activity's stack of open screens. Robolectric does not run started
 * activities or services. The tests read them from the shadow's queue and, where their work
 * matters, build them by hand. Asynchronous answers are awaited with TestUtil.waitFor, and after
 * dialog clicks the main looper is idled so that posted work runs before the assertions.
 */
package com.talmerix.cloudproperty.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.TestUtil;
import com.talmerix.cloudproperty.aboutus.AboutUsActivity;
import com.talmerix.cloudproperty.activity.CloudPropertyBaseActivity;
import com.talmerix.cloudproperty.common.utils.PreferencesUtils;
import com.talmerix.cloudproperty.login.activity.LoginActivity;
import com.talmerix.cloudproperty.service.InformationService;
import com.talmerix.cloudproperty.update.UpdateAppServiceAboutUs;
import com.talmerix.cloudproperty.visitrecord.activity.VisitRecordMainActivity;
import com.talmerix.cloudproperty.workbench.WorkBenchTestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Logs in first so the screen has a stored user to show; the workbench intent that the login
     * returns is discarded.
     */
    private static SettingActivity open() throws InterruptedException {
        WorkBenchTestUtil.login("zhangsan", "123456");
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void showsTheUserAndOpensItsEntries() throws Exception {
        SettingActivity setting = open();
        assertEquals("张三", ((TextView) setting.findViewById(R.id.tx_name)).getText().toString());
        assertEquals("zhangsan", ((TextView) setting.findViewById(R.id.tx_user_name)).getText().toString());
        assertEquals("阳光花园", ((TextView) setting.findViewById(R.id.tx_smallcommunity_name)).getText().toString());
        setting.findViewById(R.id.ll_visitrecord).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so each click is
        // checked before the next one.
        assertEquals(VisitRecordMainActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        setting.findViewById(R.id.ll_make_calls).performClick();
        Intent call = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:4000-000-000", call.getDataString());
        setting.findViewById(R.id.ll_aubotus).performClick();
        // The started activity is not launched, so the about screen is built from the queued
        // intent to check the version it shows and that back finishes it.
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, shadowOf(setting).getNextStartedActivity()).setup().get();
        assertEquals("V1.1.5", ((TextView) about.findViewById(R.id.tx_appversion)).getText().toString());
        about.findViewById(R.id.img_back).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void checkForUpdateTellsTheAppIsTheNewest() throws Exception {
        SettingActivity setting = open();
        setting.findViewById(R.id.ll_checkUpdate).performClick();
        assertEquals("开始检查应用更新...", ShadowToast.getTextOfLatestToast());
        Application app = RuntimeEnvironment.getApplication();
        // The click queues the service without running it; building and starting it by hand
        // performs the check whose answer is the toast awaited below.
        Intent check = shadowOf(app).getNextStartedService();
        assertEquals(UpdateAppServiceAboutUs.class.getName(), check.getComponent().getClassName());
        Robolectric.buildService(UpdateAppServiceAboutUs.class, check).create().startCommand(0, 1);
        TestUtil.waitFor("the answer", () -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void logoutStopsTheInformationServiceForgetsTheUserAndOpensTheLogin() throws Exception {
        // Starts InformationService first so that logout has a service to stop; its poll thread is
        // read from the static field msgThread and joined for up to 5000 ms, and it must have
        // ended before the settings screen opens.
        Robolectric.buildService(InformationService.class).create().startCommand(0, 1);
        Thread poll = ReflectionHelpers.getStaticField(InformationService.class, "msgThread");
        poll.join(5000);
        assertFalse(poll.isAlive());
        SettingActivity setting = open();
        setting.findViewById(R.id.btn_login_out).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否注销？", shadowOf(dialog).getMessage().toString());
        // Confirming may post work to the main looper; idling the looper runs that work before the
        // stopped service, the stored user and the started login are checked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(InformationService.class.getName(), stopped.getComponent().getClassName());
        // Logout removes the stored userId, so reading it back gives null.
        assertNull(PreferencesUtils.getString(setting, "userId"));
        Intent login = shadowOf(setting).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Both flags together start the login screen in a new task with the old one cleared, so
        // back cannot return to the screens of the logged-out user.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
    }

    @Test
    public void aClosedScreenIsNoLongerHeld() throws Exception {
        // Built without a login, because only the static activityStack of
        // CloudPropertyBaseActivity is checked.
        ActivityController<SettingActivity> screen = Robolectric.buildActivity(SettingActivity.class).setup();
        assertTrue(CloudPropertyBaseActivity.activityStack.contains(screen.get()));
        // Destroying the screen must remove it from the stack; otherwise the stack would keep
        // holding a closed activity.
        screen.pause().stop().destroy();
        assertFalse(CloudPropertyBaseActivity.activityStack.contains(screen.get()));
    }
}

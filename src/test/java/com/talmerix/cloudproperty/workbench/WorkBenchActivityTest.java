/*
 * Exercises the workbench under Robolectric; each test opens it through WorkBenchTestUtil.open,
 * which logs in, clears the tab fragment singletons, builds the activity and waits for the first
 * tab's orders. The radio buttons and the ViewPager are kept in step in both directions. The
 * buttons and the back key lead to settings, the scanner or a confirm dialog. A new intent
 * carrying msgObj JSON opens the matching order screen. A lowered installed versionCode makes the
 * start-up update check offer the newer version, download it and launch its install.
 */
package com.talmerix.cloudproperty.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.RadioButton;

import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.TestUtil;
import com.talmerix.cloudproperty.orders.NotreceiveRepairTypeOrderActivity;
import com.talmerix.cloudproperty.setting.SettingActivity;
import com.talmerix.cloudproperty.update.UpdateAppService;
import com.talmerix.cloudproperty.zbar.scan.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class WorkBenchActivityTest {

    @Test
    public void tabsFollowRadioButtonsAndPages() throws Exception {
        WorkBenchActivity wb = WorkBenchTestUtil.open().get();
        ViewPager pager = (ViewPager) wb.findViewById(R.id.order_pager);
        // radio_comlete selects page index 3; the other direction is checked by moving the pager.
        wb.findViewById(R.id.radio_comlete).performClick();
        assertEquals(3, pager.getCurrentItem());
        pager.setCurrentItem(1);
        // Page 1 belongs to radio_notorder, so moving the pager there must check that button.
        assertTrue(((RadioButton) wb.findViewById(R.id.radio_notorder)).isChecked());
    }

    @Test
    public void settingAndScanButtonsOpenTheirScreens() throws Exception {
        WorkBenchActivity wb = WorkBenchTestUtil.open().get();
        wb.findViewById(R.id.img_setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(wb).getNextStartedActivity().getComponent().getClassName());
        wb.findViewById(R.id.img_code).performClick();
        assertEquals(CaptureActivity.class.getName(), shadowOf(wb).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        WorkBenchActivity wb = WorkBenchTestUtil.open().get();
        // A full key press is dispatched, down then up; the workbench must show a dialog rather
        // than finish.
        wb.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        wb.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(wb.isFinishing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出吗？", shadowOf(dialog).getMessage().toString());
        // Confirming and then idling the main looper lets any posted exit work run before
        // isFinishing is checked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(wb.isFinishing());
    }

    @Test
    public void notifiedOrderOpensItsScreen() throws Exception {
        ActivityController<WorkBenchActivity> controller = WorkBenchTestUtil.open();
        // Delivered through onNewIntent; with these status and ServiceCode values the workbench
        // opens NotreceiveRepairTypeOrderActivity and copies FormCode and orderId into the extras
        // "forncode" and "orderid".
        controller.newIntent(new Intent().putExtra("msgObj", "{\"ServiceStatus\":\"1\",\"AccepectStatus\":\"0\","
                + "\"ServiceCode\":\"0002\",\"FormCode\":\"F20261204001\",\"orderId\":\"5004\"}"));
        Intent screen = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(NotreceiveRepairTypeOrderActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("维修服务", screen.getStringExtra("title"));
        assertEquals("F20261204001", screen.getStringExtra("forncode"));
        assertEquals("5004", screen.getStringExtra("orderid"));
    }

    /** An older installed version: the start's check offers the newest one, downloads and installs it. */
    @Test
    public void updateCheckAtStartInstallsTheNewVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The shadow's package info can be changed, so setting versionCode 17 before the workbench
        // starts makes its start-up check see an older install.
        PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        installed.versionCode = 17;
        WorkBenchActivity wb = WorkBenchTestUtil.open().get();
        // The workbench queues UpdateAppService when it starts; building and starting the service
        // by hand performs the check.
        Intent check = shadowOf(app).getNextStartedService();
        assertEquals(UpdateAppService.class.getName(), check.getComponent().getClassName());
        Robolectric.buildService(UpdateAppService.class, check).create().startCommand(0, 1);
        TestUtil.waitFor("the update offer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        // The offer's message begins with the newest version, the same V1.1.5 that the about
        // screen shows in SettingActivityTest.
        assertTrue(shadowOf(offer).getMessage().toString().startsWith("新版本：V1.1.5"));
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A one-slot array lets the lambda keep the intent it polled, since getNextStartedActivity
        // removes the intent from the queue.
        Intent[] install = new Intent[1];
        TestUtil.waitFor("the install", () -> (install[0] = shadowOf(wb).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The install intent's data points at the downloaded file; a non-zero length shows the
        // download wrote data.
        assertTrue(new File(install[0].getData().getPath()).length() > 0);
    }
}

/*
 * Tests the home screen opened with a logged-in intent from TestUtil, with StubServer answering
 * its requests. User details, badges and push binding arrive asynchronously, so the checks poll
 * with waitFor. A test that opens the screen through home keeps its controller in a field, and
 * close tears it down after the test. openHome and waitForPushBinding are public static so that
 * other tests can reuse them.
 */
package com.talmerix.cloudproperty.home.activity;

import static com.talmerix.cloudproperty.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.StubServer;
import com.talmerix.cloudproperty.TestUtil;
import com.talmerix.cloudproperty.base.BaseActivity;
import com.talmerix.cloudproperty.common.activity.MyWebViewSingleTaskActivity;
import com.talmerix.cloudproperty.common.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Set by home or directly by a test, and left null when a test opens no screen; close checks
     * for that.
     */
    private ActivityController<MainActivity> controller;

    /** The home screen as the login screen opens it; push is started and its client id bound for the user. */
    public static ActivityController<MainActivity> openHome(String account, String password) throws InterruptedException {
        return Robolectric.buildActivity(MainActivity.class, TestUtil.loginAs(account, password)).setup();
    }

    /**
     * Polls the log lines under the MainActivity tag until the line the screen writes on a
     * successful client id binding appears.
     */
    public static void waitForPushBinding() throws InterruptedException {
        waitFor("the push client id to be bound", () -> ShadowLog.getLogsForTag("MainActivity").stream()
                .anyMatch(l -> "绑定CID成功".equals(l.msg)));
    }

    private MainActivity home(String account, String password) throws InterruptedException {
        controller = openHome(account, password);
        return controller.get();
    }

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Reads the current text of a TextView by id; the cast fails if the id names another kind of
     * view.
     */
    private static String text(MainActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Returns the resource id the head drawable was created from, which tells the boy and girl
     * default heads apart.
     */
    private static int avatar(MainActivity home) {
        return shadowOf(((ImageView) home.findViewById(R.id.img_headbg)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheUserTheCommunitiesTheAvatarAndTheBadges() throws Exception {
        MainActivity home = home("zhangsan", "123456");
        // The user name comes from the server after the screen opens, so the test waits for it
        // before reading the other fields.
        waitFor("the user's details", () -> "张三".equals(text(home, R.id.tv_user_name)));
        assertEquals("阳光花园", text(home, R.id.tv_community));
        assertEquals(R.mipmap.default_head_boy, avatar(home));
        waitFor("the badges", () -> home.findViewById(R.id.tvRedCooperativeWork).getVisibility() == View.VISIBLE);
        // The cooperative-work badge shows either a count from 1 to 99 or the text 99+.
        assertTrue(text(home, R.id.tvRedCooperativeWork).matches("[1-9]\\d?|99\\+"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_red_untreated).getVisibility());
    }

    @Test
    public void aCompanyUserSeesTheCompanyAndNoBadgeWithoutUnreadMessages() throws Exception {
        MainActivity home = home("lisi", "654321");
        // For this user, the community line shows a company name.
        waitFor("the user's details", () -> "云上物业管理有限公司".equals(text(home, R.id.tv_community)));
        assertEquals(R.mipmap.default_head_girl, avatar(home));
        waitFor("the badges", () -> home.findViewById(R.id.tv_red_untreated).getVisibility() == View.VISIBLE);
        // With no unread cooperative messages, that badge is GONE while the untreated badge is
        // still visible.
        assertEquals(View.GONE, home.findViewById(R.id.tvRedCooperativeWork).getVisibility());
    }

    @Test
    public void moreThan99UnreadMessagesShow99Plus() throws Exception {
        MainActivity home = home("zhangsan", "123456");
        // The test waits for the binding before sending anything and then expects all 100 pushes,
        // so every message must reach a bound client.
        waitForPushBinding();
        String token = PreferencesUtils.getString(home, "token");
        // Exactly 100 messages go to the stored token's user, one more than the badge can show as
        // a number.
        for (int i = 0; i < 100; i++) {
            StubServer.sendMessage(token, "1001", "协同工作" + i);
        }
        int[] pushed = {0};
        waitFor("each message pushed to the device", () -> {
            // Each push shows up as an activity started on the application. Each poll drains that
            // queue and adds to the count. The count lives in an array because the lambda cannot
            // change a local int.
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
                pushed[0]++;
            }
            return pushed[0] == 100;
        });
        // Stopping and starting the screen makes it read the unread count again, which is now over
        // 99.
        controller.stop().start();
        waitFor("the badge", () -> "99+".equals(text(home, R.id.tvRedCooperativeWork)));
    }

    @Test
    public void withoutNetworkTheHomeScreenSaysSo() throws Exception {
        Intent intent = TestUtil.loginAs("zhangsan", "123456");
        // Clearing the active network before the screen is built makes its start-up network check
        // fail, so a toast is shown instead of loading details.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.str_internet_error), ShadowToast.getTextOfLatestToast());
        // No user details are loaded, so the name stays empty.
        assertEquals("", text(controller.get(), R.id.tv_user_name));
    }

    @Test
    public void aWebTileOpensItsPageWithTheToken() throws Exception {
        MainActivity home = home("zhangsan", "123456");
        home.findViewById(R.id.cooperativeWorkLayout).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MyWebViewSingleTaskActivity.class.getName(), next.getComponent().getClassName());
        // The cooperative-work tile opens the single-task web screen at its message list with the
        // stored token appended, titled with the tile's name.
        assertEquals("https://mobile.property.example/cooperation/V1.1.0/goMessageList?token="
                + PreferencesUtils.getString(home, "token"), next.getStringExtra("url"));
        assertEquals("协同工作", next.getStringExtra("title"));
    }

    @Test
    public void backTwiceWithinTwoSecondsClosesEveryScreen() throws Exception {
        MainActivity home = home("zhangsan", "123456");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Only ACTION_DOWN back events are sent. The first one shows the press-again toast.
        home.dispatchKeyEvent(back);
        assertEquals(home.getString(R.string.str_press_again_to_exit), ShadowToast.getTextOfLatestToast());
        // Sleeping past two seconds lets the first press expire, so the next press only shows the
        // toast again and does not exit.
        Thread.sleep(2100);
        home.dispatchKeyEvent(back);
        assertFalse(home.isFinishing());
        // This press comes straight after the previous one, inside the two-second window, so the
        // screen finishes.
        home.dispatchKeyEvent(back);
        assertTrue(home.isFinishing());
        // Exiting also empties the shared BaseActivity list of open screens.
        assertTrue(BaseActivity.activityList.isEmpty());
    }
}

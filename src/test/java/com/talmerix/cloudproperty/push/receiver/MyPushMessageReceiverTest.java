/*
 * Robolectric tests of how the push receiver turns pass-through messages into screens. push
 * imitates the push SDK's broadcast with a given payload and returns the activity the receiver
 * starts. The second test uses it to show that a payload opens its URL, opens the home screen, or,
 * with nobody signed in, opens the login screen. The first test runs the whole path: one user
 * signs out on the device, another signs in, and the test server sends two messages to the device
 * token. Only the current user's message may open a page. Both tests rely on the saved "token"
 * preference and on the receiver registered for the app.
 */
package com.talmerix.cloudproperty.push.receiver;

import static com.talmerix.cloudproperty.TestUtil.waitFor;
import static com.talmerix.cloudproperty.common.activity.MyWebViewActivityTest.bridge;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.StubServer;
import com.talmerix.cloudproperty.TestUtil;
import com.talmerix.cloudproperty.common.activity.MyWebViewActivity;
import com.talmerix.cloudproperty.common.activity.MyWebViewSingleTaskActivity;
import com.talmerix.cloudproperty.common.utils.PreferencesUtils;
import com.talmerix.cloudproperty.home.activity.MainActivity;
import com.talmerix.cloudproperty.home.activity.MainActivityTest;
import com.talmerix.cloudproperty.login.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class MyPushMessageReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** A pass-through message as Getui's service broadcasts it. */
    private Intent push(String payload) {
        // The extras carry the action code, the payload as UTF-8 bytes, and task and message ids,
        // as the receiver reads them.
        Bundle extras = new Bundle();
        extras.putInt("action", 10001);
        extras.putByteArray("payload", payload.getBytes(StandardCharsets.UTF_8));
        extras.putString("taskid", "t1");
        extras.putString("messageid", "m1");
        // The action string includes the package name, and setPackage keeps the broadcast inside
        // this app.
        app.sendBroadcast(new Intent("com.igexin.sdk.action." + app.getPackageName()).setPackage(app.getPackageName())
                .putExtras(extras));
        // sendBroadcast only queues delivery; idling the main looper runs onReceive before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /** 李四 logs out on the phone and 张三 logs in on it: the phone gets 张三's messages, no longer 李四's. */
    @Test
    public void aCooperationMessageIsPushedToTheDeviceOfItsLastUserAndOpensItsPage() throws Exception {
        // The first user signs in and waits for the device to be bound for push.
        ActivityController<MainActivity> before = MainActivityTest.openHome("lisi", "654321");
        MainActivityTest.waitForPushBinding();
        before.get().findViewById(R.id.moreLayout).performClick();
        // Signing out goes through the web page's bridge, opened from the More button of the home
        // screen.
        bridge(Robolectric.buildActivity(MyWebViewSingleTaskActivity.class,
                shadowOf(before.get()).getNextStartedActivity()).setup().get()).loginOut();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The first home screen is torn down so only the second user's screen stays alive.
        before.pause().stop().destroy();
        // Android makes a manifest receiver anew for each broadcast; Robolectric keeps one for the whole test
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.broadcastReceiver instanceof MyPushMessageReceiver) {
                app.unregisterReceiver(w.broadcastReceiver);
                // A fresh receiver instance keeps state from the first user from reaching the
                // second.
                app.registerReceiver(new MyPushMessageReceiver(), w.intentFilter);
            }
        }
        ShadowLog.clear();
        ActivityController<MainActivity> main = MainActivityTest.openHome("zhangsan", "123456");
        MainActivityTest.waitForPushBinding();
        String token = PreferencesUtils.getString(app, "token");
        // Both messages go to the same device token: this one for user 1002, the next for user
        // 1001.
        StubServer.sendMessage(token, "1002", "李四的消息");
        StubServer.sendMessage(token, "1001", "请到3栋处理漏水");

        Intent[] page = new Intent[1];
        // Keeps the first started activity in the array for the checks below.
        waitFor("the pushed message", () -> (page[0] = shadowOf(app).getNextStartedActivity()) != null);
        // For 1.5 seconds the looper keeps running, polling every 50 ms, and no second activity
        // may start, so the other user's message opens nothing.
        for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(app).getNextStartedActivity());
        }
        assertEquals(MyWebViewActivity.class.getName(), page[0].getComponent().getClassName());
        // The page URL is the message path with the current token and user id appended.
        assertEquals("https://api.example/cooperation/V1.1.0/goMessageList?token=" + token + "&userId=1001",
                page[0].getStringExtra("url"));
        // FLAG_ACTIVITY_NEW_TASK is required because a receiver starts the activity from a context
        // that is not an activity.
        assertTrue((page[0].getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        main.pause().stop().destroy();
    }

    @Test
    public void aPayloadOpensItsPageTheHomeScreenOrWithoutUserTheLoginScreen() throws Exception {
        String notice = "{\"msgTypeCustom\":\"302\",\"message\":{\"content\":\"http://mobile.property.example/notice/3\"}}";
        // No user is signed in yet, so even a page notice leads to the login screen.
        assertEquals(LoginActivity.class.getName(), push(notice).getComponent().getClassName());

        TestUtil.loginAs("zhangsan", "123456");
        Intent page = push(notice);
        assertEquals(MyWebViewActivity.class.getName(), page.getComponent().getClassName());
        // Content that is a URL is opened as the page itself.
        assertEquals("http://mobile.property.example/notice/3", page.getStringExtra("url"));
        String text = "{\"msgTypeCustom\":\"302\",\"message\":{\"content\":\"明天停水\"}}";
        // Plain-text content has no page, so the home screen opens.
        assertEquals(MainActivity.class.getName(), push(text).getComponent().getClassName());
        // a cooperation page whose path has a query of its own: the token and the user join it
        String work = "{\"msgTypeCustom\":\"311\",\"message\":{\"content\":\"/cooperation/V1.1.0/goMessageList?messageId=7\"}}";
        String token = PreferencesUtils.getString(app, "token");
        assertEquals("https://api.example/cooperation/V1.1.0/goMessageList?messageId=7&token=" + token + "&userId=1001",
                push(work).getStringExtra("url"));
    }
}

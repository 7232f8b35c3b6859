/*
 * Tests for CommonJsInterface, the object a page's scripts call. Each method is called directly on
 * the bridge of a MyWebViewActivity, using helpers from MyWebViewActivityTest. The tests then
 * check the title bar, the last javascript URL loaded, started intents, preferences, clipboard,
 * toasts and dialogs. Bridge calls that post view changes to the main thread are followed by
 * idle() before views are checked. Server-backed checks (ending a session, the update check) go to
 * StubServer and poll with waitFor.
 */
package com.talmerix.cloudproperty.common.utils;

import static com.talmerix.cloudproperty.TestUtil.waitFor;
import static com.talmerix.cloudproperty.common.activity.MyWebViewActivityTest.bridge;
import static com.talmerix.cloudproperty.common.activity.MyWebViewActivityTest.open;
import static com.talmerix.cloudproperty.common.activity.MyWebViewActivityTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.StubServer;
import com.talmerix.cloudproperty.TestUtil;
import com.talmerix.cloudproperty.activity.SplashActivity;
import com.talmerix.cloudproperty.base.BaseActivity;
import com.talmerix.cloudproperty.common.activity.MyWebViewActivity;
import com.talmerix.cloudproperty.common.activity.MyWebViewSingleTaskActivity;
import com.talmerix.cloudproperty.common.addphotos.CommonAddPicActivity;
import com.talmerix.cloudproperty.home.activity.MainActivity;
import com.talmerix.cloudproperty.login.activity.LoginActivity;
import com.talmerix.cloudproperty.more.activity.MoreSuggestActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommonJsInterfaceTest {

    /**
     * JUnit makes a new test instance for each test, so every test gets its own freshly opened
     * screen and bridge.
     */
    private final MyWebViewActivity screen = open(MyWebViewActivity.class, "http://api.example/list").get();
    private final CommonJsInterface js = bridge(screen);

    private TextView text(int id) {
        return (TextView) screen.findViewById(id);
    }

    private void idle() {
        // Runs the tasks queued on the main looper; the bridge's setters need this before their
        // views are checked.
        shadowOf(screen.getMainLooper()).idle();
    }

    private Intent next() {
        // Each call removes the intent it returns, so consecutive calls yield consecutive starts,
        // or null when none is left.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void loginOutEndsTheSessionClearsTheUserAndTheNextStartShowsTheLoginScreen() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                TestUtil.loginAs("zhangsan", "123456")).setup();
        main.get().findViewById(R.id.moreLayout).performClick();
        MyWebViewSingleTaskActivity more = Robolectric.buildActivity(MyWebViewSingleTaskActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup().get();
        // The token is read before loginOut so the server-side session can still be queried with
        // it afterwards.
        String token = PreferencesUtils.getString(more, "token");

        bridge(more).loginOut();
        // An array, so the lambda at the end of the test can assign to it.
        Intent[] login = {shadowOf(more).getNextStartedActivity()};
        assertEquals(LoginActivity.class.getName(), login[0].getComponent().getClassName());
        assertFalse(login[0].getBooleanExtra("isShow", true));
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        // Only the three flags are compared; other flags on the intent do not matter.
        assertEquals(flags, login[0].getFlags() & flags);
        // The stored userId is cleared straight away.
        assertNull(PreferencesUtils.getString(more, "userId"));
        String detail = "http://estate-service.example/sysUser/V1.0.0/getUserDetail?token=" + token;
        // Polls the user-detail call with the old token until the answer contains a code beginning
        // with 4.
        waitFor("the session to end", () -> {
            try {
                return StubServer.call(detail, "{}").contains("\"code\":4");
            } catch (Exception e) {
                // The lambda cannot throw checked exceptions, so they are wrapped to fail the
                // test.
                throw new AssertionError(e);
            }
        });
        // The home screen is destroyed so that the next start begins without it.
        main.pause().stop().destroy();

        SplashActivity start = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash screen decides where to go asynchronously; polling stops at the first started
        // intent, which must be the login screen.
        waitFor("the login screen", () -> (login[0] = shadowOf(start).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), login[0].getComponent().getClassName());
    }

    @Test
    public void thePageSetsTheTitleBar() {
        // The second argument 1 gives imgRight the plus icon; that icon loads the fourth argument,
        // and the right text opens the fifth in a new MyWebViewActivity.
        js.updateViewTitleBarNewActivity("报修", 1, "新建", "javascript:search()", "http://api.example/new");
        assertEquals("报修", text(R.id.tvTitle).getText().toString());
        ImageView imgRight = (ImageView) screen.findViewById(R.id.imgRight);
        assertEquals(R.mipmap.img_plus, shadowOf(imgRight.getDrawable()).getCreatedFromResId());
        imgRight.performClick();
        assertEquals("javascript:search()", page(screen).getLastLoadedUrl());
        assertEquals("新建", text(R.id.tvRight).getText().toString());
        text(R.id.tvRight).performClick();
        Intent intent = next();
        assertEquals(MyWebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://api.example/new", intent.getStringExtra("url"));

        js.setPullTitleViewWithTitle("全部工单", "javascript:chooseType()");
        idle();
        // Index 2 of getCompoundDrawables is the right-hand drawable, which marks the title as
        // tappable.
        assertNotNull(text(R.id.tvTitle).getCompoundDrawables()[2]);
        text(R.id.tvTitle).performClick();
        assertEquals("javascript:chooseType()", page(screen).getLastLoadedUrl());

        js.setRightBarButtonItemWithTitle("保存", "1", "javascript:save()");
        idle();
        text(R.id.tvRight).performClick();
        assertEquals("javascript:save()", page(screen).getLastLoadedUrl());
        // The right button only runs its script; it does not close the screen.
        assertFalse(screen.isFinishing());

        js.setLeftBarButtonItemWithTitle("关闭", "", "javascript:close()");
        idle();
        // A left button with text hides the back icon and shows the text instead; its tap runs the
        // script and then finishes the screen.
        assertEquals(View.GONE, screen.findViewById(R.id.imgBack).getVisibility());
        assertEquals("关闭", text(R.id.tvBack).getText().toString());
        text(R.id.tvBack).performClick();
        assertEquals("javascript:close()", page(screen).getLastLoadedUrl());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void thePageSearchesWithTheTypedKeyword() {
        js.setSearchWithSearchJsMethod("javascript:search()");
        idle();
        EditText search = (EditText) screen.findViewById(R.id.etSearch);
        assertEquals(View.VISIBLE, search.getVisibility());
        // Search mode hides the title and shows the search field in its place.
        assertEquals(View.GONE, text(R.id.tvTitle).getVisibility());
        shadowOf(screen).setCurrentFocus(search);
        search.setText("1栋'A");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A quote in the keyword is escaped with a backslash, so 1栋'A becomes search('1栋\'A').
        assertEquals("javascript:search('1栋\\'A')", page(screen).getLastLoadedUrl());
        text(R.id.tvRight).performClick();
        // In search mode tvRight closes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void thePageOpensScreens() {
        js.startMainActivity();
        Intent intent = next();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // The main screen's intent carries exactly CLEAR_TOP and no other flag.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());

        js.startActivity("公告", "http://api.example/notice");
        intent = next();
        assertEquals(MyWebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("公告", intent.getStringExtra("title"));

        js.startSingleTaskActivity("报修", "http://api.example/repair");
        intent = next();
        assertEquals(MyWebViewSingleTaskActivity.class.getName(), intent.getComponent().getClassName());
        // The single-task web screen is started with isSubmitBack true.
        assertTrue(intent.getBooleanExtra("isSubmitBack", false));

        js.startActivitySuggest();
        assertEquals(MoreSuggestActivity.class.getName(), next().getComponent().getClassName());

        js.upLoadPhotoImg(2, 9);
        intent = next();
        assertEquals(CommonAddPicActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(9, intent.getIntExtra("maxCount", 0));
        // upLoadPhotoImg(2, 9) maps its first argument to "size" and its second to "maxCount".
        assertEquals(2, intent.getIntExtra("size", 0));
    }

    @Test
    public void thePageClosesScreens() {
        js.goBackActivity("结果", "http://api.example/result");
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // goBackActivity finishes with RESULT_OK and hands the URL back in "url".
        assertEquals("http://api.example/result", shadowOf(screen).getResultIntent().getStringExtra("url"));

        MyWebViewActivity first = open(MyWebViewActivity.class, "http://api.example/1").get();
        MyWebViewActivity second = open(MyWebViewActivity.class, "http://api.example/2").get();
        MyWebViewActivity third = open(MyWebViewActivity.class, "http://api.example/3").get();
        // The target is given as the string index of first in BaseActivity.activityList; each
        // screen above it finishes.
        bridge(third).popToViewControllerWithTitle("", String.valueOf(BaseActivity.activityList.indexOf(first)));
        idle();
        assertFalse(first.isFinishing());
        assertTrue(second.isFinishing());
        assertTrue(third.isFinishing());

        // popViewConstroller finishes only the screen whose bridge made the call.
        bridge(first).popViewConstroller();
        idle();
        assertTrue(first.isFinishing());
    }

    @Test
    public void thePageReadsAndSharesData() throws Exception {
        // getUserInfo reads the stored login, so the login must come first.
        TestUtil.loginAs("zhangsan", "123456");
        JSONObject user = new JSONObject(js.getUserInfo());
        assertEquals("张三", user.getString("userName"));
        assertEquals("1001", user.getString("userId"));
        assertEquals(1, user.getLong("userType"));
        // The token in the answer is the one stored in preferences.
        assertEquals(PreferencesUtils.getString(screen, "token"), user.getString("token"));
        assertEquals("V1.1.5", user.getString("version"));

        PreferencesUtils.putString(screen, "scanResult", "SC001");
        assertEquals("SC001", js.getScanResult());

        js.saveTextToPasteboard("F20261201001");
        ClipboardManager clipboard = screen.getSystemService(ClipboardManager.class);
        assertEquals("F20261201001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        js.showToast("已保存");
        idle();
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());

        // Robolectric reports an active network by default; clearing it makes isConnect false.
        assertTrue(js.isConnect());
        shadowOf(screen.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(js.isConnect());
    }

    @Test
    public void thePageOpensDialogs() throws Exception {
        js.phoneCall("4000-000-000");
        // Each call opens a new dialog whose message is the number itself.
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals("4000-000-000", ((TextView) call.findViewById(R.id.tv_msg_content)).getText().toString());
        call.findViewById(R.id.btn_msg_confirm).performClick();
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Confirming opens the dialer with a tel: URI rather than placing the call.
        assertEquals("tel:4000-000-000", dial.getDataString());
        js.phoneCall("13900001111");
        Dialog second = ShadowDialog.getLatestDialog();
        assertEquals("13900001111", ((TextView) second.findViewById(R.id.tv_msg_content)).getText().toString());
        second.findViewById(R.id.btn_msg_confirm).performClick();
        assertEquals("tel:13900001111", next().getDataString());

        js.checkForUpdate();
        // The update check answers asynchronously, so the test waits for a dialog other than the
        // last phone dialog.
        waitFor("the update answer", () -> ShadowDialog.getLatestDialog() != second);
        assertEquals(screen.getString(R.string.str_current_is_best_new_version),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg_content)).getText().toString());
    }
}

/*
 * Tests the login screen that leads to the workbench. A successful login through WorkBenchTestUtil
 * must store the user's id, account and small community code in preferences and fill the
 * LoadInfoVo singleton. A missing password or a wrong one must show a toast and start no screen.
 */
package com.talmerix.cloudproperty.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.TestUtil;
import com.talmerix.cloudproperty.common.utils.PreferencesUtils;
import com.talmerix.cloudproperty.vo.LoadInfoVo;
import com.talmerix.cloudproperty.workbench.WorkBenchActivity;
import com.talmerix.cloudproperty.workbench.WorkBenchTestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void loginStoresTheUserAndOpensTheWorkbench() throws Exception {
        // The helper performs the login and returns the intent the screen started next.
        Intent next = WorkBenchTestUtil.login("lisi", "654321");
        assertEquals(WorkBenchActivity.class.getName(), next.getComponent().getClassName());
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("1002", PreferencesUtils.getString(app, "userId"));
        assertEquals("lisi", PreferencesUtils.getString(app, "userAccount"));
        assertEquals("SC001", PreferencesUtils.getString(app, "smallCommunityCode"));
        // The user name is read from the shared singleton, not from preferences.
        assertEquals("李四", LoadInfoVo.getInstance().getUserName());
    }

    @Test
    public void emptyFieldsAreRefused() {
        // Only the user name is filled in, so the empty-field check must stop the login before any
        // request is made.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText("zhangsan");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入用户名及密码后再进行登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsTheMessageAndAllowsAnotherTry() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.et_password)).setText("654321");
        login.findViewById(R.id.btn_login).performClick();
        // The answer arrives asynchronously. Any toast ends the wait, and the next line checks
        // which toast it was.
        TestUtil.waitFor("the answer", () -> ShadowToast.getLatestToast() != null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // The login button must be clickable again after a failure so that the user can retry.
        assertTrue(login.loginButton.isClickable());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}

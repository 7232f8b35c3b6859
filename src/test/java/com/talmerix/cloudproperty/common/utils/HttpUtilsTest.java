package com.talmerix.cloudproperty.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.TestUtil;
import com.talmerix.cloudproperty.login.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

    @Test
    public void endedSessionAsksToLogInAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestUtil.loginAs("zhangsan", "123456");
        PreferencesUtils.putString(app, "token", "token-the-server-never-issued");

        // any request of the logged-in user: here the update check of the login screen
        Robolectric.buildActivity(LoginActivity.class).setup();
        TestUtil.waitFor("the re-login dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg_content) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("登录已失效，请重新登录", ((TextView) dialog.findViewById(R.id.tv_msg_content)).getText().toString());

        dialog.findViewById(R.id.btn_msg_confirm).performClick();
        assertNull(PreferencesUtils.getString(app, "userId"));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }
}

/*
 * Tests for HttpUtils: get and post go to URLs answered by the test's stub server, and the results
 * arrive at a MyHandlerUtils subclass that records the message. The request helper passes 1 and 2
 * as the what codes for an answer and a failure. A success carries the parsed value object in obj,
 * and an answer that does not fit the type arrives as a failure. The second test shows that a
 * token the server rejects brings up a re-login dialog, whose confirm clears the user and restarts
 * at login.
 */
package com.talmerix.cloudproperty.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.widget.TextView;

import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.TestUtil;
import com.talmerix.cloudproperty.common.utils.uploadpicture.vo.UploadPictureTokenVo;
import com.talmerix.cloudproperty.login.activity.LoginActivity;
import com.talmerix.cloudproperty.login.vo.UpdateInfoVo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

    /** Sends a request through HttpUtils and returns the message its handler gets: 1 the answer, 2 a failure. */
    private static Message request(boolean get, String url, JSONObject params, Class<?> type) throws Exception {
        // A one-element array, so the anonymous handler can store into it.
        Message[] got = new Message[1];
        MyHandlerUtils handler = new MyHandlerUtils(null) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain(msg) copies the message, because the original is recycled once
                // handleMessage returns.
                got[0] = Message.obtain(msg);
            }
        };
        if (get) {
            HttpUtils.getHttpRequestInstance().get(url, handler, params, 1, 2, type);
        } else {
            HttpUtils.getHttpRequestInstance().post(url, handler, params, 1, 2, type);
        }
        // The request runs off the test thread; the helper blocks until the handler has run.
        TestUtil.waitFor("the answer", () -> got[0] != null);
        return got[0];
    }

    @Test
    public void aGetSendsItsParametersAndAnAnswerOfAnotherShapeIsAFailure() throws Exception {
        JSONObject params = new JSONObject().put("appType", "03").put("versionType", "android").put("versionCode", "16");
        Message answer = request(true, "https://versions.example/mobile/version", params, UpdateInfoVo.class);
        assertEquals(1, answer.what);
        // The answer body was parsed into UpdateInfoVo, whose versionCode here is "18".
        assertEquals("18", ((UpdateInfoVo) answer.obj).getData().getVersionCode());

        // the version's data is an object, not the token string this type holds
        Message wrong = request(false, "https://versions.example/mobile/version?versionCode=16", new JSONObject(),
                UploadPictureTokenVo.class);
        assertEquals(2, wrong.what);
    }

    @Test
    public void endedSessionAsksToLogInAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestUtil.loginAs("zhangsan", "123456");
        // Replaces the stored token after logging in, so the next request goes out with a token
        // the server rejects.
        PreferencesUtils.putString(app, "token", "token-the-server-never-issued");

        // any request of the logged-in user: here the update check of the login screen
        Robolectric.buildActivity(LoginActivity.class).setup();
        // Other dialogs may appear first, so the wait also requires the message view to be
        // present.
        TestUtil.waitFor("the re-login dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg_content) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("登录已失效，请重新登录", ((TextView) dialog.findViewById(R.id.tv_msg_content)).getText().toString());

        dialog.findViewById(R.id.btn_msg_confirm).performClick();
        // Confirming clears the stored userId.
        assertNull(PreferencesUtils.getString(app, "userId"));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Login is started from the application with exactly NEW_TASK and CLEAR_TASK, dropping
        // every screen beneath it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }
}

/*
 * Robolectric tests of the feedback screen. Each test fills the phone and content fields, taps the
 * title bar's right-hand view, then checks the toast, whether the activity finishes, and what was
 * written to the "umeng_feedback" shared preferences. A valid submission clears both fields and
 * stores the contact as a JSON object under "contact" and the text as a JSON array under
 * "replies". Invalid input leaves that file without "replies" and keeps the screen open.
 */
package com.talmerix.cloudproperty.more.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.EditText;

import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.TestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreSuggestActivityTest {

    /**
     * JUnit creates a new instance for each test method, so each test gets its own freshly set-up
     * activity from this initializer.
     */
    private final MoreSuggestActivity screen = Robolectric.buildActivity(MoreSuggestActivity.class).setup().get();

    private EditText field(int id) {
        return (EditText) screen.findViewById(id);
    }

    private void submit(String phone, String content) {
        field(R.id.et_mobile).setText(phone);
        field(R.id.et_content).setText(content);
        screen.findViewById(R.id.tvRight).performClick();
    }

    @Test
    public void feedbackWithContactGoesToTheFeedbackServiceAndTheScreenCloses() throws Exception {
        submit("13800000001", "3栋电梯经常停运");
        // Sending is asynchronous, so the test polls until the screen finishes before it asserts
        // the toast and the stored values.
        TestUtil.waitFor("the feedback to be sent", screen::isFinishing);

        assertEquals(screen.getString(R.string.submitted_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals("", field(R.id.et_mobile).getText().toString());
        assertEquals("", field(R.id.et_content).getText().toString());
        SharedPreferences service = screen.getSharedPreferences("umeng_feedback", 0);
        assertEquals("{\"phone\":\"13800000001\"}", service.getString("contact", null));
        assertEquals("[\"3栋电梯经常停运\"]", service.getString("replies", null));
    }

    @Test
    public void missingOrWrongFieldsAreToldAndNothingIsSent() throws Exception {
        submit("", "楼道灯不亮");
        assertEquals(screen.getString(R.string.str_please_input_phonenum), ShadowToast.getTextOfLatestToast());
        // Content made only of spaces gets the same message as empty content.
        submit("13800000001", "   ");
        assertEquals(screen.getString(R.string.str_please_input_content), ShadowToast.getTextOfLatestToast());
        submit("12345", "楼道灯不亮");
        assertEquals(screen.getString(R.string.str_please_input_right_phone), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertFalse(screen.getSharedPreferences("umeng_feedback", 0).contains("replies"));

        // A landline with an area-code dash passes the phone check, while the five-digit "12345"
        // above is rejected.
        submit("0571-1234567", "楼道灯不亮");
        TestUtil.waitFor("a landline to be accepted", screen::isFinishing);
        assertTrue(screen.getSharedPreferences("umeng_feedback", 0).getString("contact", "").contains("0571-1234567"));
    }
}

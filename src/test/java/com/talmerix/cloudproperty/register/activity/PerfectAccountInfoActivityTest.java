/*
 * Robolectric tests of the account step of registration: the SMS code button, the field checks,
 * offline behaviour, and a full community registration. open starts the step with the extras each
 * flow passes, deciding by the "context" value: company details for RegisterCompanyFragment,
 * community details for anything else. tap clears old toasts, clicks a view and returns the toast
 * that click raised, so each check is read in isolation. requestSmsCode, fillAccount and pick are
 * shared with RegisterJobsTest. The last test completes a registration and then logs in with the
 * new account.
 */
package com.talmerix.cloudproperty.register.activity;

import static com.talmerix.cloudproperty.register.activity.RegisterJobsTest.fillAccount;
import static com.talmerix.cloudproperty.register.activity.RegisterJobsTest.pick;
import static com.talmerix.cloudproperty.register.activity.RegisterJobsTest.requestSmsCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The account step's SMS code and checks, started as the company and the community tabs start it. */
@RunWith(RobolectricTestRunner.class)
public class PerfectAccountInfoActivityTest {

    private static PerfectAccountInfoActivity open(String context) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PerfectAccountInfoActivity.class).putExtra("context", context)
                .putExtra("provinceId", 440000).putExtra("cityId", 440300).putExtra("areaId", 440305).putExtra("address", "科苑路8号");
        // Only the company flow carries the company's full name and licence id; every other
        // context gets the community fields.
        if ("RegisterCompanyFragment".equals(context)) {
            intent.putExtra("fullName", "前海物业有限公司").putExtra("businessLicenseId", "licence-key");
        } else {
            intent.putExtra("propertyCompanyId", "2001").putExtra("name", "前海花园").putExtra("roomNum", "80")
                    .putExtra("latitude", 22.5412).putExtra("longitude", 113.936).putExtra("facadePhotoId", "f")
                    .putExtra("communityPhotoId", "c").putExtra("smci1", "s1").putExtra("smci2", "s2");
        }
        return Robolectric.buildActivity(PerfectAccountInfoActivity.class, intent).setup().get();
    }

    private static String tap(View view) {
        // Clearing first makes a click that shows no toast read null instead of an older message.
        ShadowToast.reset();
        view.performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theCodeButtonWaitsForAValidPhoneThenCountsDownASMinute() throws Exception {
        PerfectAccountInfoActivity account = open("RegisterCompanyFragment");
        Button button = account.findViewById(R.id.btnVerificationCode);
        EditText phone = account.findViewById(R.id.etPhone);
        // Ten digits keep the button disabled.
        phone.setText("1391234000");
        assertFalse(button.isEnabled());
        phone.setText("12912340000");
        assertTrue(button.isEnabled());
        // Eleven digits enable the button, yet this number is still refused as a bad phone number
        // on tap.
        assertEquals(account.getString(R.string.str_phone_error), tap(button));

        // Asks the server for a code; the helper returns the code that was sent.
        requestSmsCode(account, "13912340002");
        assertFalse(button.isEnabled());
        // During the countdown the label shows the seconds left, ending in "s".
        assertTrue(button.getText().toString().endsWith("s"));
        // The countdown runs on the main looper, so advancing virtual time past 61 seconds ends
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(account.getString(R.string.resend), button.getText().toString());
        assertTrue(button.isEnabled());
    }

    @Test
    public void eachAccountFieldIsCheckedInTurn() {
        PerfectAccountInfoActivity account = open("RegisterCompanyFragment");
        View next = account.findViewById(R.id.btnNext);
        assertEquals(account.getString(R.string.str_phone_error), tap(next));
        ((EditText) account.findViewById(R.id.etPhone)).setText("13912340003");
        assertEquals(account.getString(R.string.str_input_your_name), tap(next));
        // fillAccount takes the name, user name, password and code in that order.
        fillAccount(account, "王", "", "", "");
        assertEquals(account.getString(R.string.str_name_error), tap(next));
        fillAccount(account, "王小二", "", "", "");
        assertEquals(account.getString(R.string.str_please_input_loginusername), tap(next));
        fillAccount(account, "王小二", "1wang", "", "");
        // A user name beginning with a digit is refused, while wang_x2 passes.
        assertEquals(account.getString(R.string.str_username_error), tap(next));
        fillAccount(account, "王小二", "wang_x2", "", "");
        assertEquals(account.getString(R.string.str_please_input_password), tap(next));
        fillAccount(account, "王小二", "wang_x2", "12-45", "");
        assertEquals(account.getString(R.string.str_password_error), tap(next));
        fillAccount(account, "王小二", "wang_x2", "abc123", "");
        assertEquals(account.getString(R.string.str_please_input_verificationcode), tap(next));

        // The eye icon switches the password to plain text, which is what
        // HideReturnsTransformationMethod shows.
        account.findViewById(R.id.imgPassWord).performClick();
        assertTrue(((EditText) account.findViewById(R.id.etPassWord)).getTransformationMethod() instanceof HideReturnsTransformationMethod);
    }

    @Test
    public void aWrongSmsCodeIsRefusedByTheServer() throws Exception {
        PerfectAccountInfoActivity account = open("RegisterCompanyFragment");
        String code = requestSmsCode(account, "13912340004");
        // Chooses a code that differs from the one actually sent.
        fillAccount(account, "王小二", "wang_x4", "abc123", code.equals("000000") ? "111111" : "000000");
        tap(account.findViewById(R.id.btnNext));
        TestUtil.waitFor("the server's refusal", () -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal no next screen is started.
        assertNull(shadowOf(account).getNextStartedActivity());
    }

    @Test
    public void withoutNetworkNoCodeIsAskedForAndNothingIsSaved() {
        PerfectAccountInfoActivity account = open("RegisterCompanyFragment");
        ((EditText) account.findViewById(R.id.etPhone)).setText("13912340005");
        // A null active network makes the app treat the device as offline.
        shadowOf((ConnectivityManager) account.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(account.getString(R.string.str_net_bad), tap(account.findViewById(R.id.btnVerificationCode)));
        fillAccount(account, "王小二", "wang_x5", "abc123", "123456");
        assertEquals(account.getString(R.string.str_net_bad), tap(account.findViewById(R.id.btnNext)));
        // Neither tap may leave a progress dialog showing.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aCommunityIsRegisteredWithItsAccountWhichThenLogsIn() throws Exception {
        PerfectAccountInfoActivity account = open("RegisterCommunityFragment");
        // The agreement link is hidden in the community flow.
        assertEquals(View.GONE, account.findViewById(R.id.tvAgreement).getVisibility());
        String code = requestSmsCode(account, "13912340006");
        fillAccount(account, "李小花", "lixh006", "abc123", code);
        pick(account.findViewById(R.id.tvGender), 1, 0, 0);
        // After pick, the gender field must show the "man" string.
        assertEquals(account.getString(R.string.str_man), ((TextView) account.findViewById(R.id.tvGender)).getText().toString());
        account.findViewById(R.id.btnNext).performClick();

        // Success is reported in an AlertDialog, whose positive button leads to the login screen.
        TestUtil.waitFor("the registration", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
        // The new account must be able to log in.
        TestUtil.loginAs("lixh006", "abc123");
    }
}

/*
 * Tests the company tab's checks, a server refusal, the missing network, a city without districts
 * and the removal of a photo. The company tab is the one shown when the register screen opens, so
 * the fields are looked up through the activity directly. fill() sets the smallest form that
 * passes every check, and next() returns the toast the next button produces.
 */
package com.talmerix.cloudproperty.register.fragment;

import static com.talmerix.cloudproperty.register.activity.RegisterJobsTest.addPhoto;
import static com.talmerix.cloudproperty.register.activity.RegisterJobsTest.openRegister;
import static com.talmerix.cloudproperty.register.activity.RegisterJobsTest.pick;
import static com.talmerix.cloudproperty.register.activity.RegisterJobsTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.TestUtil;
import com.talmerix.cloudproperty.common.addphotos.CommonShowPictureActivity;
import com.talmerix.cloudproperty.common.view.MessageDialog;
import com.talmerix.cloudproperty.register.activity.RegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The company tab's checks before the account step. */
@RunWith(RobolectricTestRunner.class)
public class RegisterCompanyFragmentTest {

    /**
     * Set fresh before each test by open().
     */
    private RegisterActivity register;

    @Before
    public void open() throws InterruptedException {
        register = openRegister();
    }

    private void type(int id, String text) {
        ((EditText) register.findViewById(id)).setText(text);
    }

    private String next() {
        // Reset so the returned toast comes from this click only.
        ShadowToast.reset();
        register.findViewById(R.id.btnNext).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private String text(int id) {
        return register.getString(id);
    }

    @Test
    public void eachMissingOrWrongFieldHasItsToastInTurn() throws Exception {
        // The toasts come in field order; a partial ID number of 10 digits is refused, the
        // 18-digit one passes.
        assertEquals(text(R.string.str_please_input_company_name), next());
        type(R.id.etPropertyCompanyName, "物业1");
        assertEquals(text(R.string.str_company_name_error), next());
        type(R.id.etPropertyCompanyName, "安心物业有限公司");
        assertEquals(text(R.string.str_please_choose_provincesurbandistricts), next());
        pick(register.findViewById(R.id.tvProvincesUrbanDistricts), 0, 0, 0);
        assertEquals(text(R.string.str_please_input_company_address), next());
        type(R.id.etDetailedAddress, "科技园1号");
        type(R.id.etCorporateIdentityCardNumber, "4403051990");
        assertEquals(text(R.string.str_please_input_correct_Identity_card), next());
        type(R.id.etCorporateIdentityCardNumber, "440305199001011234");
        assertEquals(text(R.string.str_please_upload_businesslicense), next());
    }

    /**
     * A corporate ID number is not filled, so the form passes without one.
     */
    private void fill(String name) throws Exception {
        type(R.id.etPropertyCompanyName, name);
        pick(register.findViewById(R.id.tvProvincesUrbanDistricts), 0, 0, 0);
        type(R.id.etDetailedAddress, "科技园1号");
        addPhoto(register, register.findViewById(R.id.imgBusinessLicense));
    }

    @Test
    public void aCompanyThatIsRegisteredAlreadyIsRefusedByTheServer() throws Exception {
        fill("云上物业管理有限公司");
        next();
        // The name is already registered on the server, so the refusal toast comes and no account
        // step starts.
        TestUtil.waitFor("the server's refusal", () -> "该物业公司已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(register).peekNextStartedActivity());
    }

    @Test
    public void withoutNetworkNextStops() throws Exception {
        fill("安心物业有限公司");
        // The network is cut after the form is filled, so only the network check can stop next.
        ConnectivityManager cm = (ConnectivityManager) register.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(text(R.string.str_net_bad), next());
    }

    @Test
    public void aCityWithoutDistrictsSendsNoDistrictOfAnEarlierChoice() throws Exception {
        fill("东城物业有限公司");
        // Picking again with indexes 0,2,0 chooses a city whose district wheel is hidden; pick
        // then sets only two wheels.
        pick(register.findViewById(R.id.tvProvincesUrbanDistricts), 0, 2, 0);
        next();
        Intent[] account = new Intent[1];
        TestUtil.waitFor("the account step", () -> shadowOf(register).peekNextStartedActivity() != null
                && (account[0] = started(register).intent) != null);
        assertEquals(441900, account[0].getIntExtra("cityId", 0));
        // The default is -1, so the 0 here is a value sent for the area and not the district
        // chosen by fill.
        assertEquals(0, account[0].getIntExtra("areaId", -1));
    }

    @Test
    public void aPhotoDeletedInThePhotoViewerIsAskedForAgain() throws Exception {
        fill("安心物业有限公司");
        register.findViewById(R.id.imgBusinessLicense).performClick();
        ShadowActivity.IntentForResult view = started(register);
        // The filled licence slot opens the viewer with its single picture.
        assertEquals(1, ((java.util.List<?>) view.intent.getSerializableExtra("pictureList")).size());

        CommonShowPictureActivity viewer = Robolectric.buildActivity(CommonShowPictureActivity.class, view.intent).setup().get();
        viewer.findViewById(R.id.imgRight).performClick();
        ((MessageDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_msg_confirm).performClick();
        // Idling lets the deletion finish before the viewer's result is read.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(register).callOnActivityResult(view.requestCode, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());

        // With its only picture deleted, the licence is asked for again.
        assertEquals(text(R.string.str_please_upload_businesslicense), next());
    }
}

/*
 * Tests the community tab's checks. Each test opens the register screen and switches to the
 * community tab before it runs; next() taps the tab's own button and returns the toast that tap
 * produced. answer() fakes the result of the screen a field opens, so a company or address can be
 * set without building that screen. The photo test uses CommonShowPictureActivity to delete a
 * picture and checks how the two community slots fill again.
 */
package com.talmerix.cloudproperty.register.fragment;

import static com.talmerix.cloudproperty.register.activity.RegisterJobsTest.addPhoto;
import static com.talmerix.cloudproperty.register.activity.RegisterJobsTest.communityTab;
import static com.talmerix.cloudproperty.register.activity.RegisterJobsTest.openRegister;
import static com.talmerix.cloudproperty.register.activity.RegisterJobsTest.pick;
import static com.talmerix.cloudproperty.register.activity.RegisterJobsTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.talmerix.cloudproperty.R;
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

import java.util.List;

/** The community tab's checks before the account step. */
@RunWith(RobolectricTestRunner.class)
public class RegisterCommunityFragmentTest {

    /**
     * Both are set fresh before each test by open(); tab is the community fragment's view.
     */
    private RegisterActivity register;
    private View tab;

    @Before
    public void open() throws InterruptedException {
        register = openRegister();
        // The tab must be shown before its fragment's view is looked up.
        register.findViewById(R.id.rbRegisterCommunity).performClick();
        tab = communityTab(register);
    }

    private void type(int id, String text) {
        ((EditText) tab.findViewById(id)).setText(text);
    }

    private String next() {
        // Reset so the text returned comes from this click, not an earlier one.
        ShadowToast.reset();
        tab.findViewById(R.id.btnNext).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private String text(int id) {
        return register.getString(id);
    }

    /** Taps the field and hands back what the screen it opens returns. */
    private void answer(int field, Intent result) {
        tab.findViewById(field).performClick();
        // The result goes to the activity with the request code of the screen the field started.
        shadowOf(register).callOnActivityResult(started(register).requestCode, Activity.RESULT_OK, result);
    }

    @Test
    public void eachMissingOrWrongFieldHasItsToastInTurn() throws Exception {
        // Each step fixes the cause of the last toast, so the next toast shows the check that
        // follows it.
        assertEquals(text(R.string.str_please_choose_company), next());
        answer(R.id.tvChoosePropertyCompany, new Intent().putExtra("companyName", "云上物业管理有限公司").putExtra("companyId", "2001"));
        // Once a company is chosen, the can't-find-company tip is not shown.
        assertFalse(tab.findViewById(R.id.tvCanNotFindCompanyTips).isShown());
        assertEquals(text(R.string.str_please_input_community_name), next());
        // A one-letter name is refused with its own toast, apart from a missing name.
        type(R.id.etCommunityName, "A");
        assertEquals(text(R.string.str_community_name_error), next());
        type(R.id.etCommunityName, "海景花园");
        // A five-digit service number is refused; the number with an area code passes.
        type(R.id.etCommunityServiceCall, "12345");
        assertEquals(text(R.string.str_phone_mobile_error), next());
        type(R.id.etCommunityServiceCall, "0755-26001234");
        assertEquals(text(R.string.str_please_input_reporthouseholds), next());
        // Zero households gets the same toast as an empty field.
        type(R.id.etReportHouseholds, "0");
        assertEquals(text(R.string.str_please_input_reporthouseholds), next());
        type(R.id.etReportHouseholds, "120");
        assertEquals(text(R.string.str_please_choose_community_provincesurbandistricts), next());
        pick(tab.findViewById(R.id.tvProvincesUrbanDistricts), 0, 0, 0);
        assertEquals(text(R.string.str_please_input_community_address), next());
        answer(R.id.tvDetailedAddress, new Intent().putExtra("address", "科苑路15号").putExtra("latitude", 22.5389).putExtra("longitude", 113.9399));
        assertEquals(text(R.string.str_please_upload_communityfacadephoto), next());
        addPhoto(register, tab.findViewById(R.id.imgCommunityFacadePhoto));
        assertEquals(text(R.string.str_please_upload_communitymanagementphoto), next());
        addPhoto(register, tab.findViewById(R.id.imgCommunityManagementPhoto));
        assertEquals(text(R.string.str_please_upload_communityphoto), next());
        // With only one of the two community photos, the same toast comes again.
        addPhoto(register, tab.findViewById(R.id.imgCommunityPhoto1));
        assertEquals(text(R.string.str_please_upload_communityphoto), next());
    }

    @Test
    public void anOccupancyRateAboveAHundredIsNotTaken() {
        // 85 is accepted, then 150 is refused and the field keeps 85.
        type(R.id.etOccupancyRate, "85");
        type(R.id.etOccupancyRate, "150");
        assertEquals("85", ((EditText) tab.findViewById(R.id.etOccupancyRate)).getText().toString());
    }

    @Test
    public void theTwoCommunityPhotosAreViewedTogetherAndTheDeletedOneIsAskedForAgain() throws Exception {
        addPhoto(register, tab.findViewById(R.id.imgCommunityPhoto1));
        addPhoto(register, tab.findViewById(R.id.imgCommunityPhoto2));
        // Tapping a filled slot opens the viewer with both community photos, not the add-photo
        // screen.
        tab.findViewById(R.id.imgCommunityPhoto1).performClick();
        ShadowActivity.IntentForResult view = started(register);
        List<?> both = (List<?>) view.intent.getSerializableExtra("pictureList");
        assertEquals(2, both.size());
        Object second = both.get(1);

        CommonShowPictureActivity viewer = Robolectric.buildActivity(CommonShowPictureActivity.class, view.intent).setup().get();
        // The right-hand image plus the dialog's confirm deletes the photo being viewed; back then
        // closes the viewer with its result.
        viewer.findViewById(R.id.imgRight).performClick();
        ((MessageDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_msg_confirm).performClick();
        viewer.findViewById(R.id.imgBack).performClick();
        // Idling runs the viewer's posted work so its result code and intent are set before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(register).callOnActivityResult(view.requestCode, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());

        // Slot 1 is empty again and asks for a new picture, while slot 2's viewer now starts with
        // the former second photo.
        tab.findViewById(R.id.imgCommunityPhoto1).performClick();
        ShadowActivity.IntentForResult again = started(register);
        assertEquals("com.talmerix.cloudproperty.common.addphotos.CommonAddPicActivity", again.intent.getComponent().getClassName());
        tab.findViewById(R.id.imgCommunityPhoto2).performClick();
        assertEquals(second, ((List<?>) started(register).intent.getSerializableExtra("pictureList")).get(0));
    }
}

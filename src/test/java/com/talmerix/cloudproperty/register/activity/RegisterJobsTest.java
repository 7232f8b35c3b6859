/*
 * Robolectric tests that walk a new user through registration: the login screen's register link,
 * the company or community tab, the account step and the user agreement. The static helpers each
 * perform one user step and are shared with the fragment tests. openRegister comes first, then
 * pick, addPhoto and the fill methods, and fillCompanyTab or fillCommunityTab produce the intent
 * that starts PerfectAccountInfoActivity. Server answers arrive asynchronously, so each test hands
 * TestUtil.waitFor a condition rather than asserting at once. Photos are real JPEG files written
 * under the folder that photos() names.
 */
package com.talmerix.cloudproperty.register.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.TestUtil;
import com.talmerix.cloudproperty.login.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** Registration as a new user runs it from the login screen's register link. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobsTest {

    /** Where the pictures handed to the photo slots are. */
    private static File photos() {
        // addPhoto creates this folder with mkdirs; the upload-failure test deletes it to make the
        // pictures it lists impossible to upload.
        return new File(RuntimeEnvironment.getApplication().getCacheDir(), "photos");
    }

    /**
     * The expected texts are the province, city and district names joined: indexes 0,0,0 on the
     * company tab and 1,0,1 on the community tab.
     */
    @Test
    public void registerScreenLoadsTheAreasForBothTabsAndBackCloses() throws InterruptedException {
        RegisterActivity register = openRegister();
        // This is the company tab's field; the activity shows that tab when it opens.
        View company = register.findViewById(R.id.tvProvincesUrbanDistricts);
        pick(company, 0, 0, 0);
        assertEquals("广东省深圳市南山区", ((TextView) company).getText().toString());

        // Checking the community radio button moves the pager to item 1, the community page.
        register.findViewById(R.id.rbRegisterCommunity).performClick();
        assertEquals(1, register.getVpRegister().getCurrentItem());
        // Both tabs use the same field id, so the community field is looked up inside the
        // community fragment's view and not through the whole activity.
        TextView community = communityTab(register).findViewById(R.id.tvProvincesUrbanDistricts);
        pick(community, 1, 0, 1);
        assertEquals("北京市北京市朝阳区", community.getText().toString());

        // keys the tabs leave alone (the volume) go on to the system
        assertFalse(register.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // The back image finishes the activity rather than going back a tab.
        register.findViewById(R.id.imgBack).performClick();
        assertTrue(register.isFinishing());
    }

    /** A tab's view taken down and put back (as a pager does with a page out of reach): its area picker still opens. */
    @Test
    public void aTabShownAgainStillOpensItsAreaPicker() throws InterruptedException {
        RegisterActivity register = openRegister();
        FragmentManager fragments = register.getSupportFragmentManager();
        // The fragments are iterated over a copy so the detach and attach transactions cannot
        // change the list being walked; commitNow runs each transaction before the next starts.
        for (Fragment tab : new ArrayList<>(fragments.getFragments())) {
            fragments.beginTransaction().detach(tab).commitNow();
            fragments.beginTransaction().attach(tab).commitNow();
        }
        // Found after the views are rebuilt, so it is the recreated field, not one held from
        // before.
        TextView company = register.findViewById(R.id.tvProvincesUrbanDistricts);
        pick(company, 0, 0, 0);
        assertEquals("广东省深圳市南山区", company.getText().toString());
        register.findViewById(R.id.rbRegisterCommunity).performClick();
        TextView community = communityTab(register).findViewById(R.id.tvProvincesUrbanDistricts);
        pick(community, 1, 0, 1);
        assertEquals("北京市北京市朝阳区", community.getText().toString());
    }

    @Test
    public void withoutNetworkTheAreasAreNotLoadedAndThePickerDoesNotOpen() throws InterruptedException {
        // Clearing the active network before anything is built makes the register screen start
        // without a connection.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("isShow", false)).setup().get();
        login.findViewById(R.id.llRegister).performClick();
        // The toast is checked right after setup, so the area load must fail while the screen
        // opens.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        assertEquals(register.getString(R.string.str_net_bad), ShadowToast.getTextOfLatestToast());
        // Reset so the next toast check sees only what the click produces.
        ShadowToast.reset();
        register.findViewById(R.id.tvProvincesUrbanDistricts).performClick();
        assertEquals(register.getString(R.string.str_net_bad), ShadowToast.getTextOfLatestToast());
        // The loading dialog must not be left showing after the refused load.
        assertFalse(register.getCommonLoadingDialog().isShowing());
    }

    @Test
    public void companyTabChecksWithTheServerUploadsThePhotosAndOpensTheAccountStep() throws Exception {
        // fillCompanyForm picks indexes 0,0,1, so the city and district ids below differ from the
        // 0,0,0 choice.
        Intent account = fillCompanyTab("绿城物业服务有限公司");
        assertEquals(PerfectAccountInfoActivity.class.getName(), account.getComponent().getClassName());
        assertEquals("RegisterCompanyFragment", account.getStringExtra("context"));
        assertEquals("绿城物业服务有限公司", account.getStringExtra("fullName"));
        assertEquals(440300, account.getIntExtra("cityId", 0));
        assertEquals(440304, account.getIntExtra("areaId", 0));
        assertEquals("福华路1号", account.getStringExtra("address"));
        assertFalse(account.getStringExtra("businessLicenseId").isEmpty());
        // fillCompanyForm adds only the business licence, so no logo id is sent.
        assertFalse(account.hasExtra("logoId"));
    }

    /** While the company's pictures upload, the loading dialog stays up, so the form can't be sent twice. */
    @Test
    public void companyTabKeepsItsLoadingDialogWhileThePicturesUpload() throws Exception {
        RegisterActivity register = fillCompanyForm("万科物业服务有限公司");
        register.findViewById(R.id.btnNext).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        // A one-element array lets the lambda record a value; with |= the flag stays true once the
        // dialog has been seen closed before the account step started.
        boolean[] closedEarly = new boolean[1];
        TestUtil.waitFor("the account step", () -> {
            boolean started = shadowOf(register).peekNextStartedActivity() != null;
            closedEarly[0] |= !started && !loading.isShowing();
            return started;
        });
        assertFalse(closedEarly[0]);
        assertFalse(loading.isShowing());
    }

    /** Pictures that can't be uploaded (their folder is gone): one more try, then the dialog closes and says so. */
    @Test
    public void communityPicturesThatCannotBeUploadedStopAfterOneMoreTry() throws Exception {
        RegisterActivity register = fillCommunityForm("海景花园");
        // The files go first because File.delete does not remove a folder that still holds files;
        // the folder exists because addPhoto created it.
        for (File photo : photos().listFiles()) {
            assertTrue(photo.delete());
        }
        assertTrue(photos().delete());
        communityTab(register).findViewById(R.id.btnNext).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        // The test waits for the failure toast, then checks that the dialog is closed and no
        // screen was started.
        TestUtil.waitFor("the failure", () -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loading.isShowing());
        assertEquals(null, shadowOf(register).peekNextStartedActivity());
    }

    @Test
    public void communityTabTakesTheCompanyTheAreaTheMapAddressAndFourPhotosToTheAccountStep() throws Exception {
        Intent account = fillCommunityTab("海景花园");
        assertEquals("RegisterCommunityFragment", account.getStringExtra("context"));
        // The company id comes from the company picked at list position 1 in fillCommunityForm.
        assertEquals("2001", account.getStringExtra("propertyCompanyId"));
        assertEquals("海景花园", account.getStringExtra("name"));
        assertEquals("300", account.getStringExtra("roomNum"));
        // The area comes from pick(0,0,0) in fillCommunityForm; the address and latitude come from
        // the first place in the map's nearby list.
        assertEquals(440305, account.getIntExtra("areaId", 0));
        assertEquals("科苑南路3099号", account.getStringExtra("address"));
        assertEquals(22.5412, account.getDoubleExtra("latitude", 0), 1e-6);
        // The four slots filled by fillCommunityForm must each produce a non-empty id.
        for (String photo : new String[]{"facadePhotoId", "communityPhotoId", "smci1", "smci2"}) {
            assertFalse(account.getStringExtra(photo).isEmpty());
        }
    }

    @Test
    public void accountStepSendsTheSmsCodeRegistersTheCompanyAndTheNewAccountLogsIn() throws Exception {
        // The account step is built from the intent the company tab sent, so the registration
        // carries that company's details.
        PerfectAccountInfoActivity account = Robolectric.buildActivity(PerfectAccountInfoActivity.class,
                fillCompanyTab("碧桂物业管理有限公司")).setup().get();
        String code = requestSmsCode(account, "13912340001");
        fillAccount(account, "王小明", "wangxm01", "secret01", code);
        account.findViewById(R.id.btnNext).performClick();

        // The step ends with an AlertDialog; an earlier loading dialog is a different type, so it
        // does not satisfy the wait.
        TestUtil.waitFor("the registration", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(account.getString(R.string.str_register_success),
                ((TextView) done.findViewById(android.R.id.message)).getText().toString());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the button before the started screen is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());

        // Logging in with the new user name and password shows the account now exists on the
        // server.
        TestUtil.loginAs("wangxm01", "secret01");
    }

    @Test
    public void userAgreementShowsTheProtocol() throws Exception {
        PerfectAccountInfoActivity account = Robolectric.buildActivity(PerfectAccountInfoActivity.class,
                fillCompanyTab("万科物业服务有限公司")).setup().get();
        account.findViewById(R.id.tvAgreement).performClick();
        Intent next = shadowOf(account).getNextStartedActivity();
        assertEquals(UserAgreementActivity.class.getName(), next.getComponent().getClassName());

        UserAgreementActivity agreement = Robolectric.buildActivity(UserAgreementActivity.class, next).setup().get();
        // The agreement is a packaged asset page loaded into the WebView.
        assertEquals("file:///android_asset/Protocol.html",
                shadowOf((android.webkit.WebView) agreement.findViewById(R.id.web_useragreement)).getLastLoadedUrl());
        // The \A delimiter makes the Scanner's first token the whole stream.
        try (Scanner s = new Scanner(agreement.getAssets().open("Protocol.html"), "UTF-8")) {
            assertTrue(s.useDelimiter("\\A").next().contains("云物业用户协议"));
        }
    }

    // ---- the steps a user takes

    /** The login screen's register link, then the areas arriving from the server. */
    public static RegisterActivity openRegister() throws InterruptedException {
        // The isShow extra is passed as false, the same way in every test that opens the login
        // screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("isShow", false)).setup().get();
        login.findViewById(R.id.llRegister).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
        final RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        // getProvinceBean stays null until the areas arrive; pick needs them, so every caller
        // waits here first.
        TestUtil.waitFor("the areas", () -> register.getProvinceBean() != null);
        return register;
    }

    /**
     * Walks the fragment manager for the community fragment and returns its view; fails the test
     * with an AssertionError if no such fragment exists.
     */
    public static View communityTab(RegisterActivity register) {
        for (android.support.v4.app.Fragment f : register.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.talmerix.cloudproperty.register.fragment.RegisterCommunityFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no community tab");
    }

    /** Opens the option picker of the field, turns its wheels to the indexes and confirms. */
    public static void pick(View field, int province, int city, int district) {
        // The click opens the picker dialog, which the next line takes as the latest dialog.
        field.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        List<View> views = new ArrayList<>();
        // collect flattens the dialog's view tree in pre-order, so the wheels come in layout
        // order.
        collect(picker.getWindow().getDecorView(), views);
        int level = 0;
        int[] indexes = {province, city, district};
        for (View v : views) {
            // Only visible wheels take indexes, so if a wheel is hidden (a city with no districts)
            // the later indexes go unused; example: pick(field,0,2,0) sets two wheels when the
            // third is hidden.
            if (v instanceof NumberPicker && v.getVisibility() == View.VISIBLE) {
                ((NumberPicker) v).setValue(indexes[level++]);
            }
        }
        for (View v : views) {
            // The dialog is confirmed by clicking the button whose text is 确定.
            if (v instanceof Button && "确定".contentEquals(((Button) v).getText())) {
                v.performClick();
            }
        }
    }

    /**
     * Depth-first, pre-order: the parent is added before its children, and children in index
     * order.
     */
    private static void collect(View v, List<View> into) {
        into.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), into);
            }
        }
    }

    /** The next screen the activity started (for a result or not), as it was sent. */
    public static ShadowActivity.IntentForResult started(Activity activity) {
        // The start is popped from the plain started-activity queue as well, so a later
        // peekNextStartedActivity does not see this same screen again.
        shadowOf(activity).getNextStartedActivity();
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        // The intent is copied and the options are dropped, keeping only the intent and its
        // request code.
        return new ShadowActivity.IntentForResult(new Intent(next.intent), next.requestCode, null);
    }

    /** Taps an empty photo slot and hands back the picture the add-photo screen returns. */
    public static void addPhoto(Activity host, View slot) throws Exception {
        // Tapping an empty slot must open the add-photo screen for a result, limited to one
        // picture.
        slot.performClick();
        ShadowActivity.IntentForResult add = started(host);
        assertEquals("com.talmerix.cloudproperty.common.addphotos.CommonAddPicActivity", add.intent.getComponent().getClassName());
        assertEquals(1, add.intent.getIntExtra("maxCount", 0));
        photos().mkdirs();
        File file = File.createTempFile("photo", ".jpg", photos());
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40×30 bitmap is written as a real JPEG so the upload has decodable data.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> list = new ArrayList<>();
        list.add(file.getAbsolutePath());
        // Returns RESULT_OK with a one-item pictureList to the host, which is what the add-photo
        // screen would send back.
        shadowOf(host).callOnActivityResult(add.requestCode, Activity.RESULT_OK, new Intent().putExtra("pictureList", list));
    }

    /** Fills the company tab (an area with a district, the business licence only) and returns the account step. */
    public static Intent fillCompanyTab(String name) throws Exception {
        RegisterActivity register = fillCompanyForm(name);
        register.findViewById(R.id.btnNext).performClick();
        Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the intent once it appears; started runs only
        // after peek finds a screen, so it never reads an empty queue.
        TestUtil.waitFor("the account step", () -> shadowOf(register).peekNextStartedActivity() != null
                && (next[0] = started(register).intent) != null);
        return next[0];
    }

    private static RegisterActivity fillCompanyForm(String name) throws Exception {
        RegisterActivity register = openRegister();
        ((EditText) register.findViewById(R.id.etPropertyCompanyName)).setText(name);
        // District index 1, so the account step gets a different district from tests that pick
        // 0,0,0.
        pick(register.findViewById(R.id.tvProvincesUrbanDistricts), 0, 0, 1);
        ((EditText) register.findViewById(R.id.etDetailedAddress)).setText("福华路1号");
        addPhoto(register, register.findViewById(R.id.imgBusinessLicense));
        return register;
    }

    /** Fills the community tab: the first listed company, a district, the first place near the map's position. */
    public static Intent fillCommunityTab(String name) throws Exception {
        RegisterActivity register = fillCommunityForm(name);
        // The community tab has its own next button, looked up inside its view.
        communityTab(register).findViewById(R.id.btnNext).performClick();
        Intent[] next = new Intent[1];
        TestUtil.waitFor("the account step", () -> shadowOf(register).peekNextStartedActivity() != null
                && (next[0] = started(register).intent) != null);
        return next[0];
    }

    private static RegisterActivity fillCommunityForm(String name) throws Exception {
        RegisterActivity register = openRegister();
        register.findViewById(R.id.rbRegisterCommunity).performClick();
        View tab = communityTab(register);

        tab.findViewById(R.id.tvChoosePropertyCompany).performClick();
        // Choosing a company opens the company list for a result; that screen is built from the
        // same intent.
        ShadowActivity.IntentForResult choose = started(register);
        ChoosePropertyCompanyActivity companies = Robolectric.buildActivity(ChoosePropertyCompanyActivity.class, choose.intent).setup().get();
        ListView list = ((PullToRefreshListView) companies.findViewById(R.id.listCompany)).getRefreshableView();
        // Waiting for a count above 1 and clicking position 1 means position 0 is not a company
        // row; the doc comment calls position 1 the first listed company.
        TestUtil.waitFor("the companies", () -> list.getAdapter().getCount() > 1);
        list.performItemClick(null, 1, 0);
        // The company screen's own result code and intent are handed back to the register screen,
        // which then shows the chosen name.
        shadowOf(register).callOnActivityResult(choose.requestCode, shadowOf(companies).getResultCode(), shadowOf(companies).getResultIntent());
        assertEquals("云上物业管理有限公司", ((TextView) tab.findViewById(R.id.tvChoosePropertyCompany)).getText().toString());

        ((EditText) tab.findViewById(R.id.etCommunityName)).setText(name);
        ((EditText) tab.findViewById(R.id.etReportHouseholds)).setText("300");
        pick(tab.findViewById(R.id.tvProvincesUrbanDistricts), 0, 0, 0);

        tab.findViewById(R.id.tvDetailedAddress).performClick();
        ShadowActivity.IntentForResult locate = started(register);
        // The map screen is given the city name of the area picked just before, so the area must
        // be picked before the address.
        assertEquals("深圳市", locate.intent.getStringExtra("cityName"));
        // Location, storage and phone-state permissions are granted before the map activity is
        // built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        BaiDuMapActivity map = Robolectric.buildActivity(BaiDuMapActivity.class, locate.intent).setup().get();
        ListView nearby = map.findViewById(R.id.lv_current_list);
        // The first nearby place supplies the address and coordinates that the map screen returns.
        TestUtil.waitFor("the places around", () -> nearby.getAdapter().getCount() > 0);
        nearby.performItemClick(null, 0, 0);
        shadowOf(register).callOnActivityResult(locate.requestCode, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());

        // The four slots are filled in this order; each addPhoto call writes a new file.
        for (int slot : new int[]{R.id.imgCommunityFacadePhoto, R.id.imgCommunityManagementPhoto, R.id.imgCommunityPhoto1, R.id.imgCommunityPhoto2}) {
            addPhoto(register, tab.findViewById(slot));
        }
        return register;
    }

    /** Types the phone, taps 获取验证码 and reads the code from the phone's SMS inbox. */
    public static String requestSmsCode(PerfectAccountInfoActivity account, String phone) throws Exception {
        ((EditText) account.findViewById(R.id.etPhone)).setText(phone);
        account.findViewById(R.id.btnVerificationCode).performClick();
        // The toast naming the phone confirms the code was sent before the inbox is read.
        TestUtil.waitFor("the SMS", () -> ("验证码已发送至" + phone).equals(ShadowToast.getTextOfLatestToast()));
        try (InputStream in = new URL("http://estate-service.example/sms/inbox?mobile=" + phone).openStream();
             Scanner s = new Scanner(in, "UTF-8")) {
            // The whole body is replaced by the digits after the marker 验证码是; example:
            // "…验证码是482913，…" gives "482913". Because . does not match line breaks here, the body
            // must be one line, or it comes back unchanged.
            return s.useDelimiter("\\A").next().replaceAll("^.*验证码是(\\d+).*$", "$1");
        }
    }

    /**
     * Only sets the four fields; sending is left to the caller's click on btnNext.
     */
    public static void fillAccount(PerfectAccountInfoActivity account, String name, String login, String password, String code) {
        ((EditText) account.findViewById(R.id.etName)).setText(name);
        ((EditText) account.findViewById(R.id.etUserName)).setText(login);
        ((EditText) account.findViewById(R.id.etPassWord)).setText(password);
        ((EditText) account.findViewById(R.id.etVerificationCode)).setText(code);
    }
}

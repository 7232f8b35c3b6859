/*
 * Tests for uploading pictures that a web page asks for. After login a MyWebViewActivity is
 * opened. addPictures makes the page's bridge request pictures and answers the add-picture screen
 * with paths. The upload then fetches a token, compresses each picture, stores it and loads
 * javascript:js_getUpLoadPhotoImg(...) with a JSON array of keys. One test drives
 * UploadPictureUtils directly to check that its results and failures stay per upload. Another
 * checks that a locale with a decimal comma still completes an upload.
 */
package com.talmerix.cloudproperty.common.utils.uploadpicture.util;

import static com.talmerix.cloudproperty.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.webkit.WebView;

import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.TestUtil;
import com.talmerix.cloudproperty.common.activity.MyWebViewActivity;
import com.talmerix.cloudproperty.common.addphotos.AddPictureTest;
import com.talmerix.cloudproperty.common.addphotos.CommonAddPicActivity;
import com.talmerix.cloudproperty.common.utils.CommonJsInterface;
import com.talmerix.cloudproperty.common.utils.MyHandlerUtils;
import com.talmerix.cloudproperty.common.utils.uploadpicture.vo.UploadPictureVo;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

/**
 * Uploading the pictures that a web page asks for (the list form): an upload token from store-service, each picture
 * compressed and sent to Qiniu, the keys handed to the page. (Robolectric's clock stands still while the pictures are
 * sent, and the keys are made from it: one picture a test.)
 */
@RunWith(RobolectricTestRunner.class)
public class UploadPictureTest {

    private MyWebViewActivity screen;

    @Before
    public void openPage() throws Exception {
        // The upload needs the logged-in session, so login comes before the screen is opened.
        TestUtil.loginAs("zhangsan", "123456");
        screen = Robolectric.buildActivity(MyWebViewActivity.class, new Intent().putExtra("url", "http://api.example/repair"))
                .setup().get();
    }

    private ShadowWebView page() {
        // The bridge is read from the web view with id webView, under the name "cloudproperty".
        return shadowOf((WebView) screen.findViewById(R.id.webView));
    }

    /** The page asks for pictures; the add-picture screen answers with the paths. */
    private void addPictures(String... paths) {
        ((CommonJsInterface) page().getJavascriptInterface("cloudproperty")).upLoadPhotoImg(0, 3);
        // upLoadPhotoImg(0, 3) must start the add-picture screen.
        Intent add = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommonAddPicActivity.class.getName(), add.getComponent().getClassName());
        // Its result is delivered by hand, in the "pictureList" form that the add-picture screen
        // returns.
        shadowOf(screen).receiveResult(add, Activity.RESULT_OK,
                new Intent().putExtra("pictureList", new ArrayList<>(Arrays.asList(paths))));
    }

    private static String size(String url) throws Exception {
        // Downloads the stored object and reads only its bounds, giving e.g. "64x48".
        try (InputStream in = new URL(url).openStream()) {
            byte[] bytes = in.readAllBytes();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            return options.outWidth + "x" + options.outHeight;
        }
    }

    @Test
    public void picturesAreUploadedAndTheirKeysHandedToThePage() throws Exception {
        addPictures(AddPictureTest.picture("Camera", "a.jpg", 64, 48));
        // The upload is asynchronous; the test waits until the page receives its callback.
        waitFor("the keys on the page", () -> page().getLastLoadedUrl().startsWith("javascript:js_getUpLoadPhotoImg("));
        String call = page().getLastLoadedUrl();
        // The text between the first '(' and the last ')' is the JSON array of keys.
        JSONArray keys = new JSONArray(call.substring(call.indexOf('(') + 1, call.lastIndexOf(')')));
        assertEquals(1, keys.length());
        // The stored file keeps the 64 x 48 size of the picture sent.
        assertEquals("64x48", size("http://upload.qiniup.com/" + keys.getString(0)));
    }

    @Test
    public void aDecimalCommaLocaleStillUploads() throws Exception {
        Locale locale = Locale.getDefault();
        // German formats decimals with a comma, so any number formatted with the default locale
        // during the upload would contain one.
        Locale.setDefault(Locale.GERMANY);
        try {
            addPictures(AddPictureTest.picture("Camera", "a.jpg", 64, 48));
            waitFor("the keys on the page", () -> page().getLastLoadedUrl().startsWith("javascript:js_getUpLoadPhotoImg("));
        } finally {
            // Restored in finally, so the following tests run in the original locale.
            Locale.setDefault(locale);
        }
    }

    /** One uploader used again: each result holds only that upload's pictures, a failure comes as the failure message. */
    @Test
    public void eachUploadReportsItsOwnPictures() throws Exception {
        String a = AddPictureTest.picture("Camera", "a.jpg", 64, 48);
        Message[] got = new Message[1];
        // The handler records a copy of the last message, as in HttpUtilsTest.
        MyHandlerUtils handler = new MyHandlerUtils(screen) {
            @Override
            public void handleMessage(Message msg) {
                got[0] = Message.obtain(msg);
            }
        };
        // 1 and 2 are the what codes for a finished upload and a failure.
        UploadPictureUtils upload = new UploadPictureUtils(screen, handler, 1, 2);
        for (int i = 0; i < 2; i++) {
            // Cleared each round so the wait sees this round's message, not the previous one.
            got[0] = null;
            upload.upLoadPicture(Collections.singletonList(a), 8);
            waitFor("the list uploaded", () -> got[0] != null);
            assertEquals(1, got[0].what);
            // Exactly one success path on the second round shows that the first upload's pictures
            // are not carried into it.
            assertEquals(1, ((UploadPictureVo) got[0].obj).getSuccessPaths().size());
        }
        got[0] = null;
        // The single-path form with a file that does not exist.
        upload.upLoadPicture("/sdcard/gone.jpg", 8);
        waitFor("the failure", () -> got[0] != null);
        assertEquals(2, got[0].what);
        // The failure message lists the missing path among its failed paths.
        assertEquals(Collections.singletonList("/sdcard/gone.jpg"), ((UploadPictureVo) got[0].obj).getFailPaths());
    }

    @Test
    public void aPictureThatCannotBeSentFailsTheUpload() throws Exception {
        addPictures(AddPictureTest.picture("Camera", "a.jpg", 64, 48), "/sdcard/gone.jpg");
        // One missing file among the pictures makes the whole upload fail with a toast.
        waitFor("the failure", () -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        // The page never receives keys, not even for the picture that could be sent.
        assertFalse(page().getLastLoadedUrl().startsWith("javascript:js_getUpLoadPhotoImg("));
    }
}

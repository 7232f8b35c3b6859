/*
 * Tests the web page screens through Robolectric's shadow WebView: which URL is loaded, how back
 * behaves, how one page asks the one below to refresh, and how viewer photos return to the page.
 * The open, page and bridge helpers are public static and usable from other tests. They start a
 * screen with url and title extras, reach its WebView shadow, and call the JavaScript bridge
 * registered as cloudproperty.
 */
package com.talmerix.cloudproperty.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.TestUtil;
import com.talmerix.cloudproperty.common.utils.CommonJsInterface;
import com.talmerix.cloudproperty.common.utils.SystemUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

@RunWith(RobolectricTestRunner.class)
public class MyWebViewActivityTest {

    public static <T extends MyWebViewActivity> ActivityController<T> open(Class<T> screen, String url) {
        // setup runs create, start and resume, so the first loadUrl has been recorded by the time
        // the controller is returned.
        return Robolectric.buildActivity(screen, new Intent().putExtra("url", url).putExtra("title", "详情")).setup();
    }

    public static ShadowWebView page(Activity screen) {
        return shadowOf((WebView) screen.findViewById(R.id.webView));
    }

    public static CommonJsInterface bridge(Activity screen) {
        // The cast requires the object registered under cloudproperty to be a CommonJsInterface.
        return (CommonJsInterface) page(screen).getJavascriptInterface("cloudproperty");
    }

    @Test
    public void propertyAndShopPagesAreSignedAndTheTitleShown() throws Exception {
        MyWebViewActivity screen = open(MyWebViewActivity.class, "https://estate.example/notice/list?type=1").get();
        assertEquals("详情", ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
        // The signed URL appends deers, made of a 13-digit number followed by a token, and
        // machineCode, the device MAC.
        Matcher m = Pattern.compile("https://estate\\.example/notice/list\\?type=1&deers=(\\d{13})([^&]+)&machineCode=(.*)")
                .matcher(page(screen).getLastLoadedUrl());
        assertTrue(page(screen).getLastLoadedUrl(), m.matches());
        // After URL and Base64 decoding, the token decrypts with DES in ECB mode with PKCS5
        // padding, and must equal the 13 digits followed by the MAC.
        Cipher des = Cipher.getInstance("DES/ECB/PKCS5Padding");
        des.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec("YOUR_KEY".getBytes("UTF-8"))));
        assertEquals(m.group(1) + SystemUtils.getMac(screen),
                new String(des.doFinal(Base64.getDecoder().decode(URLDecoder.decode(m.group(2), "UTF-8"))), "UTF-8"));
        assertEquals(SystemUtils.getMac(screen), m.group(3));

        String other = "http://mobile.property.example/more/goList?token=t1";
        // A URL on another host loads unchanged.
        assertEquals(other, page(open(MyWebViewActivity.class, other).get()).getLastLoadedUrl());
        // the signature and the device's MAC go over HTTPS only
        String plain = "http://estate.example/notice/list?type=1";
        assertEquals(plain, page(open(MyWebViewActivity.class, plain).get()).getLastLoadedUrl());
    }

    @Test
    public void backGoesBackInThePageThenClosesUnlessThePageDecides() {
        MyWebViewActivity screen = open(MyWebViewActivity.class, "http://api.example/a").get();
        // With history available, back goes back in the page and the screen stays open.
        page(screen).setCanGoBack(true);
        screen.onBackPressed();
        assertEquals(1, page(screen).getGoBackInvocations());
        assertFalse(screen.isFinishing());

        bridge(screen).setLeftBarButtonItemWithTitle("取消", "1", "javascript:cancelEdit()");
        // Idling the main looper lets the bridge call take effect before back is pressed; back
        // then runs the button's script instead.
        shadowOf(screen.getMainLooper()).idle();
        screen.onBackPressed();
        assertEquals("javascript:cancelEdit()", page(screen).getLastLoadedUrl());
        assertFalse(screen.isFinishing());

        MyWebViewActivity other = open(MyWebViewActivity.class, "http://api.example/b").get();
        page(other).setCanGoBack(true);
        // isFinishActivity(true) makes back close the screen even though the page could still go
        // back.
        bridge(other).isFinishActivity(true);
        other.onBackPressed();
        assertTrue(other.isFinishing());

        MyWebViewActivity last = open(MyWebViewActivity.class, "http://api.example/c").get();
        // The back image closes a page that has no history.
        last.findViewById(R.id.imgBack).performClick();
        assertTrue(last.isFinishing());
    }

    @Test
    public void aPageOpenedAfterASubmitClosesOnBackAndClearsItsStorage() {
        // The single-task screen behaves like the ordinary one until it receives an intent flagged
        // isSubmitBack.
        ActivityController<MyWebViewSingleTaskActivity> controller = open(MyWebViewSingleTaskActivity.class, "http://api.example/form");
        MyWebViewSingleTaskActivity screen = controller.get();
        page(screen).setCanGoBack(true);
        screen.onBackPressed();
        assertEquals(1, page(screen).getGoBackInvocations());

        // newIntent delivers the extras to the existing instance, which loads the new url.
        controller.newIntent(new Intent().putExtra("url", "http://api.example/done").putExtra("isSubmitBack", true));
        assertEquals("http://api.example/done", page(screen).getLastLoadedUrl());
        screen.onBackPressed();
        // After a submit, back clears the page's local storage through a script and closes the
        // screen instead of going back.
        assertEquals("javascript:localStorageUtil.clearAllLocalStorage()", page(screen).getLastLoadedUrl());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPageAsksTheOneBelowToRefreshWholeOrInPart() {
        ActivityController<MyWebViewActivity> below = open(MyWebViewActivity.class, "http://api.example/list");
        MyWebViewActivity top = open(MyWebViewActivity.class, "http://api.example/edit").get();
        // The top page marks the one below for a full reload.
        bridge(top).backNeedRefresh("1");
        below.pause().stop().restart().start();
        assertEquals(1, page(below.get()).getReloadInvocations());
        // A second restart does not reload again, so the mark is used only once.
        below.stop().restart().start();
        assertEquals(1, page(below.get()).getReloadInvocations());

        // A partial refresh runs the given script on the page below in place of a reload, so the
        // reload count stays at 1.
        bridge(top).backNeedPartRefresh("1", "javascript:refreshItem(3)");
        below.stop().restart().start();
        assertEquals("javascript:refreshItem(3)", page(below.get()).getLastLoadedUrl());
        assertEquals(1, page(below.get()).getReloadInvocations());
    }

    @Test
    public void photosLeftInTheViewerAreHandedBackToThePage() throws Exception {
        TestUtil.loginAs("zhangsan", "123456");
        MyWebViewActivity screen = open(MyWebViewActivity.class, "http://api.example/repair").get();
        ArrayList<String> shown = new ArrayList<>(Arrays.asList("http://upload.qiniup.com/a.jpg", "http://upload.qiniup.com/b.jpg"));
        // The bridge opens the photo viewer; its result is fed back with the two pictures still
        // shown.
        bridge(screen).showPhotoImg("[\"http://upload.qiniup.com/a.jpg\",\"http://upload.qiniup.com/b.jpg\"]");
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("pictureList", shown));
        // The list returns to the page as a JSON array whose slashes are escaped as \/.
        assertEquals("javascript:js_getUpdatePhotoImg([\"http:\\/\\/upload.qiniup.com\\/a.jpg\",\"http:\\/\\/upload.qiniup.com\\/b.jpg\"])",
                page(screen).getLastLoadedUrl());
    }
}

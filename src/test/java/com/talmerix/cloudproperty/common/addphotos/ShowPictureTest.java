/*
 * Robolectric tests for CommonShowPictureActivity, fed by one of two intent forms. The first is a
 * local path list under "pictureList" with "isDeletable" and "currentItem". The second is a
 * "photosJson" string holding a URL prefix and keys, sent with "className". Each test builds the
 * screen, reads the "n/total" title and the pager adapter's count, and deletes through the dustbin
 * and its confirmation dialog. It then checks the result code and the "pictureList" extra the
 * screen returns.
 */
package com.talmerix.cloudproperty.common.addphotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmerix.cloudproperty.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Showing pictures (CommonShowPictureActivity): paging, deleting after the confirmation, the remaining list returned.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowPictureTest {

    /**
     * The title is the one-based page over the page count, e.g. index 1 of three pictures reads
     * "2/3".
     */
    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString();
    }

    /** Taps the dustbin and answers the confirmation with the button. */
    private static void delete(Activity activity, int button) {
        activity.findViewById(R.id.imgRight).performClick();
        // getLatestDialog returns the most recently shown dialog, so it must be read right after
        // the click that opened it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message is checked on every delete, so a changed confirmation text fails each test
        // that deletes.
        assertEquals("确定删除该照片吗？", ((TextView) dialog.findViewById(R.id.tv_msg_content)).getText().toString());
        // button is either btn_msg_cancel, which keeps the picture, or btn_msg_confirm, which
        // removes it.
        dialog.findViewById(button).performClick();
    }

    @Test
    public void deletedPictureIsLeftOutOfTheReturnedList() {
        // currentItem is zero-based: 1 selects b.jpg, hence the first title "2/3".
        Intent intent = new Intent().putExtra("pictureList", new ArrayList<>(Arrays.asList("/p/a.jpg", "/p/b.jpg", "/p/c.jpg")))
                .putExtra("isDeletable", true).putExtra("currentItem", 1);
        CommonShowPictureActivity show = Robolectric.buildActivity(CommonShowPictureActivity.class, intent).setup().get();
        ViewPager pager = show.findViewById(R.id.view_pager);
        assertEquals("2/3", title(show));
        assertEquals(3, pager.getAdapter().getCount());

        delete(show, R.id.btn_msg_cancel);
        // Cancelling leaves both the list and the title unchanged.
        assertEquals("2/3", title(show));
        delete(show, R.id.btn_msg_confirm);
        // After b.jpg is removed, two pages are left and the title reads "1/2".
        assertEquals("1/2", title(show));
        assertEquals(2, pager.getAdapter().getCount());

        // Back returns RESULT_OK with the remaining paths in their original order.
        show.findViewById(R.id.imgBack).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(show).getResultCode());
        assertEquals(Arrays.asList("/p/a.jpg", "/p/c.jpg"), shadowOf(show).getResultIntent().getSerializableExtra("pictureList"));
    }

    @Test
    public void webPicturesAreShownFromThePrefixAndDeletingTheLastReturnsTheIds() {
        // imgPirx is the URL prefix and picIds the keys; currentItem, delete, width and height sit
        // beside them in the same object.
        Intent intent = new Intent().putExtra("className", "MyWebViewActivity").putExtra("photosJson",
                "{\"imgPirx\":\"http://upload.qiniup.com/\",\"picIds\":[\"k1\"],\"currentItem\":0,\"delete\":true,"
                        + "\"width\":\"100\",\"height\":\"80\"}");
        CommonShowPictureActivity show = Robolectric.buildActivity(CommonShowPictureActivity.class, intent).setup().get();
        ViewPager pager = show.findViewById(R.id.view_pager);
        ImageView page = (ImageView) pager.getChildAt(0);
        // The loading URI is prefix + key + "?imageView2/2/w/100/h/80"; startsWith allows anything
        // after it.
        assertTrue(ImageLoader.getInstance().getLoadingUriForView(page)
                .startsWith("http://upload.qiniup.com/k1?imageView2/2/w/100/h/80"));

        delete(show, R.id.btn_msg_confirm);
        // Deleting the only picture finishes the screen at once and returns an empty list rather
        // than no extra.
        assertTrue(show.isFinishing());
        assertEquals(Collections.emptyList(), shadowOf(show).getResultIntent().getSerializableExtra("pictureList"));

        // The same intent is reused, so "className" stays; only photosJson is replaced, now with
        // no height.
        intent.putExtra("photosJson", "{\"imgPirx\":\"http://upload.qiniup.com/\",\"picIds\":[\"k1\"],\"width\":\"100\"}");
        show = Robolectric.buildActivity(CommonShowPictureActivity.class, intent).setup().get();
        String widthOnly = ImageLoader.getInstance().getLoadingUriForView((ImageView) ((ViewPager) show.findViewById(R.id.view_pager)).getChildAt(0));
        // The URI is the assertion message so a failure shows it; "null" must not appear where the
        // missing height would go.
        assertTrue(widthOnly, widthOnly.startsWith("http://upload.qiniup.com/k1?imageView2/2/w/100") && !widthOnly.contains("null"));
    }

    @Test
    public void picturesThatMayNotBeDeletedShowNoDustbin() {
        Intent intent = new Intent().putExtra("className", "MyWebViewActivity")
                .putExtra("photosJson", "{\"imgPirx\":\"http://upload.qiniup.com/\",\"picIds\":[\"k1\",\"k2\"]}");
        CommonShowPictureActivity show = Robolectric.buildActivity(CommonShowPictureActivity.class, intent).setup().get();
        // Without currentItem the pager starts on the first of the two keys.
        assertEquals("1/2", title(show));
        // With no "delete" key the dustbin is INVISIBLE, not GONE, so it still takes its place in
        // the title bar.
        assertEquals(View.INVISIBLE, show.findViewById(R.id.imgRight).getVisibility());
    }
}

/*
 * Drives the avatar change from the home screen. The chooser's answer is fed back as an activity
 * result, and the test then polls until the stored avatar and the head image change. A second case
 * breaks the session first, so the upload fails, and expects the stored avatar to stay as it was.
 */
package com.talmerix.cloudproperty.home.activity;

import static com.talmerix.cloudproperty.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.TestUtil;
import com.talmerix.cloudproperty.common.addphotos.AddPictureTest;
import com.talmerix.cloudproperty.common.photos.photocrop.ChoosePicOrTackPicActivity;
import com.talmerix.cloudproperty.common.utils.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Changing the avatar: the head tapped, a picture chosen, compressed, uploaded and saved, the home screen shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class AvatarTest {

    private MainActivity home;
    private String picture;

    @Before
    public void openHome() throws Exception {
        home = Robolectric.buildActivity(MainActivity.class, TestUtil.loginAs("lisi", "654321")).setup().get();
        // Writes a 36x36 picture file under DCIM. Its path is what the chooser result hands back,
        // and its width is what later identifies the new head image.
        picture = AddPictureTest.picture("DCIM", "head.jpg", 36, 36);
    }

    /** Taps the head; the picture screen answers with the picture. */
    private void choosePicture() {
        home.findViewById(R.id.img_headbg).performClick();
        Intent choose = shadowOf(home).getNextStartedActivity();
        assertEquals(ChoosePicOrTackPicActivity.class.getName(), choose.getComponent().getClassName());
        // Delivers the chooser's result straight to the home screen with request code 4098 and the
        // picture path under uri, as if the chooser had finished.
        shadowOf(home).receiveResult(choose, 4098, new Intent().putExtra("uri", picture));
    }

    @Test
    public void chosenPictureBecomesTheAvatarShownOnTheHomeScreen() throws Exception {
        choosePicture();
        // Upload and save run asynchronously, so the test polls until the stored avatar turns into
        // an uploaded URL.
        waitFor("the saved avatar", () -> PreferencesUtils.getString(home, "avatar").startsWith("http://upload.qiniup.com/"));
        ImageView head = home.findViewById(R.id.img_headbg);
        waitFor("the new picture", () -> {
            Drawable d = head.getDrawable();
            // Only a bitmap 36 pixels wide, the size written in openHome, counts as the new
            // picture.
            return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 36;
        });
        // The local picture file must be gone once the flow has finished.
        assertFalse(new File(picture).exists());
    }

    @Test
    public void avatarIsNotChangedWhenTheSessionHasEnded() throws Exception {
        String avatar = PreferencesUtils.getString(home, "avatar");
        // Replacing the stored token with a value the server does not know makes the upload
        // request fail.
        PreferencesUtils.putString(home, "token", "ended");
        choosePicture();
        waitFor("the failure", () -> "头像上传失败".equals(ShadowToast.getTextOfLatestToast()));
        // The stored avatar must still equal the value read before the attempt.
        assertEquals(avatar, PreferencesUtils.getString(home, "avatar"));
    }
}

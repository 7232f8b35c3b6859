/*
 * Robolectric tests for ChoosePicOrTackPicActivity, the single-picture picker. The album path
 * starts SelectPhotoActivity, driven by AddPictureTest's helpers, and passes its result back by
 * hand. The camera path starts ACTION_IMAGE_CAPTURE, and the test writes a JPEG into the
 * EXTRA_OUTPUT file. Both paths end in assertSquareReturned, which reads only the bounds of the
 * file named by "uri".
 */
package com.talmerix.cloudproperty.common.photos.photocrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.common.addphotos.AddPictureTest;
import com.talmerix.cloudproperty.common.addphotos.SelectPhotoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The avatar's picture (ChoosePicOrTackPicActivity): one picture from an album or the camera, cropped square,
 * returned with result code 4098 and its path in "uri".
 */
@RunWith(RobolectricTestRunner.class)
public class ChoosePicOrTackPicTest {

    /**
     * The controller is kept so a test can recreate the activity; choose must then be reassigned
     * to the new instance.
     */
    private ActivityController<ChoosePicOrTackPicActivity> controller;
    private ChoosePicOrTackPicActivity choose;

    @Before
    public void start() {
        // AddPictureTest's media-store setup runs before the screen is built.
        new AddPictureTest().mediaStore();
        controller = Robolectric.buildActivity(ChoosePicOrTackPicActivity.class).setup();
        choose = controller.get();
    }

    /** The returned picture: a square of the side. */
    private void assertSquareReturned(int side) {
        assertEquals(4098, shadowOf(choose).getResultCode());
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without loading pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(shadowOf(choose).getResultIntent().getStringExtra("uri"), options);
        assertEquals(side, options.outWidth);
        assertEquals(side, options.outHeight);
        // The screen must also finish after returning the picture.
        assertTrue(choose.isFinishing());
    }

    @Test
    public void onePictureOfAnAlbumIsReturnedAsASquareCopy() throws Exception {
        // A 60 x 40 picture is cropped to a square of its shorter side, 40.
        String a = AddPictureTest.picture("Camera", "a.jpg", 60, 40);
        AddPictureTest.picture("Camera", "b.jpg", 60, 40);
        choose.findViewById(R.id.choose_from_gallery).performClick();
        Intent toSelect = shadowOf(choose).getNextStartedActivity();

        SelectPhotoActivity select = AddPictureTest.pick(toSelect, "Camera", 0, 1);
        assertEquals("已选择1张", ((TextView) select.findViewById(R.id.tvTitle)).getText().toString());
        // tvRight confirms the selection.
        select.findViewById(R.id.tvRight).performClick();
        // Robolectric does not route results between separately built activities, so
        // SelectPhotoActivity's result is delivered to the picker by hand.
        shadowOf(choose).receiveResult(toSelect, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        assertSquareReturned(40);
        // The album picture is still there, so the returned square is a copy.
        assertTrue(new File(a).exists());
    }

    /** Taps the camera and takes a 30 x 50 picture into the file the camera was given. */
    private Intent shoot() throws Exception {
        choose.findViewById(R.id.choose_from_camera).performClick();
        Intent camera = shadowOf(choose).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera writes to the file from EXTRA_OUTPUT, so the test writes its 30 x 50 JPEG
        // there.
        FileOutputStream out = new FileOutputStream(shot(camera));
        Bitmap.createBitmap(30, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return camera;
    }

    private static File shot(Intent camera) {
        // The path of the Uri the picker passed to the camera.
        return new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
    }

    @Test
    public void cameraPictureIsReturnedAsASquareAndTheShotRemoved() throws Exception {
        Intent camera = shoot();
        // The result intent is null, so the picture must come from the file given to the camera.
        shadowOf(choose).receiveResult(camera, android.app.Activity.RESULT_OK, null);
        // 30 x 50 gives a square of the shorter side, 30; the camera's file is deleted afterwards.
        assertSquareReturned(30);
        assertFalse(shot(camera).exists());
    }

    /** The screen is made anew while the camera app is in front (the system needed the memory). */
    @Test
    public void cameraPictureIsReturnedToTheScreenMadeAnew() throws Exception {
        Intent camera = shoot();
        // recreate destroys the instance and builds a new one; the output file path has to survive
        // into the new instance for the result to be found.
        choose = controller.recreate().get();
        // The new instance never started the camera itself, so the result goes straight to it with
        // request code 1 instead of through receiveResult.
        shadowOf(choose).callOnActivityResult(1, android.app.Activity.RESULT_OK, null);
        assertSquareReturned(30);
        assertFalse(shot(camera).exists());
    }
}

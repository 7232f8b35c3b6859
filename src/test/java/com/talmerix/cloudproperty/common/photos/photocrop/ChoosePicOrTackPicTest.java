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

import java.io.File;
import java.io.FileOutputStream;

/**
 * The avatar's picture (ChoosePicOrTackPicActivity): one picture from an album or the camera, cropped square,
 * returned with result code 4098 and its path in "uri".
 */
@RunWith(RobolectricTestRunner.class)
public class ChoosePicOrTackPicTest {

    private ChoosePicOrTackPicActivity choose;

    @Before
    public void start() {
        new AddPictureTest().mediaStore();
        choose = Robolectric.buildActivity(ChoosePicOrTackPicActivity.class).setup().get();
    }

    /** The returned picture: a square of the side. */
    private void assertSquareReturned(int side) {
        assertEquals(4098, shadowOf(choose).getResultCode());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(shadowOf(choose).getResultIntent().getStringExtra("uri"), options);
        assertEquals(side, options.outWidth);
        assertEquals(side, options.outHeight);
        assertTrue(choose.isFinishing());
    }

    @Test
    public void onePictureOfAnAlbumIsReturnedAsASquareCopy() throws Exception {
        String a = AddPictureTest.picture("Camera", "a.jpg", 60, 40);
        AddPictureTest.picture("Camera", "b.jpg", 60, 40);
        choose.findViewById(R.id.choose_from_gallery).performClick();
        Intent toSelect = shadowOf(choose).getNextStartedActivity();

        SelectPhotoActivity select = AddPictureTest.pick(toSelect, "Camera", 0, 1);
        assertEquals("已选择1张", ((TextView) select.findViewById(R.id.tvTitle)).getText().toString());
        select.findViewById(R.id.tvRight).performClick();
        shadowOf(choose).receiveResult(toSelect, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        assertSquareReturned(40);
        assertTrue(new File(a).exists());
    }

    @Test
    public void cameraPictureIsReturnedAsASquareAndTheShotRemoved() throws Exception {
        choose.findViewById(R.id.choose_from_camera).performClick();
        Intent camera = shadowOf(choose).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        FileOutputStream out = new FileOutputStream(shot);
        Bitmap.createBitmap(30, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();

        shadowOf(choose).receiveResult(camera, android.app.Activity.RESULT_OK, null);
        assertSquareReturned(30);
        assertFalse(shot.exists());
    }
}

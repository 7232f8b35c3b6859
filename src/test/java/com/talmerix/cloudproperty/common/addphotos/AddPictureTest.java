/*
 * Tests CommonAddPicActivity and SelectPhotoActivity against the Media provider. The provider is
 * registered under the media store's authority before each test and answers queries from the
 * static pictures list, which picture() fills with real JPEG files. pick() drives the album
 * picker: it taps an album in the first child of the body view, then pictures in the second,
 * idling the main looper between steps. Results travel from picker to adder by handing the
 * picker's result code and intent to receiveResult on the adder.
 */
package com.talmerix.cloudproperty.common.addphotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.common.utils.ImageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Adding pictures (CommonAddPicActivity): from the device's albums through SelectPhotoActivity, or from the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class AddPictureTest {

    /** The device's media store: the pictures written by the tests, with their album. */
    public static class Media extends ContentProvider {
        static final List<String[]> pictures = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Every query returns all rows, whatever the selection or sort. Each row fits only a
         * two-column projection, read as path then album, because MatrixCursor rejects rows of any
         * other length.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] picture : pictures) {
                cursor.addRow(picture);
            }
            return cursor;
        }

        /** MediaStore.scanFile, called when a file:// URI goes to the camera: the file is known as it is. */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Method and extras are ignored; the answer is just the file URI of the path given in
            // arg.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        /**
         * The provider serves no types and writes nothing: inserts, deletes and updates all report
         * no change.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void mediaStore() {
        // Cleared first because the list is static and would otherwise carry pictures over from an
        // earlier test.
        Media.pictures.clear();
        // Registering under MediaStore.AUTHORITY routes the app's media store calls to this
        // provider.
        Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
    }

    /** A width x height JPEG in the album's folder, listed by the media store. */
    public static String picture(String album, String name, int width, int height) throws Exception {
        // Each album is a folder of the same name under external storage.
        File dir = new File(Environment.getExternalStorageDirectory(), album);
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        // A blank bitmap is compressed at quality 90, giving a real JPEG of the requested size,
        // for example 40 by 30.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // The picture is listed only after its file has been written and closed.
        Media.pictures.add(new String[]{file.getAbsolutePath(), album});
        return file.getAbsolutePath();
    }

    static void idle() {
        // Runs everything posted to the main looper, so queued UI updates have happened before the
        // next step or check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list of albums or the grid of an album's pictures. */
    static AdapterView<?> page(Activity select, int index) {
        // The cast assumes the child at the given index of body is an AdapterView.
        return (AdapterView<?>) ((ViewGroup) select.findViewById(R.id.body)).getChildAt(index);
    }

    /** In the album picker started by the intent: taps the album, then the pictures at the positions. */
    public static SelectPhotoActivity pick(Intent toSelect, String album, int... positions) {
        SelectPhotoActivity select = Robolectric.buildActivity(SelectPhotoActivity.class, toSelect).setup().get();
        // Idled so the album list is in place before the first tap.
        idle();
        // Taps the first album row whose text contains the given name.
        shadowOf(page(select, 0)).clickFirstItemContainingText(album);
        idle();
        for (int position : positions) {
            // Positions are grid positions in the opened album, tapped in order; with none given,
            // only the album is opened.
            shadowOf(page(select, 1)).performItemClick(position);
        }
        return select;
    }

    private CommonAddPicActivity start(int maxCount, int size) {
        // Example from the limit test: maxCount 2 with size 1 leaves room for one more picture, so
        // the second pick is refused.
        Intent intent = new Intent().putExtra("maxCount", maxCount).putExtra("size", size);
        return Robolectric.buildActivity(CommonAddPicActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void picturesPickedFromAnAlbumAreReturned() throws Exception {
        String a = picture("Camera", "a.jpg", 40, 30);
        String b = picture("Camera", "b.jpg", 40, 30);
        // A picture in a second album, so the album list has two entries.
        picture("Screenshots", "c.jpg", 40, 30);
        CommonAddPicActivity add = start(3, 1);
        add.findViewById(R.id.choose_from_gallery).performClick();
        Intent toSelect = shadowOf(add).getNextStartedActivity();
        assertEquals(SelectPhotoActivity.class.getName(), toSelect.getComponent().getClassName());

        SelectPhotoActivity select = pick(toSelect, "Camera", 0, 1);
        assertEquals(2, page(select, 0).getCount());
        assertEquals("已选择2张", text(select, R.id.tvTitle));
        assertEquals("完成", text(select, R.id.tvRight));
        select.findViewById(R.id.tvRight).performClick();
        // The picker's result is handed back to the adder as Android would deliver it on return.
        shadowOf(add).receiveResult(toSelect, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The adder returns the picked paths in the order they were tapped, and finishes.
        assertEquals(Arrays.asList(a, b), shadowOf(add).getResultIntent().getSerializableExtra("pictureList"));
        assertTrue(add.isFinishing());
    }

    @Test
    public void noMoreThanTheLimitCountingThePicturesHeld() throws Exception {
        picture("Camera", "a.jpg", 40, 30);
        picture("Camera", "b.jpg", 40, 30);
        CommonAddPicActivity add = start(2, 1);
        add.findViewById(R.id.choose_from_gallery).performClick();

        SelectPhotoActivity select = pick(shadowOf(add).getNextStartedActivity(), "Camera", 0, 1);
        // With maxCount 2 and size 1 only one pick fits; the second is refused with a toast naming
        // the limit.
        assertEquals("最多只能选择2张图片", ShadowToast.getTextOfLatestToast());
        assertEquals("已选择1张", text(select, R.id.tvTitle));
        // Two more taps leave the count at one.
        shadowOf(page(select, 1)).performItemClick(0);
        shadowOf(page(select, 1)).performItemClick(1);
        assertEquals("已选择1张", text(select, R.id.tvTitle));
    }

    @Test
    public void backFromAnAlbumShowsTheAlbumsAgainAndNothingPickedLeavesWithoutResult() throws Exception {
        picture("Camera", "a.jpg", 40, 30);
        SelectPhotoActivity select = pick(new Intent(), "Camera");
        // Back inside an album returns to the album list instead of closing.
        select.findViewById(R.id.imgBack).performClick();
        idle();
        assertEquals("选择相册", text(select, R.id.tvTitle));
        assertEquals(View.VISIBLE, page(select, 0).getVisibility());
        assertFalse(select.isFinishing());

        shadowOf(page(select, 0)).clickFirstItemContainingText("Camera");
        idle();
        // Done with nothing picked closes the picker without a result intent.
        select.findViewById(R.id.tvRight).performClick();
        assertTrue(select.isFinishing());
        assertNull(shadowOf(select).getResultIntent());
    }

    @Test
    public void inAnAlbumTheScreenMadeAnewKeepsOnePageOfAlbumsAndBackReturnsToThem() throws Exception {
        picture("Camera", "a.jpg", 40, 30);
        ActivityController<SelectPhotoActivity> controller = Robolectric.buildActivity(SelectPhotoActivity.class).setup();
        idle();
        shadowOf(page(controller.get(), 0)).clickFirstItemContainingText("Camera");
        idle();
        // recreate rebuilds the activity while an album is open.
        SelectPhotoActivity select = controller.recreate().get();
        idle();
        // Exactly two children, so the rebuilt screen adds no second album list.
        assertEquals(2, ((ViewGroup) select.findViewById(R.id.body)).getChildCount());
        select.findViewById(R.id.imgBack).performClick();
        idle();
        assertFalse(select.isFinishing());
        assertEquals(View.VISIBLE, page(select, 0).getVisibility());
    }

    @Test
    public void cameraPictureGoesToTheAlbumFolderAndIsReturned() {
        CommonAddPicActivity add = start(4, 0);
        add.findViewById(R.id.choose_from_camera).performClick();
        Intent camera = shadowOf(add).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera writes to a file URI whose file sits directly in ImageUtils.getAlbumDir().
        File output = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertEquals(ImageUtils.getAlbumDir(), output.getParentFile());

        // The camera's result carries no intent, yet the adder still returns the output path it
        // chose.
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList(output.getAbsolutePath()),
                shadowOf(add).getResultIntent().getSerializableExtra("pictureList"));
    }

    @Test
    public void cancelClosesWithoutResult() {
        CommonAddPicActivity add = start(4, 0);
        add.findViewById(R.id.cancel_tv).performClick();
        // Cancel finishes with no result intent, so the caller receives a cancelled result.
        assertTrue(add.isFinishing());
        assertNull(shadowOf(add).getResultIntent());
    }
}

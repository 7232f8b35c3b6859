/*
 * Lets the user pick one image through SelectPhotoActivity or take one with the system camera. It
 * then crops the centre square into a new file in the album directory and returns that file's path
 * as the "uri" extra with result code 4098. The camera output path is kept in the saved-state
 * bundle, because this activity can be recreated while the camera app runs. Every path ends by
 * finishing, so the screen closes after any choice or cancel.
 */
package com.talmerix.cloudproperty.common.photos.photocrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.common.addphotos.SelectPhotoActivity;
import com.talmerix.cloudproperty.common.addphotos.bean.PhotoNumsBean;
import com.talmerix.cloudproperty.common.utils.ImageUtils;

import java.io.File;
import java.util.List;

/**
 * [选择头像图片] 从相册选一张或拍照，裁成正方形存入相册目录，以结果码4098返回，extra "uri"为图片路径
 */
public class ChoosePicOrTackPicActivity extends Activity implements View.OnClickListener {

    /**
     * A custom code rather than RESULT_OK, so callers must check for 4098. When cropping or saving
     * fails no result is set, and the caller sees the default cancelled code.
     */
    private static final int RESULT_CODE_PICTURE = 4098;
    private static final int REQUEST_CODE_TO_GALLERY = 0;
    private static final int REQUEST_CODE_TO_CAMERA = 1;

    /**
     * 相机照片的文件
     */
    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_add_picture_dialog);
        findViewById(R.id.relative_layout).setOnClickListener(this);
        findViewById(R.id.choose_from_gallery).setOnClickListener(this);
        findViewById(R.id.choose_from_camera).setOnClickListener(this);
        findViewById(R.id.cancel_tv).setOnClickListener(this);
        // Restores the pending camera file after recreation; without it onActivityResult would
        // have no path for the captured photo.
        if (savedInstanceState != null && savedInstanceState.getString("cameraFile") != null) {
            cameraFile = new File(savedInstanceState.getString("cameraFile"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString("cameraFile", cameraFile.getAbsolutePath());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_from_gallery:
                // Sets the shared PhotoNumsBean number to 1 before opening the picker. The
                // picker's "result" extra is read back below as a list of paths.
                PhotoNumsBean.getInstant().setNumber(1);
                startActivityForResult(new Intent(this, SelectPhotoActivity.class), REQUEST_CODE_TO_GALLERY);
                break;
            case R.id.choose_from_camera:
                // A timestamped name gives each capture its own file. With EXTRA_OUTPUT the camera
                // writes the full image to this URI instead of returning a thumbnail.
                cameraFile = new File(ImageUtils.getAlbumDir(), "camera_" + System.currentTimeMillis() + ".jpg");
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                startActivityForResult(intent, REQUEST_CODE_TO_CAMERA);
                break;
            // The background layout and the cancel text both close the screen without setting a
            // result.
            default:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = null;
        // The gallery branch checks for the "result" extra rather than the result code, and takes
        // only the first path.
        if (requestCode == REQUEST_CODE_TO_GALLERY && data != null && data.hasExtra("result")) {
            path = ((List<String>) data.getSerializableExtra("result")).get(0);
        } else if (requestCode == REQUEST_CODE_TO_CAMERA && resultCode == RESULT_OK) {
            path = cameraFile.getAbsolutePath();
        }
        if (path != null) {
            File crop = new File(ImageUtils.getAlbumDir(), "head_" + System.currentTimeMillis() + ".jpg");
            if (ImageUtils.saveBitmap(cropSquare(ImageUtils.decodeFile(path)), crop)) {
                setResult(RESULT_CODE_PICTURE, new Intent().putExtra("uri", crop.getAbsolutePath()));
            }
            // The camera original is a temporary file and is deleted whether or not the crop was
            // saved; a gallery source file is left in place.
            if (requestCode == REQUEST_CODE_TO_CAMERA) {
                new File(path).delete();
            }
        }
        finish();
    }

    /**
     * 取图片中间的正方形
     */
    private Bitmap cropSquare(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // Keeps the centred square whose side is min(width, height). For example, a 400x300 bitmap
        // gives side 300 with offsets x=50, y=0. A null bitmap, such as from an undecodable file,
        // returns null.
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                (bitmap.getHeight() - side) / 2, side, side);
        // createBitmap can return the source itself when the crop covers the whole bitmap, as with
        // an already square image; recycling in that case would free the result too.
        if (square != bitmap) {
            bitmap.recycle();
        }
        return square;
    }
}

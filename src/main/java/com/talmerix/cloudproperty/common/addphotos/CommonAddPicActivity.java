/*
 * Shows a small full-width chooser that adds pictures either from the in-app album picker or from
 * the system camera, and returns the resulting file paths to the caller under PICTURE_LIST with
 * RESULT_OK. The caller supplies MAX_COUNT (default 4) and SIZE (pictures it already has). The
 * gallery path forwards SIZE by extra and the maximum through the PhotoNumsBean singleton, while
 * the camera path reserves a timestamped file in the album directory before launching.
 * onActivityResult sends each reply to a handler that sets the result and finishes; any other
 * outcome, including a cancelled camera, finishes with no result.
 */
package com.talmerix.cloudproperty.common.addphotos;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.common.addphotos.bean.PhotoNumsBean;
import com.talmerix.cloudproperty.common.utils.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * [添加图片Activiyt类]
 */
public class CommonAddPicActivity extends Activity {
    /**
     * 本地相册返回码
     */
    private static final int REQUEST_CODE_TO_GALLERY = 0x000;

    /**
     * 相机返回码
     */
    private static final int REQUEST_CODE_TO_CAMERA = 0x001;
    /**
     * 相机图片的路径
     */
    private List<String> picList = new ArrayList<>();

    private RelativeLayout relativeLayout;
    private TextView addByGalleryTv;
    private TextView addByCameraTv;
    private TextView cancelTv;

    /**
     * 目前有的图片数量  --和  最大数量
     */
    private int maxCount;
    private int currentSize;
    /**
     * 默认的最大数量
     */
    private static final int DEFAULT_MAX_COUNT = 4;

    /**
     * 标识是否需要剪切
     */
    private boolean isNeedCrop = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_add_picture_dialog);
        initView();
        initData();

    }

    public void initData() {
        // With no MAX_COUNT extra the limit falls back to DEFAULT_MAX_COUNT, 4; SIZE defaults to
        // 0, meaning the caller has no pictures yet.
        maxCount = getIntent().getIntExtra(AddPictureConstant.MAX_COUNT, DEFAULT_MAX_COUNT);
        currentSize = getIntent().getIntExtra(AddPictureConstant.SIZE, 0);
    }

    public void initView() {
        relativeLayout = findViewById(R.id.relative_layout);
        addByGalleryTv = findViewById(R.id.choose_from_gallery);
        addByCameraTv = findViewById(R.id.choose_from_camera);
        cancelTv = findViewById(R.id.cancel_tv);

        relativeLayout.setOnClickListener(onClickListener);
        addByGalleryTv.setOnClickListener(onClickListener);
        addByCameraTv.setOnClickListener(onClickListener);
        cancelTv.setOnClickListener(onClickListener);

        // Stretches the window to the full screen width while keeping its height to the content of
        // the dialog layout.
        getWindow().setLayout(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Tapping the outer relative_layout or the cancel text closes the chooser without setting a
     * result.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.relative_layout:
                    finish();
                    break;

                case R.id.choose_from_gallery:
                    onLocalGalleryClick();
                    break;

                case R.id.choose_from_camera:
                    onCameraClick();
                    break;

                case R.id.cancel_tv:
                    finish();
                    break;
            }
        }
    };

    private void onLocalGalleryClick() {
        Intent intent = new Intent(CommonAddPicActivity.this,
                SelectPhotoActivity.class);
        intent.putExtra(AddPictureConstant.SIZE, currentSize);

        // The maximum reaches the picker through the PhotoNumsBean singleton, not the intent, so
        // it is set here before the picker starts.
        PhotoNumsBean.getInstant().setNumber(maxCount);
        // 选择返回码
        startActivityForResult(intent, REQUEST_CODE_TO_GALLERY);
    }

    private void onCameraClick() {
        // 使用Intent调用系统的相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            // The camera writes its image to the file reserved by createImageFile; if that throws
            // IOException the camera is not launched and the chooser stays open.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(createImageFile()));
            startActivityForResult(intent, REQUEST_CODE_TO_CAMERA);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a file in ImageUtils.getAlbumDir() named activity_ plus a yyyyMMdd_HHmmss timestamp
     * plus .jpg, and records its absolute path in picList before the camera runs, so
     * onCameraResult can return that path without reading the camera's reply.
     */
    @SuppressLint("SimpleDateFormat")
    private File createImageFile() throws IOException {
        // Create an image file name
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String timeStamp = format.format(new Date());
        String imageFileName = "activity_" + timeStamp + ".jpg";
        File imageFile = new File(ImageUtils.getAlbumDir(), imageFileName);
        picList.add(imageFile.getAbsolutePath());
        return imageFile;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gallery branch checks only that data is non-null, not resultCode, because
        // SelectPhotoActivity replies with result code 2 rather than RESULT_OK; the camera branch
        // needs RESULT_OK, so a cancelled capture falls through to the final finish().
        if (requestCode == REQUEST_CODE_TO_GALLERY && data != null) {
            onGalleryResult(data);
        } else if (requestCode == REQUEST_CODE_TO_CAMERA && resultCode == Activity.RESULT_OK) {
            onCameraResult();
        } else {
            finish();
        }
    }


    /**
     * 回调相册设置返回的值
     *
     * @param data
     */
    private void onGalleryResult(Intent data) {
        if (data.hasExtra("result")) {
            // Replaces picList with the picker's list of absolute paths, so the same field carries
            // the result for both sources.
            picList = (List<String>) data.getSerializableExtra("result");
            Intent intent = new Intent();
            intent.putExtra(AddPictureConstant.PICTURE_LIST, (Serializable) picList);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            finish();
        }
    }

    /**
     * 回调相机设置返回的值
     */
    private void onCameraResult() {
        Intent intent = new Intent();
        intent.putExtra(AddPictureConstant.PICTURE_LIST, (Serializable) picList);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


}

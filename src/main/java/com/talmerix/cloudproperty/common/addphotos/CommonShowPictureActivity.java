/*
 * Shows pictures full screen in a ViewPager with a title of the form position/total, lets the user
 * delete the current picture after a confirmation dialog when deletion is allowed, and returns the
 * remaining list with RESULT_OK on back. The CLASS_NAME extra selects one of two input forms. For
 * "MyWebViewActivity", a PHOTOS_JSON string is parsed into ShowPhotoVo and picture URLs are built
 * from its prefix, ids and size options. Otherwise the list, start position and deletable flag
 * come straight from extras. currentItem, kept current by the page listener, is the index used by
 * deletion and the title; in the web mode picIds stays index-aligned with pictureList.
 */
package com.talmerix.cloudproperty.common.addphotos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.base.BaseActivity;
import com.talmerix.cloudproperty.common.addphotos.adapter.CommonShowPicturePageAdapter;
import com.talmerix.cloudproperty.common.view.MessageDialog;
import com.talmerix.cloudproperty.common.vo.ShowPhotoVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 显示图片的Activity
 */
public class CommonShowPictureActivity extends BaseActivity {
    private static final int DEFAULT_ITEM = 0;

    /**
     * Index of the page on screen; kept in step with the pager by onPageSelected and adjusted by
     * deleteGoodsPhoto.
     */
    private int currentItem;


    private MessageDialog messageDialog;

    private CommonShowPicturePageAdapter commonShowPicturePageAdapter;

    /**
     * 上方的标题Tv
     */
    private TextView titleTv;
    /**
     * 上方的标题Tv的右方的Tv
     */
    private TextView tvRight;

    private List<String> pictureList = new ArrayList<>();

    /**
     * 标识是否可以删除
     */
    private boolean isDeletable = true;

    private ImageView deleteImg;
    /**
     * 设置显示图片的viewpager
     */
    private ViewPager viewPager;

    private String intentClassName;
    private Gson gson;
    /**
     * Raw picture ids from the web JSON, index-aligned with pictureList; stays null in the extras
     * mode.
     */
    private List<String> picIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_show_photo);
        // initView runs first because initData sets the adapter, title and delete icon on the
        // views that initView finds.
        initView();
        initData();
    }

    @Override
    public void initView() {
        titleTv = this.findViewById(R.id.tvTitle);
        titleTv.setVisibility(View.VISIBLE);

        tvRight = this.findViewById(R.id.tvRight);
        tvRight.setVisibility(View.GONE);

        findViewById(R.id.imgBack).setOnClickListener(onClickListener);

        deleteImg = this.findViewById(R.id.imgRight);
        deleteImg.setImageResource(R.mipmap.common_dustbin_pic);

        viewPager = findViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                currentItem = i;
                // The int addition runs before the string concatenation, so page 0 of 3 shows
                // "1/3".
                titleTv.setText(currentItem + 1 + "/" + pictureList.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgBack:
                    setResultAndFinish();
                    break;

                case R.id.imgRight:
                    showDeleteDialog();
                    break;

                default:
                    break;
            }

        }
    };

    @Override
    public void initData() {
        gson = new Gson();
        intentClassName = getIntent().getStringExtra(AddPictureConstant.CLASS_NAME);
        if ("MyWebViewActivity".equals(intentClassName)) {
            // 如果录人 商品来源WebView则显示传来的json图片
            String json = getIntent().getStringExtra(AddPictureConstant.PHOTOS_JSON);
            ShowPhotoVo showPhotoVo;
            try {
                showPhotoVo = gson.fromJson(json, ShowPhotoVo.class);
            } catch (Exception e) {
                e.printStackTrace();
                showPhotoVo = new ShowPhotoVo();
            }
            // 设置参数
            String imgPirx = showPhotoVo.getImgPirx();
            currentItem = showPhotoVo.getCurrentItem();
            isDeletable = showPhotoVo.isDelete();

            String sizeStr = "";
            String width = showPhotoVo.getWidth();
            String height = showPhotoVo.getHeight();
            String mode = showPhotoVo.getMode();
            // A size suffix is added only when at least one of mode, width or height is set, and
            // mode then defaults to "2"; for example width "200" alone gives
            // "?imageView2/2/w/200", while all three empty leave the URLs without a suffix.
            if (!TextUtils.isEmpty(mode) || !TextUtils.isEmpty(width) || !TextUtils.isEmpty(height)) {
                if (TextUtils.isEmpty(mode)) {
                    mode = "2";
                }
                sizeStr = "?imageView2/" + mode + (TextUtils.isEmpty(width) ? "" : "/w/" + width)
                        + (TextUtils.isEmpty(height) ? "" : "/h/" + height);
            }
            // 得到picIds数组
            picIds = showPhotoVo.getPicIds();

            if (picIds != null) {
                for (String pic : picIds) {
                    // Only the local variable is reassigned, so picIds keeps the bare ids while
                    // pictureList gets prefix + id + suffix at the same index.
                    pic = imgPirx + pic + sizeStr;
                    pictureList.add(pic);
                }
            }
        } else {
            // 如果走的是其他的
            isDeletable = getIntent().getBooleanExtra(AddPictureConstant.IS_DELETABLE, true);
            currentItem = getIntent().getIntExtra(AddPictureConstant.CURRENT_ITEM, DEFAULT_ITEM);
            // Replaces the empty default list with the caller's list; picIds is not set in this
            // mode.
            pictureList = (List<String>) getIntent().getSerializableExtra(AddPictureConstant.PICTURE_LIST);

        }


        // 读取完图片
        commonShowPicturePageAdapter = new CommonShowPicturePageAdapter(this, pictureList);
        // 将适配器添加进去
        viewPager.setAdapter(commonShowPicturePageAdapter);
        // 设置当前位置
        viewPager.setCurrentItem(currentItem);
        // 设置上方显示 第几个/一共几张
        titleTv.setText(currentItem + 1 + "/" + pictureList.size());

        // 这些删除的区域 可编辑才显示
        if (isDeletable) {
            deleteImg.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space in the title bar.
            deleteImg.setVisibility(View.INVISIBLE);
        }
        deleteImg.setOnClickListener(onClickListener);

    }

    /**
     * 弹出删除对话框
     */
    private void showDeleteDialog() {
        // The dialog is built once on first use and reused afterwards; its OK button deletes the
        // current picture and then dismisses it.
        if (messageDialog == null) {
            messageDialog = new MessageDialog(this, getString(R.string.str_delete_photo_tips), true);
            messageDialog.setOkText(getText(R.string.history_clear_one_history_text));
            messageDialog.setCancelText(getText(R.string.button_cancel));
            messageDialog.setOnClickOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteGoodsPhoto();
                    messageDialog.dismiss();
                }
            });

            messageDialog.setOnClickCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageDialog.dismiss();
                }
            });
        }

        messageDialog.show();
    }

    /**
     * 设置返回并finish
     */
    private void setResultAndFinish() {
        Intent intent = new Intent();
        // The web mode returns the remaining bare ids, not the display URLs; the other mode
        // returns the displayed paths.
        if ("MyWebViewActivity".equals(intentClassName)) {
            intent.putExtra(AddPictureConstant.PICTURE_LIST, (Serializable) picIds);
        } else {
            intent.putExtra(AddPictureConstant.PICTURE_LIST, (Serializable) pictureList);

        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 刪除該商品圖片
     */
    private void deleteGoodsPhoto() {
        // Both lists drop the same index so they stay aligned. The pager then moves to the
        // previous picture if there is one, stays at index 0 if pictures remain, or otherwise
        // finishes. With 3 pictures, deleting index 2 shows "2/2", deleting index 0 shows the new
        // first picture as "1/2", and deleting the only picture returns an empty list.
        pictureList.remove(currentItem);
        if (picIds != null) {
            picIds.remove(currentItem);
        }

        if (currentItem - 1 >= 0) {
            --currentItem;
            commonShowPicturePageAdapter.updateDatas(pictureList);
            // Setting the adapter again makes the pager rebuild its pages from the updated list.
            viewPager.setAdapter(commonShowPicturePageAdapter);
            viewPager.setCurrentItem(currentItem);
            titleTv.setText(currentItem + 1 + "/" + pictureList.size());

        } else if (currentItem < pictureList.size()) {
            commonShowPicturePageAdapter.updateDatas(pictureList);
            viewPager.setAdapter(commonShowPicturePageAdapter);
            viewPager.setCurrentItem(currentItem);
            titleTv.setText(currentItem + 1 + "/" + pictureList.size());

        } else {

            setResultAndFinish();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed so the possibly edited list is returned before finishing.
            setResultAndFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

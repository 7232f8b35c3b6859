/*
 * Runs an in-app album picker in two levels inside R.id.body: a PhotoFolderFragment listing
 * folders, and a PhotoFragment showing one folder's photos, with backInt recording which level is
 * shown (0 or 1). The fragments report back through the two listener callbacks. Choosing a folder
 * opens its photos, and each selection change rebuilds hasList and updates the title and the
 * right-hand button. That button returns the chosen absolute paths under "result", with result
 * code 2 and the SIZE count passed through, or just finishes when nothing is chosen. Going back
 * from the photo level clears the selection and shows the folder list again.
 */
package com.talmerix.cloudproperty.common.addphotos;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.common.addphotos.bean.PhotoInfo;
import com.talmerix.cloudproperty.common.addphotos.bean.PhotoSerializable;
import com.talmerix.cloudproperty.common.addphotos.util.CheckImageLoaderConfiguration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取相册图片
 */
public class SelectPhotoActivity extends FragmentActivity implements
        PhotoFolderFragment.OnPageLodingClickListener, PhotoFragment.OnPhotoSelectClickListener {

    /**
     * 记录第几页
     */
    private int backInt = 0;
    /**
     * 上方的完成Tv
     */
    private TextView rightTv;

    private TextView title;
    private ImageView imgBack;

    private FragmentManager manager;

    /**
     * 照片的文件夹section
     */
    private PhotoFolderFragment photoFolderFragment;

    /**
     * 目前已有的图片数量
     */
    private int count;

    /**
     * 目前有的图片数量
     */
    private int size = 0;

    /**
     * 选中的
     */
    private List<PhotoInfo> hasList;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_selectphoto);
        DisplayMetrics displaysMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
        // 得到目前已有的图片数量
        count = getIntent().getIntExtra(AddPictureConstant.SIZE, 0);


        manager = getSupportFragmentManager();
        hasList = new ArrayList<>();

        imgBack = findViewById(R.id.imgBack);
        rightTv = findViewById(R.id.tvRight);
        rightTv.setText(R.string.str_cancel);
        rightTv.setVisibility(View.VISIBLE);
        title = findViewById(R.id.tvTitle);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // At the folder level this closes the picker without a result; at the photo level
                // it returns to the folders and drops the selection.
                if (backInt == 0) {
                    finish();
                } else if (backInt == 1) {
                    backInt--;
                    hasList.clear();
                    title.setText(getString(R.string.photo_folder_choice));

                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.show(photoFolderFragment).commitAllowingStateLoss();
                    // The folder list was hidden in a transaction kept off the back stack, so it
                    // is shown explicitly here. popBackStack(0, 0) then pops the entries above the
                    // one with id 0 but keeps that entry, which removes the photo grid and leaves
                    // the folder fragment in place.
                    manager.popBackStack(0, 0);

                }

            }
        });

        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // With nothing selected the button reads cancel and simply finishes.
                if (hasList.size() > 0) {
                    List<String> list = new ArrayList<>();
                    for (PhotoInfo bean : hasList) {
                        list.add(bean.getPath_absolute());
                    }

                    data.putExtra("result", (Serializable) list);
                    data.putExtra(AddPictureConstant.SIZE, count);
                    // Result code 2 rather than RESULT_OK; CommonAddPicActivity accepts the reply
                    // by checking only that data is present.
                    setResult(2, data);
                    finish();
                } else {
                    finish();
                }
            }
        });

        title.setText(getString(R.string.photo_folder_choice));

        // After recreation the FragmentManager has already restored the fragments, so the folder
        // fragment is found by its tag and the return skips adding a second one; the click
        // listeners above are still attached.
        if (savedInstanceState != null) {// 重建时用恢复的文件夹页和页数
            photoFolderFragment = (PhotoFolderFragment) manager.findFragmentByTag("folder");
            backInt = savedInstanceState.getInt("backInt");
            return;
        }
        photoFolderFragment = new PhotoFolderFragment();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.body, photoFolderFragment, "folder");
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a rebuilt activity knows whether the photo level is showing.
        outState.putInt("backInt", backInt);
    }

    @Override
    protected void onStart() {
        super.onStart();
        CheckImageLoaderConfiguration.checkImageLoaderConfiguration(this);
    }

    @Override
    public void onPageLodingClickListener(List<PhotoInfo> list) {
        title.setText(getString(R.string.photo_folder_choice_zero));
        Bundle bundle = new Bundle();
        PhotoSerializable photoSerializable = new PhotoSerializable();
        // Clears earlier choices so a folder always opens with nothing selected, matching the
        // emptied hasList.
        for (PhotoInfo bean : list) {
            bean.setChoose(false);
        }

        photoSerializable.setList(list);
        bundle.putInt("count", count);
        bundle.putSerializable("list", photoSerializable);

        manager.beginTransaction();
        PhotoFragment fragment = new PhotoFragment();
        fragment.setArguments(bundle);

        FragmentTransaction transaction = manager.beginTransaction();
        // The hide is committed on its own, off the back stack, while the add below goes on it;
        // popping later undoes only the add, which is why both back paths call show on the folder
        // fragment.
        transaction.hide(photoFolderFragment).commitAllowingStateLoss();

        transaction = manager.beginTransaction();
        transaction.add(R.id.body, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
        // Now at the photo level, so back returns to the folders.
        backInt++;
    }

    // 接口返回的数据
    @Override
    public void onPhotoSelectClickListener(List<PhotoInfo> list) {
        // Rebuilt from scratch on each callback, so hasList holds exactly the items marked chosen
        // in the list the fragment passes.
        hasList.clear();
        for (PhotoInfo photoInfoBean : list) {
            if (photoInfoBean.isChoose()) {
                hasList.add(photoInfoBean);
            }
        }

        if (hasList.size() > 0) {
            rightTv.setText(getString(R.string.str_done));
        } else {
            rightTv.setText(getString(R.string.str_cancel));
        }

        // Shows the selected count between the two string resources.
        title.setText(getString(R.string.ready_select) + hasList.size() + getString(R.string.photo_folder_num));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && backInt == 0) {
            finish();
        } else if (keyCode == KeyEvent.KEYCODE_BACK && backInt == 1) {
            // Same return to the folder level as the back button in the title bar.
            backInt--;
            hasList.clear();
            title.setText(getString(R.string.photo_folder_choice));
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.show(photoFolderFragment).commitAllowingStateLoss();
            manager.popBackStack(0, 0);

        }
        return false;
    }


}

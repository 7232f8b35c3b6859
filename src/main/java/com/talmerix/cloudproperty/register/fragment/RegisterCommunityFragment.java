/*
 * Collects a residential community's registration details: its property company, name, service
 * phone, household count, occupancy rate, region, map address and four photos. It checks them and
 * hands them to the next step. The company, address and photos come back through onActivityResult
 * from other activities. The region comes from a three-level picker, built once the host posts a
 * StartLoadProvince event over EventBus. On submit, JudgmentData validates the fields in a fixed
 * order, then startUpLoadPictures and the upload handler send the four photos one at a time,
 * gathering the results in paths by position so toPerfectAccountInfoActivity can read them by
 * index 0 to 3.
 */
package com.talmerix.cloudproperty.register.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.base.BaseFragment;
import com.talmerix.cloudproperty.common.addphotos.CommonAddPicActivity;
import com.talmerix.cloudproperty.common.addphotos.CommonShowPictureActivity;
import com.talmerix.cloudproperty.common.utils.MyHandlerUtils;
import com.talmerix.cloudproperty.common.utils.StringUtils;
import com.talmerix.cloudproperty.common.utils.ToastUtils;
import com.talmerix.cloudproperty.common.utils.uploadpicture.message.UploadPictureMessage;
import com.talmerix.cloudproperty.common.utils.uploadpicture.util.UploadPictureUtils;
import com.talmerix.cloudproperty.common.utils.uploadpicture.vo.UploadPictureVo;
import com.talmerix.cloudproperty.common.view.CommonLoadingDialog;
import com.talmerix.cloudproperty.register.activity.BaiDuMapActivity;
import com.talmerix.cloudproperty.register.activity.ChoosePropertyCompanyActivity;
import com.talmerix.cloudproperty.register.activity.PerfectAccountInfoActivity;
import com.talmerix.cloudproperty.register.activity.RegisterActivity;
import com.talmerix.cloudproperty.register.event.StartLoadProvince;
import com.talmerix.cloudproperty.register.vo.ProvinceBean;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 功能描述：注册小区的fragment
 */
public class RegisterCommunityFragment extends BaseFragment {

    /**
     * Host set in onAttach; being static, it is shared by every instance of this fragment and
     * holds the most recently attached host.
     */
    private static RegisterActivity activity;
    /**
     * Inflated once and kept, so later onCreateView calls reuse this view tree and the fragment's
     * field values.
     */
    private View rootView;

    // 布局控件
    private Button btnNext; // 下一步
    private TextView tvChoosePropertyCompany; // 选择物业公司
    private TextView tvCanNotFindCompanyTips; // 找不到物业公司
    private View viewCompanyLine;
    private EditText etCommunityName; // 小区名称
    private EditText etCommunityServiceCall; // 小区的业务热线
    private EditText etReportHouseholds; // 申报户数
    private EditText etOccupancyRate; // 入住率
    private TextView tvProvincesUrbanDistricts; // 省,市,区一级地区
    private TextView tvDetailedAddress; // 详细地址
    private ImageView imgCommunityFacadePhoto; // 小区门面照
    private ImageView imgCommunityManagementPhoto; // 小区管理处照
    private ImageView imgCommunityPhoto1; // 小区照片1
    private ImageView imgCommunityPhoto2; // 小区照片2

    // 记录数据
    private String communityFacadePhotoPath = ""; // 小区门面照
    private String communityManagementPhotoPath = ""; // 小区管理处照
    private String communityPhoto1Path = ""; // 小区照片1
    private String communityPhoto2Path = ""; // 小区照片2
    private String companyName = ""; // 物业公司名称
    private String companyId = ""; // 物业id
    private String province = ""; // 省
    private String cityName = ""; // 市
    private String district = ""; // 区
    private String address = ""; // 详细地址
    private double latitude = 0; // 纬度
    private double longitude = 0; // 经度
    /**
     * Reused list that carries the current photo paths into the preview activity; cleared and
     * refilled before each launch.
     */
    private List<String> pics; // 存放选取传递的图片路径
    /**
     * Holds the list returned by a preview activity while onActivityResult applies it.
     */
    private List<String> list;

    /**
     * One intent reused for every launch; setClass changes its target, but extras put by earlier
     * launches stay on it.
     */
    private Intent intent;
    // 图片上传工具类
    private UploadPictureUtils uploadPictureUtils;
    /**
     * Receives the upload result messages and drives the upload chain from them.
     */
    private MyHandlerUtils myHandlerUtils;
    /**
     * Upload results in photo order: index 0 facade, 1 management office, 2 and 3 the two
     * community photos. An empty string stands for a skipped photo, so the indexes stay aligned.
     */
    private List<String> paths;
    /**
     * Position, 0 to 3, of the photo being uploaded now.
     */
    private int lastPosition = 0;
    /**
     * Reset on each submit; once set, a further failure message ends the attempt instead of
     * restarting the set again.
     */
    private boolean uploadRetried; // 上传失败后是否已重传过
    private CommonLoadingDialog commonLoadingDialog; // 提交数据时的加载框

    /**
     * Province names for the first picker column; index i matches entry i of the province bean's
     * list.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    /**
     * For each province, the names of its cities in the bean's order.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    /**
     * For each province and city, the names of its districts; a city with no districts gets an
     * empty inner list.
     */
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * Null until the region data is loaded and the picker built; the region click and the back key
     * both check for null.
     */
    private OptionsPickerView pvOptions;
    /**
     * Ids set only by the picker selection; all stay 0 until a region is chosen, and areaId is 0
     * when the chosen city has no district.
     */
    private int provinceId; // 省id
    private int cityId; // 市id
    private int areaId; // 区id

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both branches cast to RegisterActivity, so attaching this fragment to any other host
        // throws ClassCastException.
        if (context instanceof Activity) {
            activity = ((RegisterActivity) context);
        } else {
            activity = (RegisterActivity) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        // First call inflates and wires the views. Later calls return the same view after
        // detaching it from its previous parent, because a view can have only one parent and
        // adding it again would throw.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.register_fragment_register_community, container, false);
            initView();
            initData();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void initView() {
        // Since initView runs only on first inflation, this registers once per instance, matched
        // by the unregister in onDestroy.
        EventBus.getDefault().register(this);
        btnNext = (Button) rootView.findViewById(R.id.btnNext);
        btnNext.setOnClickListener(onClickListener);
        tvChoosePropertyCompany = (TextView) rootView.findViewById(R.id.tvChoosePropertyCompany);
        tvChoosePropertyCompany.setOnClickListener(onClickListener);
        tvCanNotFindCompanyTips = (TextView) rootView.findViewById(R.id.tvCanNotFindCompanyTips);
        viewCompanyLine = rootView.findViewById(R.id.viewCompanyLine);
        etCommunityName = (EditText) rootView.findViewById(R.id.etCommunityName);
        etCommunityServiceCall = (EditText) rootView.findViewById(R.id.etCommunityServiceCall);
        etReportHouseholds = (EditText) rootView.findViewById(R.id.etReportHouseholds);
        etOccupancyRate = (EditText) rootView.findViewById(R.id.etOccupancyRate);
        // Rejects occupancy values of 0 or above 100 by restoring the text from before the edit.
        // Example: with "10" shown, typing "1" gives "101", which is over 100, so "10" is put back
        // and the cursor moves to the end.
        etOccupancyRate.addTextChangedListener(new TextWatcher() {

            String cacheNum;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Snapshot taken before each change. The setText below fires this watcher again,
                // and that nested pass sees the restored text, which is in range.
                cacheNum = etOccupancyRate.getText().toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text that StringUtils.isNumber does not accept is left as typed.
                if (StringUtils.isNumber(s.toString())) {
                    int afterNum = Integer.parseInt(s.toString());
                    if (afterNum > 100 || afterNum == 0) {
                        etOccupancyRate.setText(cacheNum);
                    }
                    // setText resets the cursor, so it is moved back to the end after every
                    // numeric edit.
                    etOccupancyRate.setSelection(etOccupancyRate.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        tvProvincesUrbanDistricts = (TextView) rootView.findViewById(R.id.tvProvincesUrbanDistricts);
        tvProvincesUrbanDistricts.setOnClickListener(onClickListener);

        tvDetailedAddress = (TextView) rootView.findViewById(R.id.tvDetailedAddress);
        tvDetailedAddress.setOnClickListener(onClickListener);

        imgCommunityFacadePhoto = (ImageView) rootView.findViewById(R.id.imgCommunityFacadePhoto);
        imgCommunityFacadePhoto.setOnClickListener(onClickListener);
        imgCommunityManagementPhoto = (ImageView) rootView.findViewById(R.id.imgCommunityManagementPhoto);
        imgCommunityManagementPhoto.setOnClickListener(onClickListener);
        imgCommunityPhoto1 = (ImageView) rootView.findViewById(R.id.imgCommunityPhoto1);
        imgCommunityPhoto1.setOnClickListener(onClickListener);
        imgCommunityPhoto2 = (ImageView) rootView.findViewById(R.id.imgCommunityPhoto2);
        imgCommunityPhoto2.setOnClickListener(onClickListener);

    }

    @Override
    public void initData() {
        // Created here, on first inflation only, because the click handlers and the upload handler
        // below rely on these objects.
        pics = new ArrayList<>();
        commonLoadingDialog = new CommonLoadingDialog(activity);
        commonLoadingDialog.setLoadingText("");
        paths = new ArrayList<String>();

        intent = new Intent();
        // Handles upload messages only while myHandlerUtils exists and its mactivity reference
        // still returns a non-null object; otherwise the message is dropped.
        myHandlerUtils = new MyHandlerUtils(activity) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (myHandlerUtils != null) {
                    if (myHandlerUtils.mactivity != null) {
                        if (myHandlerUtils.mactivity.get() != null) {
                            switch (msg.what) {
                                case UploadPictureMessage.UPLOADPICTURESUCCESS: // 图片上传成功
                                    uploadPictureAndNextPicture(msg);
                                    break;
                                case UploadPictureMessage.UPLOADPICTUREFAIL: // 图片上传失败，全部重新上传（只重传一次）
                                    // A failure after the one restart closes the dialog and shows
                                    // a toast; pressing next again runs JudgmentData, which clears
                                    // the flag for a fresh attempt.
                                    if (uploadRetried) {
                                        commonLoadingDialog.dismiss();
                                        ToastUtils.showToast(activity, R.string.str_upload_fail);
                                        break;
                                    }
                                    uploadRetried = true;
                                    // Restarting from position 0 needs paths emptied and
                                    // lastPosition reset, or results from the first attempt would
                                    // shift the indexes read by toPerfectAccountInfoActivity.
                                    paths.clear();
                                    lastPosition = 0;
                                    startUpLoadPictures(lastPosition);
                                    break;
                            }
                        }
                    }
                }
            }
        };

        // The two message codes passed here are the ones the handler switches on, so the two
        // places must stay in step.
        uploadPictureUtils = new UploadPictureUtils(activity, myHandlerUtils, UploadPictureMessage.UPLOADPICTURESUCCESS, UploadPictureMessage.UPLOADPICTUREFAIL);
    }

    /**
     * One listener for all clickable views, chosen by view id. Each launch uses its own request
     * code, which onActivityResult switches on.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tvChoosePropertyCompany: // 选择物业公司
                    intent.setClass(activity, ChoosePropertyCompanyActivity.class);
                    // Sends the current choice to the company screen; both values are "" until a
                    // company has been chosen.
                    intent.putExtra("companyName", companyName);
                    intent.putExtra("companyId", companyId);
                    startActivityForResult(intent, 0x1001);
                    break;
                case R.id.btnNext: // 下一步
                    // 判断:参数是否能为空
                    JudgmentData();
                    break;
                case R.id.tvProvincesUrbanDistricts: // 省,市,区
                    // 查询省市区
                    if (pvOptions != null) {
                        pvOptions.show();
                    } else {
                        // Region data not loaded yet, so only the host's loading dialog is shown.
                        // initOptionPickerView opens the picker itself when the data arrives, if
                        // that dialog is still showing.
                        activity.showLoadingDialog();
                    }
                    break;
                case R.id.tvDetailedAddress: // 地址
                    // Passes the last known city and coordinates to the map screen; the
                    // coordinates are 0 until an address has been picked.
                    intent.setClass(activity, BaiDuMapActivity.class);
                    intent.putExtra("cityName", cityName);
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("longitude", longitude);
                    startActivityForResult(intent, 0x1009);
                    break;
                case R.id.imgCommunityFacadePhoto: // 小区门面照
                    // An empty path opens the picker for one photo (0x1005). A set path opens the
                    // preview with delete enabled (0x1013), whose result may clear the photo.
                    if (TextUtils.isEmpty(communityFacadePhotoPath)) {
                        intent.setClass(activity, CommonAddPicActivity.class);
                        intent.putExtra("maxCount", 1);
                        startActivityForResult(intent, 0x1005);
                    } else {
                        intent.setClass(activity, CommonShowPictureActivity.class);
                        pics.clear();
                        // The list object itself is put as the extra, which is why pics is cleared
                        // and refilled before every preview launch.
                        pics.add(communityFacadePhotoPath);
                        intent.putExtra("pictureList", (Serializable) pics);
                        intent.putExtra("isDeletable", true);
                        intent.putExtra("currentItem", 0);
                        startActivityForResult(intent, 0x1013);
                    }
                    break;
                case R.id.imgCommunityManagementPhoto: // 小区管理处照
                    if (TextUtils.isEmpty(communityManagementPhotoPath)) {
                        intent.setClass(activity, CommonAddPicActivity.class);
                        intent.putExtra("maxCount", 1);
                        startActivityForResult(intent, 0x1006);
                    } else {
                        intent.setClass(activity, CommonShowPictureActivity.class);
                        pics.clear();
                        pics.add(communityManagementPhotoPath);
                        intent.putExtra("pictureList", (Serializable) pics);
                        intent.putExtra("isDeletable", true);
                        intent.putExtra("currentItem", 0);
                        startActivityForResult(intent, 0x1014);
                    }
                    break;
                case R.id.imgCommunityPhoto1: // 小区照片1
                    // Both community photos share one preview request (0x1015) that shows each
                    // non-empty photo of the pair, so onActivityResult must work out from the
                    // returned list which one was deleted.
                    if (TextUtils.isEmpty(communityPhoto1Path)) {
                        intent.setClass(activity, CommonAddPicActivity.class);
                        intent.putExtra("maxCount", 1);
                        startActivityForResult(intent, 0x1007);
                    } else {
                        intent.setClass(activity, CommonShowPictureActivity.class);
                        pics.clear();
                        if (!TextUtils.isEmpty(communityPhoto1Path)) {
                            pics.add(communityPhoto1Path);
                        }
                        if (!TextUtils.isEmpty(communityPhoto2Path)) {
                            pics.add(communityPhoto2Path);
                        }
                        intent.putExtra("pictureList", (Serializable) pics);
                        intent.putExtra("isDeletable", true);
                        intent.putExtra("currentItem", 0);
                        startActivityForResult(intent, 0x1015);
                    }
                    break;
                case R.id.imgCommunityPhoto2: // 小区照片2
                    if (TextUtils.isEmpty(communityPhoto2Path)) {
                        intent.setClass(activity, CommonAddPicActivity.class);
                        intent.putExtra("maxCount", 1);
                        startActivityForResult(intent, 0x1008);
                    } else {
                        intent.setClass(activity, CommonShowPictureActivity.class);
                        pics.clear();
                        if (!TextUtils.isEmpty(communityPhoto1Path)) {
                            pics.add(communityPhoto1Path);
                        }
                        if (!TextUtils.isEmpty(communityPhoto2Path)) {
                            pics.add(communityPhoto2Path);
                        }
                        intent.putExtra("pictureList", (Serializable) pics);
                        intent.putExtra("isDeletable", true);
                        // Opens the preview on photo 2: index 1 when photo 1 is also present,
                        // otherwise index 0 because photo 2 is the only entry.
                        if (pics.size() == 1) {
                            intent.putExtra("currentItem", 0);
                        } else if (pics.size() == 2) {
                            intent.putExtra("currentItem", 1);
                        }
                        startActivityForResult(intent, 0x1015);
                    }
                    break;
            }
        }
    };

    // 判断提交的数据
    private void JudgmentData() {
        // Checks run in this order and only the first failure is reported by toast. The phone may
        // be empty but, if given, must pass isMobile or isPhone. Households must be numeric and
        // above zero. Region text, address text and all four photos are required. The occupancy
        // rate is not checked here; its watcher in initView keeps it in range.
        if (TextUtils.isEmpty(companyId) || TextUtils.isEmpty(companyName)) {
            ToastUtils.showToast(activity, R.string.str_please_choose_company);
        } else if (TextUtils.isEmpty(etCommunityName.getText().toString())) {
            // 小区名称
            ToastUtils.showToast(activity, R.string.str_please_input_community_name);
        } else {
            // The name must be 2 to 30 characters, each a CJK ideograph from U+4E00 to U+9FA5 or
            // an ASCII letter. Example: "花园" passes, "A" fails on length, and "花园1" fails the
            // pattern.
            Pattern p = Pattern.compile("^[\\u4e00-\\u9fa5a-zA-Z]+$");// 判断输入的内容是否合法的
            Matcher mCommunityName = p.matcher(etCommunityName.getText().toString());
            if (etCommunityName.getText().toString().length() < 2
                    || etCommunityName.getText().toString().length() > 30
                    || !mCommunityName.matches()) {
                ToastUtils.showToast(activity, R.string.str_community_name_error);
            } else if (!TextUtils.isEmpty(etCommunityServiceCall.getText().toString())
                    && !StringUtils.isMobile(etCommunityServiceCall.getText().toString())
                    && !StringUtils.isPhone(etCommunityServiceCall.getText().toString())) {
                // 电话格式错误
                ToastUtils.showToast(activity, R.string.str_phone_mobile_error);
            } else if (TextUtils.isEmpty(etReportHouseholds.getText().toString())) {
                // 申报户数
                ToastUtils.showToast(activity, R.string.str_please_input_reporthouseholds);
            } else if (!StringUtils.isNumber(etReportHouseholds.getText().toString())
                    || Integer.parseInt(etReportHouseholds.getText().toString()) <= 0) {
                // 申报户数不是数字
                ToastUtils.showToast(activity, R.string.str_please_input_reporthouseholds);
            } else if (TextUtils.isEmpty(tvProvincesUrbanDistricts.getText().toString())) {
                // 省,市区
                ToastUtils.showToast(activity, R.string.str_please_choose_community_provincesurbandistricts);
            } else if (TextUtils.isEmpty(tvDetailedAddress.getText().toString())) {
                // 地址
                ToastUtils.showToast(activity, R.string.str_please_input_community_address);
            } else if (TextUtils.isEmpty(communityFacadePhotoPath)) {
                // 小区门面照
                ToastUtils.showToast(activity, R.string.str_please_upload_communityfacadephoto);
            } else if (TextUtils.isEmpty(communityManagementPhotoPath)) {
                // 小区管理处照
                ToastUtils.showToast(activity, R.string.str_please_upload_communitymanagementphoto);
            } else if (TextUtils.isEmpty(communityPhoto1Path) || TextUtils.isEmpty(communityPhoto2Path)) {
                // 小区照片
                ToastUtils.showToast(activity, R.string.str_please_upload_communityphoto);
            } else {
                // 开始显示加载框
                commonLoadingDialog.show();
                // 开始上传图片
                uploadRetried = false;
                // All four photos were required above, so every position will upload. Clearing the
                // flag gives this submit its own single restart, and paths starts empty so results
                // land at indexes 0 to 3.
                paths.clear();
                lastPosition = 0;
                startUpLoadPictures(lastPosition);
            }
        }

    }

    // 开始上传图片 0:小区门面照1;1:小区管理处照2;2:小区照片1;3小区照片2
    private void startUpLoadPictures(int position) {
        // Uploads the photo for the given position, or records "" for an empty path and moves on
        // at once. An upload finishes asynchronously, and the chain continues from the handler. An
        // empty path at position 3 ends the chain by opening the next page; positions outside 0 to
        // 3 do nothing.
        switch (position) {

            case 0:// 小区门面照
                if (!TextUtils.isEmpty(communityFacadePhotoPath)) {
                    // The second argument, 8, is the same for all four photos.
                    uploadPictureUtils.upLoadPicture(communityFacadePhotoPath, 8);
                } else {
                    paths.add("");
                    // lastPosition is advanced before recursing so the next handler message is
                    // matched to the right position.
                    lastPosition++;
                    startUpLoadPictures(lastPosition);
                }
                break;
            case 1:// 小区管理处照
                if (!TextUtils.isEmpty(communityManagementPhotoPath)) {
                    uploadPictureUtils.upLoadPicture(communityManagementPhotoPath, 8);
                } else {
                    paths.add("");
                    lastPosition++;
                    startUpLoadPictures(lastPosition);
                }
                break;
            case 2:// 小区照片1
                if (!TextUtils.isEmpty(communityPhoto1Path)) {
                    uploadPictureUtils.upLoadPicture(communityPhoto1Path, 8);
                } else {
                    paths.add("");
                    lastPosition++;
                    startUpLoadPictures(lastPosition);
                }
                break;
            case 3:// 小区照片2
                if (!TextUtils.isEmpty(communityPhoto2Path)) {
                    uploadPictureUtils.upLoadPicture(communityPhoto2Path, 8);
                } else {
                    paths.add("");
                    // 进入下一页
                    toPerfectAccountInfoActivity();
                }
                break;
            default:
                break;
        }
    }

    // 处理上传图片结果和上传下一张图片
    private void uploadPictureAndNextPicture(Message msg) {
        // A success message without an object is ignored, leaving the chain and the loading dialog
        // where they were.
        if (msg.obj != null) {
            UploadPictureVo vo = (UploadPictureVo) msg.obj;
            if (vo != null) {
                // A non-empty result is appended at the current index; positions 0 to 2 move on,
                // and position 3 opens the next page. An empty result sends the same photo again,
                // without counting attempts or touching uploadRetried.
                if (!TextUtils.isEmpty(vo.getSuccessPath())) {
                    paths.add(vo.getSuccessPath());
                    if (lastPosition < 3) {
                        lastPosition++;
                        startUpLoadPictures(lastPosition);
                    } else { // 如果是最后一张图片，则不再递归，直接进入下一页
                        // 进入下一页
                        toPerfectAccountInfoActivity();
                    }
                } else {
                    // 上传失败，就进行这张图片的接口再上传一次
                    startUpLoadPictures(lastPosition);
                }
            }
        }
    }

    // 进行下一页
    private void toPerfectAccountInfoActivity() {
        // Needs paths to hold four entries, one per position, or get throws
        // IndexOutOfBoundsException. The region goes over as the picker's ids, and the address and
        // coordinates as returned by the map screen.
        intent.setClass(activity, PerfectAccountInfoActivity.class);
        // Tells the next screen which step started it, by this class's simple name.
        intent.putExtra("context", RegisterCommunityFragment.class.getSimpleName());
        intent.putExtra("propertyCompanyId", companyId);
        intent.putExtra("name", etCommunityName.getText().toString());
        intent.putExtra("phone", etCommunityServiceCall.getText().toString());
        intent.putExtra("roomNum", etReportHouseholds.getText().toString());
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        intent.putExtra("occupancy", etOccupancyRate.getText().toString());
        intent.putExtra("provinceId", provinceId);
        intent.putExtra("cityId", cityId);
        intent.putExtra("areaId", areaId);
        intent.putExtra("address", address);
        // An empty entry means that photo was skipped, so its extra is left off.
        if (!TextUtils.isEmpty(paths.get(0))) {
            intent.putExtra("facadePhotoId", paths.get(0));
        }
        if (!TextUtils.isEmpty(paths.get(1))) {
            intent.putExtra("communityPhotoId", paths.get(1));
        }
        if (!TextUtils.isEmpty(paths.get(2))) {
            intent.putExtra("smci1", paths.get(2));
        }
        if (!TextUtils.isEmpty(paths.get(3))) {
            intent.putExtra("smci2", paths.get(3));
        }
        startActivity(intent);
        // On success the loading dialog shown by JudgmentData closes here; otherwise only the
        // handler closes it, after a second failure.
        commonLoadingDialog.dismiss();
    }

    // 省市区数据加载后，初始化选择器
    public void onEvent(StartLoadProvince event) {
        // EventBus calls this by its name and parameter type for each StartLoadProvince posted
        // while this fragment is registered; the data itself is read from the host.
        initOptionPickerView();
    }

    // 初始化省市区
    private void initOptionPickerView() {
        // When the host has no province data yet, nothing is built and pvOptions stays null.
        final ProvinceBean provinceBean = activity.getProvinceBean();

        if (activity.getProvinceBean() != null) {
            // Each pass appends one province with its nested city and district lists. This keeps
            // the three option lists index-aligned with the bean, so the listener below can look
            // up names and ids by the selected positions. Each event appends to the lists already
            // held.
            for (ProvinceBean.DataBean.ListBean listBean : provinceBean.getData().getList()) {
                ProvinceBean.DataBean.ListBean.ProvinnodeBean provinnodeBean = listBean.getProvinnode();
                options1Items.add(provinnodeBean.getName()); // 省

                // 市
                List<ProvinceBean.DataBean.ListBean.CityListBean> cityListBeanList = listBean.getCityList();
                ArrayList<String> options2Items_01 = new ArrayList<String>();
                ArrayList<ArrayList<String>> options3Items_01 = new ArrayList<ArrayList<String>>();
                for (ProvinceBean.DataBean.ListBean.CityListBean cityListBean : cityListBeanList) {
                    ProvinceBean.DataBean.ListBean.CityListBean.CountynodeBean countynodeBean = cityListBean.getCountynode();
                    options2Items_01.add(countynodeBean.getName()); // 市

                    // 区
                    List<ProvinceBean.DataBean.ListBean.CityListBean.ChildrenListBean> childrenListBeanList = cityListBean.getChildrenList();
                    ArrayList<String> options3Items_01_01 = new ArrayList<String>();
                    for (ProvinceBean.DataBean.ListBean.CityListBean.ChildrenListBean childrenListBean : childrenListBeanList) {
                        options3Items_01_01.add(childrenListBean.getName()); // 区
                    }
                    options3Items_01.add(options3Items_01_01);
                }
                options2Items.add(options2Items_01);
                options3Items.add(options3Items_01);
            }
            pvOptions = new OptionsPickerView<String>(activity);
            pvOptions.setPicker(options1Items, options2Items, options3Items, true);
            // No column wraps around when scrolled past its end.
            pvOptions.setCyclic(false, false, false);
            //监听确定选择按钮
            pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

                @Override
                public void onOptionsSelect(int options1, int options2, int options3) {
                    //返回的分别是三个级别的选中位置
                    if (options3 < 0) { // 没有区一级地区
                        // A negative options3 means no district was selected: district becomes ""
                        // and areaId 0. Province and city are read from the bean with the same
                        // indexes as the option lists.
                        province = provinceBean.getData().getList().get(options1).getProvinnode().getName();
                        cityName = provinceBean.getData().getList().get(options1).getCityList().get(options2).getCountynode().getName();
                        district = "";

                        provinceId = provinceBean.getData().getList().get(options1).getProvinnode().getId();
                        cityId = provinceBean.getData().getList().get(options1).getCityList().get(options2).getCountynode().getId();
                        areaId = 0;
                    } else {
                        // Example: a selection of 2, 0, 3 reads entry 2's province, its first city
                        // and that city's fourth district, setting all three names and ids.
                        province = provinceBean.getData().getList().get(options1).getProvinnode().getName();
                        cityName = provinceBean.getData().getList().get(options1).getCityList().get(options2).getCountynode().getName();
                        district = provinceBean.getData().getList().get(options1).getCityList().get(options2).getChildrenList().get(options3).getName();

                        provinceId = provinceBean.getData().getList().get(options1).getProvinnode().getId();
                        cityId = provinceBean.getData().getList().get(options1).getCityList().get(options2).getCountynode().getId();
                        areaId = provinceBean.getData().getList().get(options1).getCityList().get(options2).getChildrenList().get(options3).getId();
                    }
                    // 省,市,区地址显示
                    String result = province + cityName + district;
                    // Names are joined with no separator, so province A, city B and district C
                    // show as ABC, and an empty district adds nothing.
                    tvProvincesUrbanDistricts.setText(result);
                }
            });
            // Completes a tap made before the data arrived. That tap showed the host's loading
            // dialog, so if it is still showing and the host's pager is on item 1, the picker
            // opens at once.
            if (activity.getCommonLoadingDialog().isShowing() && activity.getVpRegister().getCurrentItem() == 1) {
                pvOptions.show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without a data intent are ignored, so the previous choice or photo stays in
        // place.
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                case 0x1001: // 选择物业
                    // Missing extras become "". The hint for an unfindable company shows, and the
                    // divider hides, whenever either value is empty.
                    companyName = TextUtils.isEmpty(data.getStringExtra("companyName")) ? "" : data.getStringExtra("companyName");
                    companyId = TextUtils.isEmpty(data.getStringExtra("companyId")) ? "" : data.getStringExtra("companyId");
                    tvChoosePropertyCompany.setText(data.getStringExtra("companyName"));
                    if (TextUtils.isEmpty(companyName) || TextUtils.isEmpty(companyId)) {
                        tvCanNotFindCompanyTips.setVisibility(View.VISIBLE);
                        viewCompanyLine.setVisibility(View.GONE);
                    } else {
                        tvCanNotFindCompanyTips.setVisibility(View.GONE);
                        viewCompanyLine.setVisibility(View.VISIBLE);
                    }
                    break;
                case 0x1005: // 小区门面照
                    // Only the first path is used, since the picker was opened with maxCount 1; a
                    // missing or empty list leaves the current photo.
                    if (data.getSerializableExtra("pictureList") != null) {
                        List<String> listCommunityFacadePhotoPath = (List<String>) data.getSerializableExtra("pictureList");
                        if (listCommunityFacadePhotoPath != null && !listCommunityFacadePhotoPath.isEmpty()) {
                            communityFacadePhotoPath = listCommunityFacadePhotoPath.get(0);
                            // wrap turns the local path into a file-scheme URI that ImageLoader
                            // can display.
                            String imageUrl = ImageDownloader.Scheme.FILE.wrap(communityFacadePhotoPath);
                            ImageLoader.getInstance().displayImage(imageUrl, imgCommunityFacadePhoto);
                        }
                    }
                    break;
                case 0x1006: // 小区管理处照
                    if (data.getSerializableExtra("pictureList") != null) {
                        List<String> listCommunityManagementPhotoPath = (List<String>) data.getSerializableExtra("pictureList");
                        if (listCommunityManagementPhotoPath != null && !listCommunityManagementPhotoPath.isEmpty()) {
                            communityManagementPhotoPath = listCommunityManagementPhotoPath.get(0);
                            String imageUrl = ImageDownloader.Scheme.FILE.wrap(communityManagementPhotoPath);
                            ImageLoader.getInstance().displayImage(imageUrl, imgCommunityManagementPhoto);
                        }
                    }
                    break;
                case 0x1007: // 小区照片1
                    if (data.getSerializableExtra("pictureList") != null) {
                        List<String> listCommunityPhoto1Path = (List<String>) data.getSerializableExtra("pictureList");
                        if (listCommunityPhoto1Path != null && !listCommunityPhoto1Path.isEmpty()) {
                            communityPhoto1Path = listCommunityPhoto1Path.get(0);
                            String imageUrl = ImageDownloader.Scheme.FILE.wrap(communityPhoto1Path);
                            ImageLoader.getInstance().displayImage(imageUrl, imgCommunityPhoto1);
                        }
                    }
                    break;
                case 0x1008: // 小区照片2
                    if (data.getSerializableExtra("pictureList") != null) {
                        List<String> listCommunityPhoto2Path = (List<String>) data.getSerializableExtra("pictureList");
                        if (listCommunityPhoto2Path != null && !listCommunityPhoto2Path.isEmpty()) {
                            communityPhoto2Path = listCommunityPhoto2Path.get(0);
                            String imageUrl = ImageDownloader.Scheme.FILE.wrap(communityPhoto2Path);
                            ImageLoader.getInstance().displayImage(imageUrl, imgCommunityPhoto2);
                        }
                    }
                    break;
                case 0x1009: // 地址
                    // Only non-empty values overwrite the stored province, city, district and
                    // address. The coordinates are always replaced and default to 0 when absent.
                    // The region ids and region text are not changed by this result.
                    if (!TextUtils.isEmpty(data.getStringExtra("province"))) {
                        province = data.getStringExtra("province");
                    }
                    if (!TextUtils.isEmpty(data.getStringExtra("city"))) {
                        cityName = data.getStringExtra("city");
                    }
                    if (!TextUtils.isEmpty(data.getStringExtra("district"))) {
                        district = data.getStringExtra("district");
                    }
                    if (!TextUtils.isEmpty(data.getStringExtra("address"))) {
                        address = data.getStringExtra("address");
                    }
                    latitude = data.getDoubleExtra("latitude", 0);
                    longitude = data.getDoubleExtra("longitude", 0);
                    tvDetailedAddress.setText(address);
                    break;
                case 0x1013: // 小区门面照
                    // A non-empty list keeps its first path. An empty or missing list means the
                    // photo was deleted in the preview, so the path is cleared and the add
                    // placeholder shown.
                    list = (List<String>) data.getSerializableExtra("pictureList");
                    if (list != null && list.size() > 0) {
                        communityFacadePhotoPath = list.get(0);
                        String imageUrl = ImageDownloader.Scheme.FILE.wrap(communityFacadePhotoPath);
                        ImageLoader.getInstance().displayImage(imageUrl, imgCommunityFacadePhoto);
                    } else { // 删除的时候
                        communityFacadePhotoPath = "";
                        imgCommunityFacadePhoto.setImageResource(R.mipmap.register_add_photo);
                    }
                    break;
                case 0x1014: // 小区管理处照
                    list = (List<String>) data.getSerializableExtra("pictureList");
                    if (list != null && list.size() > 0) {
                        communityManagementPhotoPath = list.get(0);
                        String imageUrl = ImageDownloader.Scheme.FILE.wrap(communityManagementPhotoPath);
                        ImageLoader.getInstance().displayImage(imageUrl, imgCommunityManagementPhoto);
                    } else { // 删除的时候
                        communityManagementPhotoPath = "";
                        imgCommunityManagementPhoto.setImageResource(R.mipmap.register_add_photo);
                    }
                    break;
                case 0x1015: // 小区照片
                    list = (List<String>) data.getSerializableExtra("pictureList");
                    if (list != null && list.size() > 0) {
                        // One path left means one photo of the pair is gone. Example: photo 1 "a"
                        // and photo 2 "b"; deleting "b" returns ["a"], indexOf finds "a" at 0, and
                        // photo 2 is cleared. Deleting "a" returns ["b"], indexOf gives -1, so
                        // photo 1 is cleared and "b" stays in slot 2.
                        if (list.size() == 1) { // 删除的时候
                            if (list.indexOf(communityPhoto1Path) == 0) { // 删除第二张
                                // 保留第一张图片
                                communityPhoto1Path = list.get(0);
                                communityPhoto2Path = "";

                                // 被删除的位置显示添加照片
                                imgCommunityPhoto2.setImageResource(R.mipmap.register_add_photo);
                            } else { // 那就是删除的第一张片了
                                // 保留第二张图片
                                communityPhoto1Path = "";
                                communityPhoto2Path = list.get(0);

                                // 被删除的位置显示添加照片
                                imgCommunityPhoto1.setImageResource(R.mipmap.register_add_photo);
                            }
                        } else if (list.size() == 2) { // 预览跳转
                            // Two paths mean nothing was deleted; the order follows the preview,
                            // and the images are not reloaded.
                            communityPhoto1Path = list.get(0);
                            communityPhoto2Path = list.get(1);
                        }
                    } else { // 删除的时候
                        // An empty or missing list means both were deleted, so both slots are
                        // cleared and show the add placeholder.
                        communityPhoto1Path = "";
                        communityPhoto2Path = "";

                        imgCommunityPhoto1.setImageResource(R.mipmap.register_add_photo);
                        imgCommunityPhoto2.setImageResource(R.mipmap.register_add_photo);
                    }
            }
        }
    }

    /**
     * Fragment has no key callback of its own, so this runs only when called from outside. Back
     * closes an open picker first, otherwise it finishes the whole host activity; the method
     * returns true only for the back key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (pvOptions != null && pvOptions.isShowing()) {
                pvOptions.dismiss();
            } else {
                activity.finish();
            }
        }
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    @Override
    public void onDestroy() {
        // Matches the register in initView, and pvOptions is dropped so the picker is not kept
        // past the fragment.
        EventBus.getDefault().unregister(this);
        pvOptions = null;
        super.onDestroy();
    }
}

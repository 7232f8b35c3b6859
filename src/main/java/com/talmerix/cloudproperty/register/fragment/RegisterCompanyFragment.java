/*
 * Collects a property company's registration details, validates them and submits them through
 * RegisterBiz. It then uploads up to three chosen pictures one after another and opens
 * PerfectAccountInfoActivity with the entered fields, the region ids and the upload results. The
 * Next button starts the chain: validation, then a request whose reply reaches the fragment's
 * handler, then a sequence in startUpLoadPictures and uploadPictureAndNextPicture. That sequence
 * advances lastPosition from 0 to 2 and appends one entry to paths per position. The request flag
 * on nextPropertyCompanyInfoVo and the loading dialog stay set across the chain and are cleared by
 * the error branches and by toPerfectAccountInfoActivity. The region picker is built only when a
 * StartLoadProvince event arrives through EventBus, from the host RegisterActivity's province
 * data.
 */
package com.talmerix.cloudproperty.register.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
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
import com.talmerix.cloudproperty.common.utils.RequestDataBase;
import com.talmerix.cloudproperty.common.utils.SystemUtils;
import com.talmerix.cloudproperty.common.utils.ToastUtils;
import com.talmerix.cloudproperty.common.utils.uploadpicture.message.UploadPictureMessage;
import com.talmerix.cloudproperty.common.utils.uploadpicture.util.UploadPictureUtils;
import com.talmerix.cloudproperty.common.utils.uploadpicture.vo.UploadPictureVo;
import com.talmerix.cloudproperty.common.view.CommonLoadingDialog;
import com.talmerix.cloudproperty.debug.LogUtil;
import com.talmerix.cloudproperty.register.activity.PerfectAccountInfoActivity;
import com.talmerix.cloudproperty.register.activity.RegisterActivity;
import com.talmerix.cloudproperty.register.biz.RegisterBiz;
import com.talmerix.cloudproperty.register.bizimpl.RegisterBizImpl;
import com.talmerix.cloudproperty.register.event.StartLoadProvince;
import com.talmerix.cloudproperty.register.vo.NextPropertyCompanyInfoVo;
import com.talmerix.cloudproperty.register.vo.ProvinceBean;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 注册物业公司信息Fragment
 */
public class RegisterCompanyFragment extends BaseFragment {

    /**
     * The host is kept in a static field, so every instance of this fragment shares whichever
     * RegisterActivity attached last.
     */
    private static RegisterActivity activity;
    private View rootView;
    private Button btnNext;
    private EditText etPropertyCompanyName;
    private EditText etOrganizationCode;
    private EditText etTaxpayerIdentificationNumber;
    private EditText etCorporateIdentityCardNumber;
    private TextView tvProvincesUrbanDistricts;
    private EditText etDetailedAddress;
    private ImageView imgBusinessLicense;
    private ImageView imgCorporateIdentityCertification;
    private ImageView imgPropertyCommunityLogo;

    private NextPropertyCompanyInfoVo nextPropertyCompanyInfoVo;
    /**
     * Upload results in slot order: index 0 is the business license, 1 the ID card image, 2 the
     * logo, and "" marks a slot that had no picture. toPerfectAccountInfoActivity reads all three
     * indices.
     */
    private List<String> paths;
    private RequestDataBase base;
    /**
     * Scratch list reused by every preview launch; it is cleared and refilled with the single path
     * being shown.
     */
    private List<String> pics;
    /**
     * Local file paths of the three chosen pictures; "" means the slot is empty. That decides
     * whether a click opens the add screen or the preview, and whether the slot is uploaded or
     * skipped.
     */
    private String businessLicensePath = "";
    private String corporateIdentityCertificationPath = "";
    private String propertyCommunityLogoPath = "";
    /**
     * One Intent serves every launch: setClass retargets it, and extras put by an earlier launch
     * stay on it unless the same key is written again.
     */
    private Intent intent;
    private OptionsPickerView pvOptions;
    /**
     * Picker wheel data, index-aligned with the province data: options1Items[i] is a province
     * name, options2Items[i][j] a city name and options3Items[i][j][k] a district name.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * Slot currently being uploaded, from 0 to 2; startUpLoadPictures and
     * uploadPictureAndNextPicture advance it in step with paths.
     */
    private int lastPosition = 0;
    /**
     * Reset when a submission succeeds and set on the first upload failure, so each submission
     * restarts the uploads at most once.
     */
    private boolean uploadRetried; // 上传失败后是否已重传过
    /**
     * Region ids are filled in by the picker's selection. They stay 0 until a choice is made, and
     * areaId is set back to 0 when the picker reports no district.
     */
    private int provinceId;
    private int cityId;
    private int areaId;
    private MyHandlerUtils myHandlerUtils;
    private List<String> list;
    private CommonLoadingDialog commonLoadingDialog;
    private UploadPictureUtils uploadPictureUtils;
    private RegisterBiz registerBiz;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        //当前Activity
        if (context instanceof Activity) {
            // The cast throws ClassCastException if the host is not a RegisterActivity; both the
            // context branch and the getActivity fallback assume that host.
            activity = (RegisterActivity) context;
        } else {
            activity = (RegisterActivity) getActivity();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        // The inflated view is kept across view re-creation, so initView and initData, including
        // the EventBus registration, run once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.register_fragment_register_company, container, false);
            initView();
            initData();

        } else {
            // A cached view may still be attached to its previous container. It is detached first
            // because a View can have only one parent when it is returned again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void initView() {
        //绑定到事件
        EventBus.getDefault().register(this);

        btnNext = (Button) rootView.findViewById(R.id.btnNext);
        btnNext.setOnClickListener(onClickListener);
        etPropertyCompanyName = (EditText) rootView.findViewById(R.id.etPropertyCompanyName);
        etOrganizationCode = (EditText) rootView.findViewById(R.id.etOrganizationCode);
        etTaxpayerIdentificationNumber = (EditText) rootView.findViewById(R.id.etTaxpayerIdentificationNumber);
        etCorporateIdentityCardNumber = (EditText) rootView.findViewById(R.id.etCorporateIdentityCardNumber);

        tvProvincesUrbanDistricts = (TextView) rootView.findViewById(R.id.tvProvincesUrbanDistricts);
        tvProvincesUrbanDistricts.setOnClickListener(onClickListener);

        etDetailedAddress = (EditText) rootView.findViewById(R.id.etDetailedAddress);

        imgBusinessLicense = (ImageView) rootView.findViewById(R.id.imgBusinessLicense);
        imgBusinessLicense.setOnClickListener(onClickListener);

        imgCorporateIdentityCertification = (ImageView) rootView.findViewById(R.id.imgCorporateIdentityCertification);
        imgCorporateIdentityCertification.setOnClickListener(onClickListener);

        imgPropertyCommunityLogo = (ImageView) rootView.findViewById(R.id.imgPropertyCommunityLogo);
        imgPropertyCommunityLogo.setOnClickListener(onClickListener);
    }

    @Override
    public void initData() {
        pics = new ArrayList<>();

        // Shown on submit and kept up through the uploads; it is dismissed only by the error
        // branches and by toPerfectAccountInfoActivity.
        commonLoadingDialog = new CommonLoadingDialog(activity);
        commonLoadingDialog.setLoadingText("");

        nextPropertyCompanyInfoVo = new NextPropertyCompanyInfoVo();
        paths = new ArrayList<>();

        base = new RequestDataBase();

        registerBiz = RegisterBizImpl.getInstance();
        intent = new Intent();

        // One handler receives the reply to the registration request and the result of every
        // picture upload. Each branch either continues the chain or ends it by dismissing the
        // dialog and clearing the request flag.
        myHandlerUtils = new MyHandlerUtils(activity) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // Messages are ignored once the handler's activity reference is empty, so no
                // dialog or toast is touched for a host that is gone.
                if (myHandlerUtils != null && myHandlerUtils.mactivity != null && myHandlerUtils.mactivity.get() != null) {
                    switch (msg.what) {
                        case 65553:
                            disposeNextPropertyCompanyInfo(msg);
                            break;
                        case 65554:
                            // A failed request ends the chain: the dialog closes and the request
                            // flag is cleared so Next can be pressed again.
                            commonLoadingDialog.dismiss();
                            nextPropertyCompanyInfoVo.setRequest(false);
                            ToastUtils.showToast(activity, R.string.str_net_bad);
                            break;
                        case UploadPictureMessage.UPLOADPICTURESUCCESS:
                            uploadPictureAndNextPicture(msg);
                            break;
                        case UploadPictureMessage.UPLOADPICTUREFAIL:
                            if (uploadRetried) {// 重传过一次仍失败
                                commonLoadingDialog.dismiss();
                                nextPropertyCompanyInfoVo.setRequest(false);
                                ToastUtils.showToast(activity, R.string.str_upload_fail);
                                break;
                            }
                            // On the first failure the whole sequence restarts from slot 0 with
                            // paths emptied. Pictures already uploaded in this round are sent
                            // again, and paths still gets exactly one entry per slot.
                            uploadRetried = true;
                            //0-表示第一位
                            paths.clear();
                            lastPosition = 0;
                            startUpLoadPictures(lastPosition);
                            break;
                        default:
                            break;
                    }
                }

            }
        };
        // Upload results come back to myHandlerUtils under the two UploadPictureMessage codes,
        // which the handler above routes.
        uploadPictureUtils = new UploadPictureUtils(activity, myHandlerUtils, UploadPictureMessage.UPLOADPICTURESUCCESS, UploadPictureMessage.UPLOADPICTUREFAIL);

    }

    /**
     * Shared click handler for Next, the region text and the three picture slots.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnNext:
                    nextPropertyCompanyInfo();
                    break;
                case R.id.tvProvincesUrbanDistricts:
                    // The picker exists only after the province event. Before that, a tap shows
                    // the host's loading dialog, and initOptionPickerView later opens the picker
                    // itself if that dialog is still showing on page 0.
                    if (pvOptions != null) {
                        pvOptions.show();
                    } else {
                        activity.showLoadingDialog();
                    }
                    break;
                case R.id.imgBusinessLicense:
                    // An empty slot opens the add screen limited to one picture, with code 4098. A
                    // filled slot opens the preview with delete enabled, code 4112, and
                    // onActivityResult treats an empty returned list as a deletion.
                    if (TextUtils.isEmpty(businessLicensePath)) {
                        intent.setClass(activity, CommonAddPicActivity.class);
                        intent.putExtra("maxCount", 1);
                        startActivityForResult(intent, 4098);
                    } else {
                        intent.setClass(activity, CommonShowPictureActivity.class);
                        pics.clear();
                        pics.add(businessLicensePath);
                        //传递地址
                        intent.putExtra("pictureList", (Serializable) pics);
                        intent.putExtra("isDeletable", true);
                        intent.putExtra("currentItem", 0);
                        startActivityForResult(intent, 4112);
                    }

                    break;
                case R.id.imgCorporateIdentityCertification:
                    // Same pattern for the ID card image, with codes 4099 and 4113.
                    if (TextUtils.isEmpty(corporateIdentityCertificationPath)) {
                        intent.setClass(activity, CommonAddPicActivity.class);
                        intent.putExtra("maxCount", 1);
                        startActivityForResult(intent, 4099);
                    } else {
                        intent.setClass(activity, CommonShowPictureActivity.class);
                        pics.clear();
                        pics.add(corporateIdentityCertificationPath);
                        //传递地址
                        intent.putExtra("pictureList", (Serializable) pics);
                        intent.putExtra("isDeletable", true);
                        intent.putExtra("currentItem", 0);
                        startActivityForResult(intent, 4113);
                    }

                    break;
                case R.id.imgPropertyCommunityLogo:
                    // Same pattern for the logo, with codes 4100 and 4114.
                    if (TextUtils.isEmpty(propertyCommunityLogoPath)) {
                        intent.setClass(activity, CommonAddPicActivity.class);
                        intent.putExtra("maxCount", 1);
                        startActivityForResult(intent, 4100);
                    } else {
                        intent.setClass(activity, CommonShowPictureActivity.class);
                        pics.clear();
                        pics.add(propertyCommunityLogoPath);
                        //传递地址
                        intent.putExtra("pictureList", (Serializable) pics);
                        intent.putExtra("isDeletable", true);
                        intent.putExtra("currentItem", 0);
                        startActivityForResult(intent, 4114);
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 校验输入并提交物业公司信息
     */
    private void nextPropertyCompanyInfo() {
        // Checks run in a fixed order and stop at the first failure with a toast: company name,
        // region, detailed address, optional ID number, then the business license picture.
        // Organization code and tax number are not checked here.
        if (TextUtils.isEmpty(etPropertyCompanyName.getText().toString())) {
            ToastUtils.showToast(activity, R.string.str_please_input_company_name);

        } else {
            // Letters only: CJK ideographs from U+4E00 to U+9FA5 and ASCII letters, with no
            // digits, spaces or punctuation.
            Pattern p = Pattern.compile("^[\\u4e00-\\u9fa5a-zA-Z]+$");
            Matcher mPropertyCompanyName = p.matcher(etPropertyCompanyName.getText().toString());

            // Length must be 2 to 30 characters. For example, "AB物业" (4 letters) passes, "A" is
            // too short, and "AB1" fails the pattern.
            if ((etPropertyCompanyName.getText().toString().length() < 2) || (etPropertyCompanyName.getText().toString().length() > 30) || !mPropertyCompanyName.matches()) {
                ToastUtils.showToast(activity, R.string.str_company_name_error);

            } else {
                // Only the picker listener fills the region text, so empty text means no region
                // was chosen.
                if (TextUtils.isEmpty(tvProvincesUrbanDistricts.getText().toString())) {
                    ToastUtils.showToast(activity, R.string.str_please_choose_provincesurbandistricts);

                } else if (TextUtils.isEmpty(etDetailedAddress.getText().toString())) {
                    ToastUtils.showToast(activity, R.string.str_please_input_company_address);

                } else if (!TextUtils.isEmpty(etCorporateIdentityCardNumber.getText().toString()) && (etCorporateIdentityCardNumber.getText().toString().length() != 15) && (etCorporateIdentityCardNumber.getText().toString().length() != 18)) {
                    // The ID number may be left blank. If entered it must be 15 or 18 characters,
                    // so a 17-character entry reaches this toast while an empty field passes.
                    ToastUtils.showToast(activity, R.string.str_please_input_correct_Identity_card);

                } else if (TextUtils.isEmpty(businessLicensePath)) {
                    // Only the business license is required; an empty ID card image or logo slot
                    // is skipped during upload.
                    ToastUtils.showToast(activity, R.string.str_please_upload_businesslicense);

                } else {
                    if (SystemUtils.isConnect(activity)) {
                        // The request flag blocks a second submission while the request or the
                        // uploads that follow it are still running.
                        if (!nextPropertyCompanyInfoVo.isRequest()) {
                            commonLoadingDialog.show();

                            nextPropertyCompanyInfoVo.setRequest(true);

                            // The body has to be added to base before the call below sends it.
                            nextPropertyCompanyInfoParams();

                            // The handler later receives one of the two codes passed here. The
                            // first is routed to disposeNextPropertyCompanyInfo with the parsed
                            // NextPropertyCompanyInfoVo, the second to the network-error branch.
                            registerBiz.nextPropertyCompanyInfo(myHandlerUtils, 65553, 65554, base, NextPropertyCompanyInfoVo.class);
                        }

                    } else {
                        ToastUtils.showToast(activity, R.string.str_net_bad);
                    }

                }
            }
        }
    }

    /**
     * 请求的Json入参
     */
    private void nextPropertyCompanyInfoParams() {
        // Region ids, address and pictures are not part of this body; they go to
        // PerfectAccountInfoActivity as extras instead.
        try {
            JSONObject companyObj = new JSONObject();
            companyObj.put("fullName", etPropertyCompanyName.getText().toString());
            companyObj.put("certOrgcode", etOrganizationCode.getText().toString());
            companyObj.put("taxNumber", etTaxpayerIdentificationNumber.getText().toString());
            companyObj.put("corporateCardNo", etCorporateIdentityCardNumber.getText().toString());

            JSONObject obj = new JSONObject();
            obj.put("propertyCompany", companyObj);

            base.addData(obj);
        } catch (Exception ex) {
            // A JSON error is only logged; the caller still sends the request afterwards.
            LogUtil.error(RegisterCompanyFragment.class.getSimpleName(), ex.getMessage());
        }
    }

    /**
     * 处理获取数据
     *
     * @param msg
     */
    private void disposeNextPropertyCompanyInfo(Message msg) {
        if (msg != null && msg.obj != null) {
            // The reply replaces the field, so from here on the request flag lives on the reply
            // object.
            nextPropertyCompanyInfoVo = (NextPropertyCompanyInfoVo) msg.obj;

            // Code 0 starts the picture uploads instead of finishing. The method returns early so
            // the dialog stays up.
            if (nextPropertyCompanyInfoVo.getCode() == 0) {
                uploadRetried = false;
                paths.clear();
                lastPosition = 0;
                startUpLoadPictures(lastPosition);
                // 图片上传中：保留加载框和请求标志，上传结束后再关闭
                nextPropertyCompanyInfoVo.setRequest(true);
                return;

            } else if (199 < nextPropertyCompanyInfoVo.getCode() && 500 > nextPropertyCompanyInfoVo.getCode()) {
                // Codes 200 to 499 show the server's message when it has one; any other non-zero
                // code shows the generic error.
                if (!TextUtils.isEmpty(nextPropertyCompanyInfoVo.getMessage())) {
                    ToastUtils.showToast(activity, nextPropertyCompanyInfoVo.getMessage());
                } else {
                    ToastUtils.showToast(activity, R.string.str_nextpropertycompanyinfo_error);
                }
            } else {
                ToastUtils.showToast(activity, R.string.str_nextpropertycompanyinfo_error);
            }

        } else {
            ToastUtils.showToast(activity, R.string.str_nextpropertycompanyinfo_error);
        }

        // Every non-success path ends here, which re-enables Next.
        commonLoadingDialog.dismiss();
        nextPropertyCompanyInfoVo.setRequest(false);
    }

    /**
     * 上传图片
     *
     * @param position
     */
    private void startUpLoadPictures(int position) {
        // Each slot either hands its file to uploadPictureUtils, whose result arrives through the
        // handler, or appends "" and moves straight on. Example: license set, ID card empty, logo
        // set gives an upload at 0, a direct skip at 1 and an upload at 2, leaving paths as
        // [licenseResult, "", logoResult].
        switch (position) {
            //营业执照
            case 0:
                if (!TextUtils.isEmpty(businessLicensePath)) {
                    uploadPictureUtils.upLoadPicture(businessLicensePath, 8);
                } else {
                    // The placeholder keeps paths index-aligned with the slots.
                    paths.add("");
                    //计数
                    lastPosition++;

                    startUpLoadPictures(lastPosition);
                }
                break;
            //法人身份证图
            case 1:
                if (!TextUtils.isEmpty(corporateIdentityCertificationPath)) {
                    uploadPictureUtils.upLoadPicture(corporateIdentityCertificationPath, 8);
                } else {
                    paths.add("");
                    //计数
                    lastPosition++;

                    startUpLoadPictures(lastPosition);
                }
                break;
            //物业公司LOGO
            case 2:
                if (!TextUtils.isEmpty(propertyCommunityLogoPath)) {
                    uploadPictureUtils.upLoadPicture(propertyCommunityLogoPath, 8);
                } else {
                    // When the last slot is empty nothing remains to upload, so the next screen
                    // opens immediately.
                    paths.add("");
                    toPerfectAccountInfoActivity();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 处理单张图片的上传结果，并继续上传下一张
     *
     * @param msg
     */
    private void uploadPictureAndNextPicture(Message msg) {
        // A message without a result object is ignored, and the sequence stays at the current
        // slot.
        if (msg.obj != null) {
            //判断是否上传成功
            UploadPictureVo vo = (UploadPictureVo) msg.obj;

            //上传成功，保存图片路径
            if (vo != null && !TextUtils.isEmpty(vo.getSuccessPath())) {
                paths.add(vo.getSuccessPath());
                // Below 2, more slots follow. At 2 the logo result was just stored and paths holds
                // three entries.
                if (lastPosition < 2) {
                    //计数
                    lastPosition++;
                    startUpLoadPictures(lastPosition);
                } else {
                    toPerfectAccountInfoActivity();
                }

            } else {
                //上传此图片直到上传成功再进行下一图
                startUpLoadPictures(lastPosition);
            }
        }
    }

    /**
     * Reads paths indices 0 to 2, so it may only run after all three slots have appended their
     * entry. Both callers reach it only at that point.
     */
    private void toPerfectAccountInfoActivity() {
        intent.setClass(activity, PerfectAccountInfoActivity.class);
        // The fragment's simple class name goes under "context", along with the entered text
        // fields and region ids, which are 0 when unset.
        intent.putExtra("context", RegisterCompanyFragment.class.getSimpleName());
        intent.putExtra("fullName", etPropertyCompanyName.getText().toString());
        intent.putExtra("certOrgcode", etOrganizationCode.getText().toString());
        intent.putExtra("taxNumber", etTaxpayerIdentificationNumber.getText().toString());
        intent.putExtra("corporateCardNo", etCorporateIdentityCardNumber.getText().toString());
        intent.putExtra("provinceId", provinceId);
        intent.putExtra("cityId", cityId);
        intent.putExtra("areaId", areaId);
        intent.putExtra("address", etDetailedAddress.getText().toString());
        // A picture id is added only for an uploaded slot; a slot holding "" gets no extra at all.
        if (!TextUtils.isEmpty(paths.get(0))) {
            intent.putExtra("businessLicenseId", paths.get(0));
        }
        if (!TextUtils.isEmpty(paths.get(1))) {
            intent.putExtra("idcardId", paths.get(1));
        }
        if (!TextUtils.isEmpty(paths.get(2))) {
            intent.putExtra("logoId", paths.get(2));
        }
        startActivity(intent);
        // Ends the chain: the dialog closes and the flag is cleared, so returning to this screen
        // allows another submission.
        commonLoadingDialog.dismiss();
        nextPropertyCompanyInfoVo.setRequest(false);
    }

    /**
     * 省市区数据加载完成后初始化选择器
     *
     * @param event
     */
    public void onEvent(StartLoadProvince event) {
        // EventBus calls this for a StartLoadProvince event; it is the only place the picker is
        // built.
        initOptionPickerView();
    }

    /**
     * 初始化省市区三级联动
     */
    private void initOptionPickerView() {
        ProvinceBean provinceBean = activity.getProvinceBean();
        if (activity.getProvinceBean() != null) {
            // Each province adds one entry to all three lists, and each city adds one entry to its
            // province's second- and third-level lists, so the indices match provinceBean's lists.
            // The lists are appended to without clearing.
            for (ProvinceBean.DataBean.ListBean listBean : provinceBean.getData().getList()) {
                ProvinceBean.DataBean.ListBean.ProvinnodeBean provinnodeBean = listBean.getProvinnode();
                options1Items.add(provinnodeBean.getName());

                List<ProvinceBean.DataBean.ListBean.CityListBean> cityListBeanList = listBean.getCityList();
                ArrayList<String> options2Items_01 = new ArrayList<>();
                ArrayList<ArrayList<String>> options3Items_01 = new ArrayList<>();

                for (ProvinceBean.DataBean.ListBean.CityListBean cityListBean : cityListBeanList) {
                    ProvinceBean.DataBean.ListBean.CityListBean.CountynodeBean countynodeBean = cityListBean.getCountynode();
                    options2Items_01.add(countynodeBean.getName());

                    List<ProvinceBean.DataBean.ListBean.CityListBean.ChildrenListBean> childrenListBeanList = cityListBean.getChildrenList();
                    ArrayList<String> options3Items_01_01 = new ArrayList<>();

                    for (ProvinceBean.DataBean.ListBean.CityListBean.ChildrenListBean childrenListBean : childrenListBeanList) {
                        options3Items_01_01.add(childrenListBean.getName());
                    }
                    options3Items_01.add(options3Items_01_01);
                }
                options2Items.add(options2Items_01);
                options3Items.add(options3Items_01);
            }

            pvOptions = new OptionsPickerView<String>(activity);
            pvOptions.setPicker(options1Items, options2Items, options3Items, true);
            // None of the three wheels wraps around.
            pvOptions.setCyclic(false, false, false);
            // The listener resolves names and ids from provinceBean again, using the same three
            // indices the wheels were built with.
            pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3) {
                    String result;
                    // A negative third index is treated as a city with no district: the text joins
                    // the province and city names and areaId becomes 0. With options1 2, options2
                    // 0 and options3 -1, the text is province 2's name followed by its first
                    // city's name.
                    if (options3 < 0) {
                        result = provinceBean.getData().getList().get(options1).getProvinnode().getName()
                                + provinceBean.getData().getList().get(options1).getCityList().get(options2).getCountynode().getName();
                        provinceId = provinceBean.getData().getList().get(options1).getProvinnode().getId();
                        cityId = provinceBean.getData().getList().get(options1).getCityList().get(options2).getCountynode().getId();
                        areaId = 0;
                    } else {
                        result = provinceBean.getData().getList().get(options1).getProvinnode().getName()
                                + provinceBean.getData().getList().get(options1).getCityList().get(options2).getCountynode().getName()
                                + provinceBean.getData().getList().get(options1).getCityList().get(options2).getChildrenList().get(options3).getName();

                        provinceId = provinceBean.getData().getList().get(options1).getProvinnode().getId();
                        cityId = provinceBean.getData().getList().get(options1).getCityList().get(options2).getCountynode().getId();
                        areaId = provinceBean.getData().getList().get(options1).getCityList().get(options2).getChildrenList().get(options3).getId();
                    }

                    tvProvincesUrbanDistricts.setText(result);
                }
            });

            // Opens the picker at once only if the region text was tapped before the data arrived
            // (the host's loading dialog is still showing) and the pager is on its first page.
            if (activity.getCommonLoadingDialog().isShowing() && activity.getVpRegister().getCurrentItem() == 0) {
                pvOptions.show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent leaves every slot unchanged.
        if (data != null) {
            switch (requestCode) {
                // Add results (4098 to 4100) change a slot only when at least one path comes back;
                // an empty list keeps the previous state.
                case 4098:
                    list = (List<String>) data.getSerializableExtra("pictureList");

                    if (list != null && list.size() > 0) {
                        businessLicensePath = list.get(0);

                        // The local path is wrapped into a file-scheme URI because ImageLoader
                        // loads images by URI.
                        String imageUrl = ImageDownloader.Scheme.FILE.wrap(businessLicensePath);
                        ImageLoader.getInstance().displayImage(imageUrl, imgBusinessLicense);
                    }
                    break;
                case 4099:
                    list = (List<String>) data.getSerializableExtra("pictureList");

                    if (list != null && list.size() > 0) {
                        corporateIdentityCertificationPath = list.get(0);

                        String imageUrl = ImageDownloader.Scheme.FILE.wrap(corporateIdentityCertificationPath);
                        ImageLoader.getInstance().displayImage(imageUrl, imgCorporateIdentityCertification);
                    }
                    break;
                case 4100:
                    list = (List<String>) data.getSerializableExtra("pictureList");

                    if (list != null && list.size() > 0) {
                        propertyCommunityLogoPath = list.get(0);

                        String imageUrl = ImageDownloader.Scheme.FILE.wrap(propertyCommunityLogoPath);
                        ImageLoader.getInstance().displayImage(imageUrl, imgPropertyCommunityLogo);
                    }
                    break;
                // Preview results (4112 to 4114) also carry deletions. An empty list clears the
                // path and restores the add-photo image, so the next tap opens the add screen
                // again.
                case 4112:
                    list = (List<String>) data.getSerializableExtra("pictureList");

                    if (list != null && list.size() > 0) {
                        businessLicensePath = list.get(0);

                        String imageUrl = ImageDownloader.Scheme.FILE.wrap(businessLicensePath);
                        ImageLoader.getInstance().displayImage(imageUrl, imgBusinessLicense);
                    } else {
                        businessLicensePath = "";

                        imgBusinessLicense.setImageResource(R.mipmap.register_add_photo);
                    }
                    break;
                case 4113:
                    list = (List<String>) data.getSerializableExtra("pictureList");

                    if (list != null && list.size() > 0) {
                        corporateIdentityCertificationPath = list.get(0);

                        String imageUrl = ImageDownloader.Scheme.FILE.wrap(corporateIdentityCertificationPath);
                        ImageLoader.getInstance().displayImage(imageUrl, imgCorporateIdentityCertification);
                    } else {
                        corporateIdentityCertificationPath = "";

                        imgCorporateIdentityCertification.setImageResource(R.mipmap.register_add_photo);
                    }
                    break;
                case 4114:
                    list = (List<String>) data.getSerializableExtra("pictureList");

                    if (list != null && list.size() > 0) {
                        propertyCommunityLogoPath = list.get(0);

                        String imageUrl = ImageDownloader.Scheme.FILE.wrap(propertyCommunityLogoPath);
                        ImageLoader.getInstance().displayImage(imageUrl, imgPropertyCommunityLogo);
                    } else {
                        propertyCommunityLogoPath = "";

                        imgPropertyCommunityLogo.setImageResource(R.mipmap.register_add_photo);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Not an override; the host has to call it. It returns true for the back key to mark it
     * handled and false for every other key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes an open picker, and only finishes the activity when no picker is
            // showing.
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
        //解绑事件（视图缓存复用，不会再次initView，所以在onDestroy里解绑）
        EventBus.getDefault().unregister(this);

        // Drops the picker, which holds the host activity and the wheel data.
        pvOptions = null;
        super.onDestroy();
    }
}

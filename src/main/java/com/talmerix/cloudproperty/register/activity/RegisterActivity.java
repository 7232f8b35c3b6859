/*
 * Hosts a two-page registration flow, a company fragment at index 0 and a community fragment at
 * index 1, in a ViewPager kept in step with a RadioGroup. On creation it requests the
 * province/city/district data once. When the response code is 0 it stores that data and posts
 * StartLoadProvince on the default EventBus. The loading dialog, pager and area data are exposed
 * through public getters. Key presses go first to the fragment on the visible page and fall back
 * to the default handling.
 */
package com.talmerix.cloudproperty.register.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.base.BaseActivity;
import com.talmerix.cloudproperty.common.utils.MyHandlerUtils;
import com.talmerix.cloudproperty.common.utils.RequestDataBase;
import com.talmerix.cloudproperty.common.utils.SystemUtils;
import com.talmerix.cloudproperty.common.utils.ToastUtils;
import com.talmerix.cloudproperty.common.view.CommonLoadingDialog;
import com.talmerix.cloudproperty.register.adapter.RegisterFragmentAdapter;
import com.talmerix.cloudproperty.register.biz.RegisterBiz;
import com.talmerix.cloudproperty.register.bizimpl.RegisterBizImpl;
import com.talmerix.cloudproperty.register.event.StartLoadProvince;
import com.talmerix.cloudproperty.register.fragment.RegisterCommunityFragment;
import com.talmerix.cloudproperty.register.fragment.RegisterCompanyFragment;
import com.talmerix.cloudproperty.register.vo.ProvinceBean;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity {

    private ImageView imgBack;
    private RadioGroup rgRegister;
    private RadioButton rbRegisterCompany; //公司
    private RadioButton rbRegisterCommunity; //小区
    private ViewPager vpRegister;

    private RegisterBiz registerBiz;

    private RegisterCompanyFragment registerCompanyFragment;//公司注册fragment
    private RegisterCommunityFragment registerCommunityFragment; //小区注册fragment

    /**
     * Request object used for the area request; nothing is added to it before sending.
     */
    private RequestDataBase base; //请求类
    private CommonLoadingDialog commonLoadingDialog; //加载框

    private List<Fragment> listFragment;  //Fragment列表
    private RegisterFragmentAdapter fragmentAdapter; //Fragment适配器
    /**
     * Stays null until a response arrives, and also when the device was offline at startup, so
     * getProvinceBean can return null.
     */
    private ProvinceBean provinceBean; //省市区

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity_register);

        initView();
        initData();
    }

    @Override
    public void initView() {
        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(onClickListener);
        rgRegister = (RadioGroup) findViewById(R.id.rgRegister);
        rbRegisterCompany = (RadioButton)findViewById(R.id.rbRegisterCompany);
        rbRegisterCommunity = (RadioButton)findViewById(R.id.rbRegisterCommunity);
        vpRegister = (ViewPager) findViewById(R.id.vpRegister);
        rgRegister.setOnCheckedChangeListener(onCheckedChangeListener);
        vpRegister.addOnPageChangeListener(onPageChangeListener);
    }

    @Override
    public void initData() {
        commonLoadingDialog = new CommonLoadingDialog(this);
        // The dialog is created here but not shown; showLoadingDialog or a caller of
        // getCommonLoadingDialog shows it.
        commonLoadingDialog.setLoadingText("");

        base = new RequestDataBase();
        listFragment = new ArrayList<Fragment>();
        registerCompanyFragment = new RegisterCompanyFragment();
        registerCommunityFragment = new RegisterCommunityFragment();
        // The order added here fixes the page indices that both listeners below use: company is 0,
        // community is 1.
        listFragment.add(registerCompanyFragment);
        listFragment.add(registerCommunityFragment);
        fragmentAdapter = new RegisterFragmentAdapter(getSupportFragmentManager(), listFragment);
        vpRegister.setAdapter(fragmentAdapter);

        getAllArea();
    }

    /**
     * 获取省市区三级联动
     */
    private void getAllArea() {
        // Offline, no request is made and registerBiz stays unset; only a toast is shown.
        if (SystemUtils.isConnect(this)) {
            this.registerBiz = RegisterBizImpl.getInstance();
            this.registerBiz.getAllArea(myHandlerUtils, 65541, 65542, base, ProvinceBean.class);
        } else {
            ToastUtils.showToast(this, R.string.str_net_bad);
        }
    }

    /**
     * 弹出加载框
     */
    public void showLoadingDialog() {
        if (SystemUtils.isConnect(this)) {
            // The isShowing check prevents a second show while the dialog is already visible.
            // Offline, nothing is shown and a toast appears instead.
            if (!commonLoadingDialog.isShowing()) {
                commonLoadingDialog.show();
            }
        } else {
            ToastUtils.showToast(this, R.string.str_net_bad);
        }
    }

    /**
     * 处理获取省市区数据
     * @param msg
     */
    private void disposeGetAllArea(Message msg) {
        if (msg != null && msg.obj != null) {
            this.provinceBean = (ProvinceBean) msg.obj;
            // The code is compared as an int here. The event is posted only on 0, but the bean is
            // stored whatever the code.
            if (this.provinceBean.getCode() == 0) {
                EventBus.getDefault().post(new StartLoadProvince());
            }
        }
        // Dismissed on every path, including a null message.
        commonLoadingDialog.dismiss();
    }

    private MyHandlerUtils myHandlerUtils = new MyHandlerUtils(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops the message once the held activity is gone or finishing, so the dialog is not
            // touched after the screen closes.
            if (myHandlerUtils != null && myHandlerUtils.mactivity != null && myHandlerUtils.mactivity.get() != null && !isFinishing()) {
                switch (msg.what) {
                    case 65541:
                        disposeGetAllArea(msg);
                        break;
                    // On failure only the dialog is dismissed; provinceBean keeps its previous
                    // value.
                    case 65542:
                        commonLoadingDialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    public CommonLoadingDialog getCommonLoadingDialog() {
        return commonLoadingDialog;
    }

    public ViewPager getVpRegister() {
        return vpRegister;
    }

    public ProvinceBean getProvinceBean() {
        return provinceBean;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.imgBack:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 选中切换界面
     */
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int viewId) {
            switch (viewId) {
                case R.id.rbRegisterCompany:
                    vpRegister.setCurrentItem(0, true);
                    break;
                case R.id.rbRegisterCommunity:
                    vpRegister.setCurrentItem(1, true);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 回调点击,变换RadioButton的选中状态
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i2) {

        }

        @Override
        public void onPageSelected(int pagerIndex) {
            switch (pagerIndex) {
                case 0:
                    rbRegisterCompany.setChecked(true);
                    break;
                case 1:
                    rbRegisterCommunity.setChecked(true);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the visible page's fragment is asked. If it returns true the key is consumed;
        // otherwise the activity's default handling runs, e.g. back closes the screen.
        if (vpRegister.getCurrentItem() == 0 && registerCompanyFragment.onKeyDown(keyCode, event)) {
            return true;
        } else if (vpRegister.getCurrentItem() == 1 && registerCommunityFragment.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

/*
 * Collects the personal account fields (name, gender, login name, password, phone and SMS code)
 * that finish a registration begun in one of two fragments, and sends them together with data the
 * caller put in the launching Intent. The "context" extra picks the flow: the company flow sends a
 * property company block, the community flow sends a small community block, and the same extra
 * decides how the agreement checkbox is shown. Clicks run through one shared listener. Requests go
 * out through registerBiz with the shared base holding the payload, and results come back as
 * messages to myHandlerUtils, which routes them to the result methods. Each VO's request flag
 * blocks a second request of the same kind until a result or an error message clears it.
 */
package com.talmerix.cloudproperty.register.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.base.BaseActivity;
import com.talmerix.cloudproperty.common.utils.MyHandlerUtils;
import com.talmerix.cloudproperty.common.utils.RequestDataBase;
import com.talmerix.cloudproperty.common.utils.StringUtils;
import com.talmerix.cloudproperty.common.utils.SystemUtils;
import com.talmerix.cloudproperty.common.utils.ToastUtils;
import com.talmerix.cloudproperty.common.view.CommonLoadingDialog;
import com.talmerix.cloudproperty.debug.LogUtil;
import com.talmerix.cloudproperty.login.activity.LoginActivity;
import com.talmerix.cloudproperty.register.biz.RegisterBiz;
import com.talmerix.cloudproperty.register.bizimpl.RegisterBizImpl;
import com.talmerix.cloudproperty.register.fragment.RegisterCommunityFragment;
import com.talmerix.cloudproperty.register.fragment.RegisterCompanyFragment;
import com.talmerix.cloudproperty.register.vo.GetVerificationCodeVo;
import com.talmerix.cloudproperty.register.vo.SaveCompanyOrSmallCommunityInfoVo;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 *Description:补全账号信息界面
 */
public class PerfectAccountInfoActivity extends BaseActivity {
	//返回按钮
	private ImageView imgBack;
    //标题
    private TextView tvTitle;
    //提交按钮
    private Button btnNext;
    //获取验证码
    private Button btnVerificationCode;
    //性别选择按钮
    private TextView tvGender;
    //同意用户协议单选框
    private CheckBox cbAgree;
    //用户协议按钮
    private TextView tvAgreement;
    //输入验证码界面
    private EditText etVerificationCode;
    //输入用户名界面
    private EditText etUserName;
    //输入密码界面
    private EditText etPassWord;
    //输入姓名
    private EditText etName;
    //输入手机号码
    private EditText etPhone;
    //切换密码显示或者隐藏
    private ImageView imgPassWord;

	//跳转用户协议Intent
	private Intent intent;
	//加载对象
	private CommonLoadingDialog commonLoadingDialog;
	// 网络请求基类
	private RequestDataBase base;
	// 用于请求业务处理类
	private RegisterBiz registerBiz;
	// 获取验证码
    private GetVerificationCodeVo getVerificationCodeVo;
	// 物业企业信息和小区信息保存
	private SaveCompanyOrSmallCommunityInfoVo saveCompanyOrSmallCommunityInfoVo;
	// 切换密码显示开关
	private boolean isBlink = false;
	// 回显对话框
	private AlertDialog alertDialog;
    // 性别选择dialog
	private OptionsPickerView pvOptions;
	// 性别
	private ArrayList<String> gender;
	// 计时器
	private CountDownTimer smsVerifyCodeTimer;

	// 接收子线程传递过来的数据
	private MyHandlerUtils myHandlerUtils = new MyHandlerUtils(this) {
		// Each registerBiz call in this class is given its own success and failure message codes,
		// and they come back here: 65539/65540 from the community save, 65543/65544 from the
		// company save, and 65545/65552 from the verification code request.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Drops the message when the activity is gone or finishing, so no dialog or toast is
			// shown on a dead window.
			if (myHandlerUtils == null || myHandlerUtils.mactivity == null || myHandlerUtils.mactivity.get() == null || isFinishing()) {
				return;
			}

			switch (msg.what) {
				// Falls through: both save flows share one success handler and, below, one failure
				// branch.
				case 65539:
					// 成功
				case 65543:
					disposeSaveResult(msg);
					break;
				case 65540:
					// 异常错误
				case 65544:
					// On a failed save, the loading dialog shown by checkDataAndSave is closed and
					// the request flag is cleared so the user can submit again.
					commonLoadingDialog.dismiss();
					saveCompanyOrSmallCommunityInfoVo.setRequest(false);
					ToastUtils.showToast(PerfectAccountInfoActivity.this, R.string.str_net_bad);
					break;
				case 65545:
					// 成功
					getVerificationSuccess(msg);
					break;
				case 65552:
					// Clearing the flag lets getVerificationCode send again; the countdown started
					// for this request keeps running regardless.
					getVerificationCodeVo.setRequest(false);
					ToastUtils.showToast(PerfectAccountInfoActivity.this, R.string.str_net_bad);
					break;
			}
		}
	};

	/**
	 * Enables the verification code button only while the phone field holds exactly 11 characters.
	 * For example, typing the 11th digit enables it and deleting one disables it again. The click
	 * handler still checks the number with StringUtils.isMobile before requesting.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable editable) {
	        if (etPhone.getText().toString().length() == 11) {
			   btnVerificationCode.setEnabled(true);
		    } else {
			   btnVerificationCode.setEnabled(false);
		    }
		}
	};
    // 响应监听事件
    private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imgBack:
				finish();
				break;
			case R.id.tvGender:
				pvOptions.show();
				break;
			case R.id.imgPassWord:
				// The flag flips on each tap, so odd taps show the password and even taps hide it
				// again.
				isBlink = !isBlink;
				blink(isBlink, etPassWord, imgPassWord);
				break;
			case R.id.btnVerificationCode:
				// The phone is validated both for sending the code and for submitting, so an
				// invalid number stops either action with the same toast.
				if (StringUtils.isMobile(etPhone.getText().toString())) {
					getVerificationCode();
				} else {
					ToastUtils.showToast(PerfectAccountInfoActivity.this, R.string.str_phone_error);
				}
				break;
			case R.id.tvAgreement:
				// intent is built in initData, which onCreate runs right after initView, so it is
				// set before any click can reach here.
				startActivity(intent);	
				break;
			case R.id.btnNext:
				//立即申请
				if (StringUtils.isMobile(etPhone.getText().toString())) {
					checkDataAndSave();
				} else {
					ToastUtils.showToast(PerfectAccountInfoActivity.this, R.string.str_phone_error);
				}
				break;
			default:
				break;
			}
		}
	};

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout has to be set before initView looks up its views; initData then builds the
		// objects the click handler relies on (intent, picker, VOs, base).
		super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity_perfectaccountinfo);

        initView();
		initData();
	}

	@Override
	public void initView() {
		imgBack = (ImageView) findViewById(R.id.imgBack);
		imgBack.setOnClickListener(onClickListener);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(R.string.str_input_account_info);
		commonLoadingDialog = new CommonLoadingDialog(this);
		commonLoadingDialog.setLoadingText("");
		btnNext = (Button) findViewById(R.id.btnNext);
		btnNext.setOnClickListener(onClickListener);
		btnVerificationCode = (Button) findViewById(R.id.btnVerificationCode);
		// Starts disabled; textWatcher turns it on once 11 characters are entered.
		btnVerificationCode.setEnabled(false);
		btnVerificationCode.setOnClickListener(onClickListener);
		etPhone = (EditText) findViewById(R.id.etPhone);
		etPhone.addTextChangedListener(textWatcher);
        etVerificationCode = (EditText) findViewById(R.id.etVerificationCode);
        etName = (EditText) findViewById(R.id.etName);
        tvGender = (TextView) findViewById(R.id.tvGender);
        tvGender.setOnClickListener(onClickListener);
		etUserName = (EditText) findViewById(R.id.etUserName);
		etPassWord = (EditText) findViewById(R.id.etPassWord);
		// The password starts masked, matching isBlink starting as false.
		etPassWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
		imgPassWord = (ImageView) findViewById(R.id.imgPassWord);
		imgPassWord.setOnClickListener(onClickListener);
        cbAgree = (CheckBox) findViewById(R.id.cbAgree);
        tvAgreement = (TextView) findViewById(R.id.tvAgreement);
        tvAgreement.setOnClickListener(onClickListener);


		// The "context" extra holds the simple class name of the fragment that launched this
		// screen. From the company fragment, the agreement is shown checked and locked. From the
		// community fragment, both the checkbox and the agreement link are hidden. Any other value
		// leaves them as laid out. The same extra later picks which save request is sent.
		String context = getIntent().getStringExtra("context");
		if (RegisterCompanyFragment.class.getSimpleName().equals(context)) {
		   cbAgree.setChecked(true);
		   cbAgree.setEnabled(false);
		} else if (RegisterCommunityFragment.class.getSimpleName().equals(context)) {
			cbAgree.setVisibility(View.GONE);
			tvAgreement.setVisibility(View.GONE);
		}
	}

	@Override
	public void initData() {
		// Built once and reused each time the agreement link is tapped.
		intent = new Intent(PerfectAccountInfoActivity.this, UserAgreementActivity.class);

		getVerificationCodeVo = new GetVerificationCodeVo();
		saveCompanyOrSmallCommunityInfoVo = new SaveCompanyOrSmallCommunityInfoVo();
		base = new RequestDataBase();
		// registerBiz is obtained through getInstance rather than created for this screen.
		registerBiz = RegisterBizImpl.getInstance();
        // 性别选择框
		pvOptions = new OptionsPickerView(this);
		// The list order sets the picker indexes: index 0 is the women string and index 1 the man
		// string. onOptionsSelect copies the chosen string into tvGender, which the params methods
		// later compare against.
		gender = new ArrayList<String>();
		gender.add(getString(R.string.str_women));
		gender.add(getString(R.string.str_man));
		pvOptions.setPicker(gender);
		pvOptions.setCyclic(false);
		pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

			@Override
			public void onOptionsSelect(int options1, int option2, int option3) {
				tvGender.setText(gender.get(options1));
			}
		});

	}

    /**
     * 描述：检查并且保存信息
     */
    private void checkDataAndSave() {
    	// Checks run in a fixed order and stop at the first failure with a single toast: name,
    	// login name, password, phone, code. Only when all of them pass is a save request chosen
    	// by the "context" extra.
    	if (TextUtils.isEmpty(etName.getText().toString())) {
    		ToastUtils.showToast(PerfectAccountInfoActivity.this, R.string.str_input_your_name);
    	} else {
    		Pattern p = Pattern.compile("^[\\u4e00-\\u9fa5a-zA-Z]+$");
    		Matcher mName = p.matcher(etName.getText().toString());

    		if (etName.getText().toString().length() < 2 || etName.getText().toString().length() > 20 || !mName.matches()) { 
    			ToastUtils.showToast(PerfectAccountInfoActivity.this, R.string.str_name_error);
    		} else {
    			if (TextUtils.isEmpty(etUserName.getText().toString())) { 
        			ToastUtils.showToast(PerfectAccountInfoActivity.this, R.string.str_please_input_loginusername);
        		} else {
        			// A login name is a letter followed by 5 to 15 letters, digits or underscores,
        			// so its total length is 6 to 16. For example, "a12345" passes, while "1abcde"
        			// and "abc" fail.
        			p = Pattern.compile("^([a-zA-Z])[a-zA-Z0-9_]{5,15}$");
            		Matcher mUserName = p.matcher(etUserName.getText().toString());
            		if (!mUserName.matches()) { 
            			ToastUtils.showToast(PerfectAccountInfoActivity.this, R.string.str_username_error);
            		} else {
            			if (TextUtils.isEmpty(etPassWord.getText().toString())) { 
                			ToastUtils.showToast(PerfectAccountInfoActivity.this, R.string.str_please_input_password);
                		} else {
                			// A password is 6 to 18 letters, digits or underscores. For example,
                			// "abc_12" passes, while "abc12" (5 characters) or anything containing
                			// a space fails.
                			p = Pattern.compile("^[a-zA-Z0-9_]{6,18}+$");
                    		Matcher mPassWord = p.matcher(etPassWord.getText().toString());
                    		if (!mPassWord.matches()) { 
                    			ToastUtils.showToast(PerfectAccountInfoActivity.this, R.string.str_password_error);
                    		} else {
                    			if (TextUtils.isEmpty(etPhone.getText().toString())) { 
                        			ToastUtils.showToast(PerfectAccountInfoActivity.this, R.string.str_please_input_phone);
                        		} else { 
                        			if (TextUtils.isEmpty(etVerificationCode.getText().toString())) { 
                            			ToastUtils.showToast(PerfectAccountInfoActivity.this, R.string.str_please_input_verificationcode);
                            		} else {
                            				// If the extra matches neither fragment, no request is
                            				// sent and the flag is left as it was.
                            				String context = getIntent().getStringExtra("context");
                            				if (RegisterCompanyFragment.class.getSimpleName().equals(context)) { 
                            					savePropertyCompanyInfo();
                            				} else if (RegisterCommunityFragment.class.getSimpleName().equals(context)) {
                            					saveSmallCommunityInfo();
                            				}
                            				// The save methods set the flag only when a request
                            				// goes out, so with no connection it stays false and
                            				// only the network toast appears. It is also true
                            				// while an earlier save is still pending, so the
                            				// dialog shows for that one.
                            				if (saveCompanyOrSmallCommunityInfoVo.isRequest()) {// 请求已发出才显示加载框
                            					commonLoadingDialog.show();
                            				}
                            		}
                        		}
                    		}
                		}
            		}
        		}
    		}
    	}
    }

    //-------------------------------------------------------获取验证码------------------------------------------------------------
	/**
	 * 描述：获取验证码
	 */
	private void getVerificationCode() {
		if (SystemUtils.isConnect(this)) {
			// Ignored while a request is pending. The flag is set before the call and cleared by
			// getVerificationSuccess or the 65552 failure branch.
			if (!getVerificationCodeVo.isRequest()) {
				etPhone.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						
					}
					
					@Override
					public void afterTextChanged(Editable s) {
					}
				});
				getVerificationCodeVo.setRequest(true);
				// The countdown starts as the request is sent, before any reply, and a failed
				// reply does not stop it.
				updateSMSVerifyCodeBtn();
				// Parameters must be put on base before the registerBiz call, which is handed that
				// same base.
				getVerificationCodeParams();
				registerBiz.getVerificationCode(myHandlerUtils, 65545, 65552, base, GetVerificationCodeVo.class);
			}
		} else {
			ToastUtils.showToast(PerfectAccountInfoActivity.this, R.string.str_net_bad);
		}
	}
	
	/**
	 * 获取验证码参数
	 */
	private void getVerificationCodeParams() {
		try {
			// 实例化参数传递实体类
			JSONObject obj = new JSONObject();
			// 封装请求参数
			obj.put("mobile", etPhone.getText().toString());
			// The payload is only the phone under "mobile". A JSON exception is only logged, and
			// the caller still sends the request.
			base.addData(obj);
		} catch (Exception ex) {
			LogUtil.error(PerfectAccountInfoActivity.class.getSimpleName(), ex.getMessage());
		}
	}
	
	/**
	 * 获取验证码成功处理
	 * @param msg
	 */
	private void getVerificationSuccess(Message msg) {
		if (msg != null && msg.obj != null) {
			// The pending VO is replaced by the server's reply, so the flag cleared at the end,
			// and any later isRequest check, apply to the reply object.
			getVerificationCodeVo = (GetVerificationCodeVo) msg.obj;
			// Code 0 means success. Codes 200 to 499 show the server's message when it is present.
			// Any other code, such as 500 or 100, shows the generic failure string, and so does a
			// 404 reply with an empty message.
			if (getVerificationCodeVo.getCode() == 0) {
				if (!TextUtils.isEmpty(getVerificationCodeVo.getMessage())) {
					ToastUtils.showToast(PerfectAccountInfoActivity.this, getVerificationCodeVo.getMessage());
				} else {
					ToastUtils.showToast(PerfectAccountInfoActivity.this, R.string.str_get_verificationcode_success);
				}
			} else {
				if (199 < getVerificationCodeVo.getCode() && 500 > getVerificationCodeVo.getCode()) {
					if (!TextUtils.isEmpty(getVerificationCodeVo.getMessage())) {
						ToastUtils.showToast(PerfectAccountInfoActivity.this, getVerificationCodeVo.getMessage());
					} else {
						ToastUtils.showToast(PerfectAccountInfoActivity.this, R.string.str_get_verificationcode_fail);
					}
				} else {
					ToastUtils.showToast(PerfectAccountInfoActivity.this, R.string.str_get_verificationcode_fail);
				}
			}
		}
		// Runs even when msg carries no object, so a reply always leaves the request flag cleared.
		getVerificationCodeVo.setRequest(false);
	}
	
	/**
	 * 更新获取验证码按钮
	 */
	private void updateSMSVerifyCodeBtn() {
		btnVerificationCode.setEnabled(false);
		
		// The timer is built once and restarted for later requests; calling start again counts
		// from the full minute.
		if (smsVerifyCodeTimer == null) {
		    // The timer runs 60000 ms with a tick every 1000 ms, and the label shows whole seconds
		    // left. For example, 42500 ms left shows "42s".
		    smsVerifyCodeTimer = new CountDownTimer(60000, 1000) {
			
			public void onTick(long millisUntilFinished) {
				// 计时器执行中执行该处的代码
				btnVerificationCode.setText(millisUntilFinished / 1000 + "s");
			}
			
			public void onFinish() {
				// 计时器结束时执行该方法的代码
				etPhone.addTextChangedListener(textWatcher);
				btnVerificationCode.setEnabled(true);
				btnVerificationCode.setText(R.string.resend);
			}
		   };
		}
		smsVerifyCodeTimer.start();
	}
	//-------------------------------------------------------获取验证码------------------------------------------------------------
	
	//-------------------------------------------------------保存物业企业信息------------------------------------------------------
	/**
	 * 描述：保存物业企业信息
	 */
	private void savePropertyCompanyInfo() {
		if (SystemUtils.isConnect(this)) {
			// Uses the same pending-flag guard as the verification code, so a second tap while a
			// save is in flight sends nothing.
			if (!saveCompanyOrSmallCommunityInfoVo.isRequest()) {
				saveCompanyOrSmallCommunityInfoVo.setRequest(true);
				savePropertyCompanyInfoParams();
				// Success and failure come back as 65543 and 65544, handled by disposeSaveResult
				// and the shared failure branch.
				registerBiz.savePropertyCompanyInfo(myHandlerUtils, 65543,
						65544, base, SaveCompanyOrSmallCommunityInfoVo.class);
			}
		} else {
			ToastUtils.showToast(this, R.string.str_net_bad);
		}
	}
	
	/**
	 * 保存物业企业信息参数
	 */
	private void savePropertyCompanyInfoParams() {
		try {
			// 实例化参数传递实体类
			JSONObject propertyCompanyObj = new JSONObject();
			// 封装请求参数
			propertyCompanyObj.put("fullName", getIntent().getStringExtra("fullName"));
			propertyCompanyObj.put("certOrgcode", getIntent().getStringExtra("certOrgcode"));
			propertyCompanyObj.put("taxNumber", getIntent().getStringExtra("taxNumber"));
			propertyCompanyObj.put("corporateCardNo", getIntent().getStringExtra("corporateCardNo"));
			propertyCompanyObj.put("provinceId", getIntent().getIntExtra("provinceId", 0));
			propertyCompanyObj.put("cityId", getIntent().getIntExtra("cityId", 0));
			propertyCompanyObj.put("areaId", getIntent().getIntExtra("areaId", 0));
			propertyCompanyObj.put("address", getIntent().getStringExtra("address"));
			// Empty or missing image ids are sent as "" instead of the extra's value.
			if (TextUtils.isEmpty(getIntent().getStringExtra("businessLicenseId"))) {
				propertyCompanyObj.put("businessLicenseId", "");
			} else {
				propertyCompanyObj.put("businessLicenseId", getIntent().getStringExtra("businessLicenseId"));
			}
			if (TextUtils.isEmpty(getIntent().getStringExtra("idcardId"))) {
				propertyCompanyObj.put("idcardId", "");
			} else {
				propertyCompanyObj.put("idcardId", getIntent().getStringExtra("idcardId"));
			}
			if (TextUtils.isEmpty(getIntent().getStringExtra("logoId"))) {
				propertyCompanyObj.put("logoId", "");
			} else {
				propertyCompanyObj.put("logoId", getIntent().getStringExtra("logoId"));
			}
			JSONObject userObj = new JSONObject();
			userObj.put("name", etName.getText().toString());
			
			// Gender is 1 only when tvGender shows the man string. The women string, or a gender
			// never picked, sends 0.
			if (getString(R.string.str_man).equals(tvGender.getText().toString())) {
				userObj.put("gender", 1);
			}  else {
				userObj.put("gender", 0);
			}
			userObj.put("loginName", etUserName.getText().toString());
			userObj.put("password", etPassWord.getText().toString());
			userObj.put("phone", etPhone.getText().toString());


			// The request body is {"propertyCompany": {...}, "code": sms code, "user": {...}}. An
			// exception while building it is only logged, and the caller still sends whatever base
			// holds.
			JSONObject obj = new JSONObject();
			obj.put("propertyCompany", propertyCompanyObj);
			obj.put("code", etVerificationCode.getText().toString());
			obj.put("user", userObj);
			base.addData(obj);
		} catch (Exception ex) {
			LogUtil.error(PerfectAccountInfoActivity.class.getSimpleName(), ex.getMessage());
		}
	}
	//-------------------------------------------------------保存物业企业信息------------------------------------------------------
	
	//-------------------------------------------------------保存小区业主信息------------------------------------------------------
	/**
	 * 描述：保存小区业主信息
	 */
	private void saveSmallCommunityInfo() {
		if (SystemUtils.isConnect(this)) {
			if (!saveCompanyOrSmallCommunityInfoVo.isRequest()) {
				saveCompanyOrSmallCommunityInfoVo.setRequest(true);
				saveSmallCommunityInfoParams();
				// Replies to this request come back as 65539 and 65540.
				registerBiz.saveSmallCommunityInfo(myHandlerUtils, 65539, 
						65540, base, SaveCompanyOrSmallCommunityInfoVo.class);
			}
		} else {
			ToastUtils.showToast(this, R.string.str_net_bad);
		}
	}
	
	/**
	 * 保存小区业主信息参数
	 */
	private void saveSmallCommunityInfoParams() {
		try {
			// 实例化参数传递实体类
			JSONObject smallCommunityInfoObj = new JSONObject();
			// 封装请求参数
			smallCommunityInfoObj.put("propertyCompanyId", getIntent().getStringExtra("propertyCompanyId"));
			smallCommunityInfoObj.put("name", getIntent().getStringExtra("name"));
			smallCommunityInfoObj.put("phone", getIntent().getStringExtra("phone"));
			smallCommunityInfoObj.put("roomNum", getIntent().getStringExtra("roomNum"));
			smallCommunityInfoObj.put("latitude", getIntent().getDoubleExtra("latitude", 0.0d));
			smallCommunityInfoObj.put("longitude", getIntent().getDoubleExtra("longitude", 0.0d));
			// occupancy is added only when it is non-empty. The photo ids below are always sent,
			// as "" when empty.
			if (!TextUtils.isEmpty(getIntent().getStringExtra("occupancy"))) {
				smallCommunityInfoObj.put("occupancy", getIntent().getStringExtra("occupancy"));
			}
			smallCommunityInfoObj.put("provinceId", getIntent().getIntExtra("provinceId", 0));
			smallCommunityInfoObj.put("cityId", getIntent().getIntExtra("cityId", 0));
			smallCommunityInfoObj.put("areaId", getIntent().getIntExtra("areaId", 0));
			smallCommunityInfoObj.put("address", getIntent().getStringExtra("address"));
			if (TextUtils.isEmpty(getIntent().getStringExtra("facadePhotoId"))) {
				smallCommunityInfoObj.put("facadePhotoId", "");
			} else {
				smallCommunityInfoObj.put("facadePhotoId", getIntent().getStringExtra("facadePhotoId"));
			}
			if (TextUtils.isEmpty(getIntent().getStringExtra("communityPhotoId"))) {
				smallCommunityInfoObj.put("communityPhotoId", "");
			} else {
				smallCommunityInfoObj.put("communityPhotoId", getIntent().getStringExtra("communityPhotoId"));
			}
			if (TextUtils.isEmpty(getIntent().getStringExtra("smci1"))) {
				smallCommunityInfoObj.put("smci1", "");
			} else {
				smallCommunityInfoObj.put("smci1", getIntent().getStringExtra("smci1"));
			}
			if (TextUtils.isEmpty(getIntent().getStringExtra("smci2"))) {
				smallCommunityInfoObj.put("smci2", "");
			} else {
				smallCommunityInfoObj.put("smci2", getIntent().getStringExtra("smci2"));
			}
			JSONObject userObj = new JSONObject();
			userObj.put("name", etName.getText().toString());
			if (getString(R.string.str_man).equals(tvGender.getText().toString())) {
				userObj.put("gender", 1);
			}  else {
				userObj.put("gender", 0);
			}
			userObj.put("loginName", etUserName.getText().toString());
			userObj.put("password", etPassWord.getText().toString());
			userObj.put("phone", etPhone.getText().toString());
			


			// Same shape as the company body, with "smallCommunityInfo" in place of
			// "propertyCompany".
			JSONObject obj = new JSONObject();
			obj.put("smallCommunityInfo", smallCommunityInfoObj);
			obj.put("user", userObj);
			obj.put("code", etVerificationCode.getText().toString());
			base.addData(obj);
		} catch (Exception ex) {
			LogUtil.error(RegisterCommunityFragment.class.getSimpleName(), ex.getMessage());
		}
	}
	//-------------------------------------------------------保存小区业主信息------------------------------------------------------
	
    /**
     * 描述：处理保存结果
     * @param msg
     */
	private void disposeSaveResult(Message msg) {
		if (msg != null && msg.obj != null) {
			// As with the verification code, the reply replaces the VO, so the flag cleared below
			// belongs to the reply.
			saveCompanyOrSmallCommunityInfoVo = (SaveCompanyOrSmallCommunityInfoVo) msg.obj;
			// Code 0 shows a dialog that cannot be closed by touch or back. Its confirm button
			// opens LoginActivity and closes the dialog without finishing this activity.
			if (saveCompanyOrSmallCommunityInfoVo.getCode() == 0) {
				
				alertDialog = new AlertDialog.Builder(this).create();
				alertDialog.setCanceledOnTouchOutside(false);
				alertDialog.setCancelable(false);
				alertDialog.setMessage(getString(R.string.str_register_success));
				alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.str_confirm), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(PerfectAccountInfoActivity.this, LoginActivity.class);
						startActivity(intent);
						alertDialog.dismiss();
					}
				});
				alertDialog.show();
			} else {
				// Uses the same code ranges as the verification reply, where 200 to 499 prefer the
				// server's message. Otherwise both flows show the same register-fail string, and
				// no toast appears when "context" matches neither fragment.
				if (199 < saveCompanyOrSmallCommunityInfoVo.getCode() && 500 > saveCompanyOrSmallCommunityInfoVo.getCode()) {
					if (!TextUtils.isEmpty(saveCompanyOrSmallCommunityInfoVo.getMessage())) {
						ToastUtils.showToast(PerfectAccountInfoActivity.this, saveCompanyOrSmallCommunityInfoVo.getMessage());
					} else {
						String context = getIntent().getStringExtra("context");
						if (RegisterCompanyFragment.class.getSimpleName().equals(context)) {
							ToastUtils.showToast(PerfectAccountInfoActivity.this, R.string.str_register_fail);
						} else if (RegisterCommunityFragment.class.getSimpleName().equals(context)) {
							ToastUtils.showToast(PerfectAccountInfoActivity.this, R.string.str_register_fail);
						}
					}
				} else {
					String context = getIntent().getStringExtra("context");
					if (RegisterCompanyFragment.class.getSimpleName().equals(context)) { 
						ToastUtils.showToast(PerfectAccountInfoActivity.this, R.string.str_register_fail);
					} else if (RegisterCommunityFragment.class.getSimpleName().equals(context)) {
						ToastUtils.showToast(PerfectAccountInfoActivity.this, R.string.str_register_fail);
					}
				}
			}
		}
		// Runs for every result, with or without an object, so submitting becomes possible again
		// and the loading dialog closes.
		saveCompanyOrSmallCommunityInfoVo.setRequest(false);
		commonLoadingDialog.dismiss();
	}

    /**
     * 这里用来实现密码输入框的动画切换实现隐藏或者显示
     * @param isOpen 是否显示密码
     */
	private void blink(boolean isOpen, EditText passEdit, ImageView imgEye) {
		// HideReturnsTransformationMethod shows the text as typed, and
		// PasswordTransformationMethod masks it.
		if(isOpen){
			passEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			imgEye.setImageResource(R.drawable.password_animation_open);
		} else{
			passEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
			imgEye.setImageResource(R.drawable.password_animation_close);
		}
		passEdit.setSelection(passEdit.getText().length());//光标移到末尾
		// Both drawables are cast to AnimationDrawable, so they must be animation resources.
		// Calling stop before start makes the animation replay from its first frame, since start
		// has no effect on one that is already running.
		AnimationDrawable anim = (AnimationDrawable) imgEye.getDrawable();
		anim.stop();
		anim.start();
	}
}

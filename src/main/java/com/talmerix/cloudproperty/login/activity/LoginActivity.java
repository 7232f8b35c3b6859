/*
 * Login screen that keeps the login button enabled only while both fields hold text. It sends
 * DES-encrypted credentials and the device identifier through LoginBiz, and on success it stores
 * the returned profile and token in preferences before opening MainActivity. Results return as
 * Messages to myHandler, which switches on msg.what to reach progressLogin or the update check.
 * Unless the isShow extra is false, creation also requests version data and compares its
 * versionCode with the installed one to offer an optional or forced upgrade through ApkDownLoad. A
 * requesting flag on loginVo keeps login requests from overlapping.
 */
package com.talmerix.cloudproperty.login.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.base.BaseActivity;
import com.talmerix.cloudproperty.common.utils.DESUtils;
import com.talmerix.cloudproperty.common.utils.MyHandlerUtils;
import com.talmerix.cloudproperty.common.utils.PreferencesUtils;
import com.talmerix.cloudproperty.common.utils.RequestDataBase;
import com.talmerix.cloudproperty.common.utils.SystemUtils;
import com.talmerix.cloudproperty.common.utils.ToastUtils;
import com.talmerix.cloudproperty.common.view.CommonLoadingDialog;
import com.talmerix.cloudproperty.home.activity.MainActivity;
import com.talmerix.cloudproperty.login.biz.LoginBiz;
import com.talmerix.cloudproperty.login.bizimpl.LoginBizImpl;
import com.talmerix.cloudproperty.login.message.LoginMessage;
import com.talmerix.cloudproperty.login.vo.LoginDataVo;
import com.talmerix.cloudproperty.login.vo.LoginVo;
import com.talmerix.cloudproperty.login.vo.UpdateInfoDataVo;
import com.talmerix.cloudproperty.login.vo.UpdateInfoVo;
import com.talmerix.cloudproperty.register.activity.RegisterActivity;
import com.talmerix.cloudproperty.upgrade.ApkDownLoad;

import org.json.JSONObject;

/**
 * 登陆界面
 *
 */
public class LoginActivity extends BaseActivity {

   private EditText loginUserNameEdt;
   private EditText loginUserPwdEdt;
   private Button btnLogin;
   /**
    * Obtained in initData; both login and checkUpdate call through it, so initData must run before
    * any click can reach login().
    */
   private LoginBiz loginBiz;
   // 登陆时等待界面
   private CommonLoadingDialog loadingDialog;

   /**
    * Reused across attempts: login() sets its requesting flag, the handler clears it, and
    * progressLogin replaces the object with the response taken from msg.obj.
    */
   private LoginVo loginVo;

   private LinearLayout llRegister;

   // 版本更新数据VO类
   private UpdateInfoVo updateInfoVo;
   // 请求数据的base类
   private RequestDataBase base;
   private MyHandlerUtils myHandler = new MyHandlerUtils(this) {

      @Override
      public void handleMessage(Message msg) {
         super.handleMessage(msg);
         // Drops the message once the activity reference held by MyHandlerUtils is gone or the
         // activity is finishing, so no dialog or toast is touched after the screen closes.
         if (myHandler.mactivity.get() == null || isFinishing()) {
            return;
         }

         switch (msg.what) {
            // Clearing the flag here is what lets the user tap login again after a failure.
            case LoginMessage.LOGIN_FAIL:
               dismissLoginDialog();
               if (loginVo != null) {
                  loginVo.setRequestIng(false);
               }
               // 登陆失败
               ToastUtils.showToast(LoginActivity.this, R.string.str_login_failed);
               break;
            case LoginMessage.LOGIN_SUCCESS:
               dismissLoginDialog();
               progressLogin(msg);
               // loginVo is now the response object, or null when msg.obj was null; the null check
               // covers that case, and login() creates a fresh LoginVo next time.
               if (loginVo != null) {
                  loginVo.setRequestIng(false);
               }
               break;
            case LoginMessage.GET_UPDATE_SUCCESS:
               // Kept in a field because disposecheckUpdate and both dialogs read the version data
               // from it later.
               updateInfoVo = (UpdateInfoVo) msg.obj;
               // 处理更新
               disposecheckUpdate();
               break;

            // GET_UPDATE_FAIL also lands here, so a failed update check shows nothing to the user.
            default:
               break;
         }

      }
   };

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      // initView must come before initData, because setBtnLogin, called from initData, reads the
      // EditTexts that initView looks up.
      super.onCreate(savedInstanceState);
      setContentView(R.layout.login_activity_login);
      initView();
      initData();
   }

   @Override
   public void initData() {
      loginBiz = LoginBizImpl.getInstance();
      loginVo = new LoginVo();
      
      // One RequestDataBase shared by every login attempt; login() passes the credential JSON to
      // its addData before each request.
      base = new RequestDataBase();

      // Sets the button once for any text already in the fields; after that, the watcher keeps it
      // current.
      setBtnLogin();
      // 检查更新
      checkUpdate();
   }

   @Override
   public void initView() {
      btnLogin = (Button) findViewById(R.id.btnLogin);
      // Stays disabled until the watcher sees text in both fields.
      btnLogin.setEnabled(false);
      btnLogin.setOnClickListener(myOnClickListener);

      loginUserNameEdt = (EditText) findViewById(R.id.login_user_name_edt);
      loginUserPwdEdt = (EditText) findViewById(R.id.login_user_pwd_edt);
      // 设置登入框中的输入框监听
      loginUserNameEdt.addTextChangedListener(watcher);
      loginUserPwdEdt.addTextChangedListener(watcher);

      llRegister = (LinearLayout) findViewById(R.id.llRegister);
      llRegister.setOnClickListener(myOnClickListener);
   }

   /**
    * 设置登入按钮，根据具体情况选择用户名是否为空
    */
   private void setBtnLogin() {

      // 如果用户名和密码都不为空
      if (!TextUtils.isEmpty(loginUserNameEdt.getText().toString())
          && !TextUtils.isEmpty(loginUserPwdEdt.getText().toString())) {
         // 设置登入按钮可点击
         btnLogin.setEnabled(true);
      } else {
         // 设置登入按钮不可点击
         btnLogin.setEnabled(false);
      }
   }

   @Override
   protected void onNewIntent(Intent intent) {
      // When an existing instance is brought back, both fields are emptied; each setText fires the
      // watcher, which disables the login button again.
      super.onNewIntent(intent);

      // 清空账号密码
      loginUserNameEdt.setText("");
      loginUserPwdEdt.setText("");
   }

   /**
    * 处理登入逻辑
    *
    * @param msg
    */
   private void progressLogin(Message msg) {
      // The response replaces loginVo; a null msg.obj ends in the generic error toast at the
      // bottom.
      loginVo = (LoginVo) msg.obj;
      if (loginVo != null) {
         loginVo.setRequestIng(false);
         // Code 0 means success; 200 to 500 (above 199, at most 500) show the server's own
         // message; any other code, for example 600 or -1, shows the generic error.
         if (0L == loginVo.getCode()) {// 登陆成功
            LoginDataVo data = loginVo.getData();
            if (data != null) {

               // 用户姓名
               PreferencesUtils.putString(LoginActivity.this, "userName",
                     data.getUserName());
               // 用户Id
               PreferencesUtils.putString(LoginActivity.this, "companyUserId",
                     data.getCompanyUserId());
               // 用户账号
               PreferencesUtils.putString(LoginActivity.this, "userAccount",
                     data.getUserAccount());
               PreferencesUtils.putString(LoginActivity.this, "userId", data.getUserId());
               // 经营类型
               PreferencesUtils.putLong(LoginActivity.this, "userType", data.getUserType());
               // 保存token
               PreferencesUtils.putString(LoginActivity.this, "token",
                     data.getToken());
               // 用户手机号
               PreferencesUtils.putString(LoginActivity.this, "userPhone",
                     data.getUserPhone());
               // 用户性别
               PreferencesUtils.putString(LoginActivity.this, "sex", data.getSex());
               // 用户头像
               PreferencesUtils.putString(LoginActivity.this, "avatar", data.getAvatar());
               // 跳转到MainActivity页面
               Intent intent = new Intent(this, MainActivity.class);
               // Calling finish after startActivity takes the login screen off the back stack, so
               // Back from MainActivity does not return here.
               startActivity(intent);
               finish();
            } else {
               // 提示登陆异常
               ToastUtils.showToast(this, R.string.tips_login_error);
            }
         } else if (199L < loginVo.getCode()
             && 500L >= loginVo.getCode()) {
            ToastUtils.showToast(this, loginVo.getMessage());
         } else {
            // 提示登陆异常
            ToastUtils.showToast(this, R.string.tips_login_error);
         }
      } else {
         // 提示登陆异常
         ToastUtils.showToast(this, R.string.tips_login_error);
      }

   }

   /**
    * 设置按钮点击监听器
    */
   private View.OnClickListener myOnClickListener = new View.OnClickListener() {

      @Override
      public void onClick(View v) {
         switch (v.getId()) {
            case R.id.btnLogin:
               // 登入按钮点击
               login();
               break;
            case R.id.llRegister:
               register();
               break;

            default:
               break;
         }

      }
   };

   /**
    * 处理登入逻辑
    */
   private void login() {
      // Recreated when needed, because a null response in progressLogin can leave loginVo null.
      if (loginVo == null) {// 新创建LoginVo对象
         loginVo = new LoginVo();
      }
      // Taps made while a request is pending are ignored without feedback; the flag is cleared
      // only in the handler's LOGIN_FAIL and LOGIN_SUCCESS cases.
      if (!loginVo.isRequestIng()) {// 判断正在进行登入操作，防止多次、重复登入
         // 获取登入账号和密码
         String userName = loginUserNameEdt.getText().toString();
         String passWord = loginUserPwdEdt.getText().toString();

         if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(passWord)) {// 如果账号和密码都不是空
            // The flag is set before the request is sent, so a second tap that arrives before the
            // reply is ignored.
            loginVo.setRequestIng(true);// 设置正在请求标志

            JSONObject obj = new JSONObject();
            try {
               // Username and password are each DES-encrypted with a fixed key before going into
               // the JSON; deviceType 3 matches the Android value noted in HomeParam.
               obj.put("username", DESUtils.encrypt(userName, "CHANGEME"));
               obj.put("password", DESUtils.encrypt(passWord, "CHANGEME"));
               obj.put("deviceId", SystemUtils.getMac(LoginActivity.this));
               obj.put("deviceType", "3");
               
             base.addData(obj);
		     } catch (Exception e) {
		        // An exception here only prints the trace; the dialog and the request below still
		        // run with whatever base holds.
		        e.printStackTrace();
		     }
            // Both the LOGIN_FAIL and LOGIN_SUCCESS handler cases dismiss this dialog.
            showLoginDialog();// 显示加载框

            // Results come back to myHandler as LOGIN_SUCCESS or LOGIN_FAIL; on success msg.obj is
            // the parsed LoginVo that progressLogin casts.
            loginBiz.login(this.myHandler, LoginMessage.LOGIN_SUCCESS,
                LoginMessage.LOGIN_FAIL, this.base, LoginVo.class); // 发送登陆请求
         } else {
            // 提示此处不能为空
            ToastUtils.showToast(this, R.string.str_username_noempty);
         }
      }
   };

   /**
    * 注册按钮点击监听器
    */
   private void register() {
      Intent intent = new Intent(this, RegisterActivity.class);
      startActivity(intent);
   }

   /**
    * 检查更新
    */
   private void checkUpdate() {
      // 仅在 isShow 为 true（默认）时检查更新
      if (getIntent().getBooleanExtra("isShow", true)) {
    	 // A separate local RequestDataBase that receives no data, so the update request does not
    	 // carry the credentials held in the base field.
    	 RequestDataBase base = new RequestDataBase();
    	  
         // A GET_UPDATE_SUCCESS reply leads the handler into disposecheckUpdate.
         loginBiz.getUpdate(myHandler, LoginMessage.GET_UPDATE_SUCCESS,
               LoginMessage.GET_UPDATE_FAIL, base, UpdateInfoVo.class);
      }
   }

   /**
    * 检查版本方法
    *
    */
   private void disposecheckUpdate() {

      // 获得PackageManager对象
      PackageManager pm;
      // The server's versionCode is a string parsed as a long: "12" against installed 11 opens a
      // dialog, while "11" or lower shows nothing; isForce equal to 1 picks the forced dialog.
      try {
         pm = getPackageManager();
         // 获得PackageInfo对象
         PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);

         // 拿到响应体数据
         UpdateInfoDataVo data = updateInfoVo.getData();
         // 比较版本号，如果本地小于服务器，提示更新对话框
         if ((data != null) && (Long.parseLong(data.getVersionCode()) > pi.versionCode)) {
            // 判断是否强制更新
            if (1 == data.getIsForce()) {
               // 弹出“有新版本升级，立刻升级”的界面
               showHasNewDialodAndForcedUpgrade();
            } else {
               // 显示更新对话框
               showHasNewDialog();
            }

         }

      } catch (PackageManager.NameNotFoundException e) {
         e.printStackTrace();
      }

   }

   /**
    * 强制更新时弹出的对话框
    */
   private void showHasNewDialodAndForcedUpgrade() {
      // 自定义对话框
      View layout = LayoutInflater.from(this).inflate(R.layout.my_custom_update_dialog_force, null);
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setView(layout);
      // Back cannot dismiss this dialog, and only btn_ok gets a listener, so upgrading is the only
      // way out shown here.
      final AlertDialog dialog = builder.create();

      // 防止用户点击返回键取消对话框
      dialog.setCancelable(false);

      // 获取当前版本和新版本版本号
      TextView tvVersion = (TextView) layout.findViewById(R.id.tvVersion);

      // Not null-checked here; disposecheckUpdate calls this method only after checking that data
      // is not null.
      UpdateInfoDataVo data = updateInfoVo.getData();
      tvVersion.setText(getString(R.string.str_now_version) + getVersion()
          + getString(R.string.str_wrap) + getString(R.string.str_new_version)
          + data.getVersionName());

      // 获取升级详细内容
      String desc = getString(R.string.str_version_update_info);
      // Joins the update notes with str_wrap between entries but not after the last one: notes A,
      // B, C give the prefix + A + wrap + B + wrap + C.
      for (int i = 0; i < data.getUpdateInfo().size(); i++) {
         if (i == (data.getUpdateInfo().size() - 1)) {
            desc = desc + data.getUpdateInfo().get(i).getInfo();

         } else {
            desc = desc + data.getUpdateInfo().get(i).getInfo() + getString(R.string.str_wrap);
         }

      }

      TextView tvUpdateInfo = (TextView) layout.findViewById(R.id.tvUpdateInfo);
      tvUpdateInfo.setText(desc);

      layout.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {

         @Override
         public void onClick(View v) {// 点击升级按钮的事件处理

            // 显示正在更新
            ImageView imgUpdating = (ImageView) findViewById(R.id.img_updating);
            // img_updating is looked up in the activity layout, not the dialog; it is never hidden
            // again in this class.
            imgUpdating.setVisibility(View.VISIBLE);
            imgUpdating.setOnClickListener(new View.OnClickListener() {

               @Override
               public void onClick(View v) {
                  // 空方法，截获点击事件

               }
            });

            dialog.dismiss();
            // 提示文件开始下载
            Toast.makeText(LoginActivity.this, getString(R.string.str_start_download),
                  Toast.LENGTH_SHORT).show();
            // 调用下载工具类进行文件
            new ApkDownLoad(getApplicationContext(), data.getDownLoadUrl(),
                  getString(R.string.app_name), getString(R.string.str_version_have_update));

         }
      });

      dialog.show();
   }

   /**
    * 显示提示版本更新对话框
    *
    */

   private void showHasNewDialog() {
      // 自定义对话框
      View layout = LayoutInflater.from(this).inflate(R.layout.my_custom_update_dialog, null);
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setView(layout);
      final AlertDialog updateDialog = builder.create();
      // Unlike the forced dialog, this one can be closed with Back or with the cancel button.
      updateDialog.setCancelable(true);

      // 获取当前版本和新版本版本号
      TextView tvVersion = (TextView) layout.findViewById(R.id.tvVersion);

      // Declared final because the confirm listener reads the download address from it.
      final UpdateInfoDataVo data = updateInfoVo.getData();
      tvVersion.setText(getString(R.string.str_now_version) + getVersion()
          + getString(R.string.str_wrap) + getString(R.string.str_new_version)
          + data.getVersionName());

      // 获取升级详细内容
      String desc = getString(R.string.str_version_update_info);
      // Same note joining as in the forced dialog.
      for (int i = 0; i < data.getUpdateInfo().size(); i++) {
         if (i == (data.getUpdateInfo().size() - 1)) {
            desc = desc + data.getUpdateInfo().get(i).getInfo();

         } else {
            desc = desc + data.getUpdateInfo().get(i).getInfo() + getString(R.string.str_wrap);
         }

      }

      TextView tvUpdateInfo = (TextView) layout.findViewById(R.id.tvUpdateInfo);
      tvUpdateInfo.setText(desc);

      // 点击确定按钮，下载Apk文件
      layout.findViewById(R.id.btn_msg_confirm).setOnClickListener(new View.OnClickListener() {

         @Override
         public void onClick(View v) {// 点击确定按钮的事件处理
            updateDialog.dismiss();
            // 提示文件开始下载
            Toast.makeText(LoginActivity.this, getString(R.string.str_start_download),
                  Toast.LENGTH_SHORT).show();
            new ApkDownLoad(getApplicationContext(), data.getDownLoadUrl(),
                  getString(R.string.app_name), getString(R.string.str_version_have_update));
         }
      });

      // 点击取消按钮取消对话框
      layout.findViewById(R.id.btn_msg_cancel).setOnClickListener(new View.OnClickListener() {

         @Override
         public void onClick(View v) {// 点击取消按钮的事件处理
            updateDialog.dismiss();
         }
      });

      updateDialog.show();
   }

   /**
    * 获取当前版本号
    *
    * @return
    */
   public String getVersion() {
      // An empty or missing versionName is shown as 1.0; if the lookup throws, null is returned,
      // and the dialogs' string concatenation then shows it as the text null.
      String version = null;
      try {
         PackageManager pm = getPackageManager();
         PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
         version = pi.versionName;
         if ((version == null) || ("".equals(version))) {
            version = "1.0";
         }
      } catch (Exception ex) {
         ex.printStackTrace();
         version = null;
      }
      return version;
   }

   /**
    * 显示登录等待对话框
    */
   protected void showLoginDialog() {
      // 如果登录对话框为空，新建登录对话框
      if (loadingDialog == null) {
         // Created on first use and reused after that; the loading text is set only at creation.
         loadingDialog = new CommonLoadingDialog(this);
         // 设置默认等待文字信息
         loadingDialog.setLoadingText(getText(R.string.str_logging));
      }
      // 显示登录等待对话框
      loadingDialog.show();
   }

   /**
    * 使登录等待对话框消失
    */
   protected void dismissLoginDialog() {
      // 如果登录对话框不为空，并且登录对话框显示在屏幕上
      if (loadingDialog != null && loadingDialog.isShowing()) {
         // The isShowing check lets both handler cases call this even when the dialog was never
         // shown.
         loadingDialog.dismiss();
      }
   }

   /**
    * 设置输入框内容修改监听器
    */
   private TextWatcher watcher = new TextWatcher() {

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void afterTextChanged(Editable s) {
         // Runs after every edit to either field, keeping the button enabled only while both are
         // non-empty.
         setBtnLogin();
      }
   };
}

/*
 * The settings screen shows the logged-in user's name, account and community from LoadInfoVo. It
 * offers entries for visit records, dialling a fixed number, checking for updates, the about page
 * and logout. onCreate sets the layout and then calls initView, which binds the views and opens
 * the "cloudproperty_user" preferences; logout later clears those preferences through the editor
 * kept here. Logout asks for confirmation, then stops InformationService, clears the preferences
 * and starts LoginActivity in a new, cleared task.
 */
package com.talmerix.cloudproperty.setting;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.aboutus.AboutUsActivity;
import com.talmerix.cloudproperty.login.activity.LoginActivity;
import com.talmerix.cloudproperty.activity.CloudPropertyBaseActivity;
import com.talmerix.cloudproperty.service.InformationService;
import com.talmerix.cloudproperty.update.UpdateAppServiceAboutUs;
import com.talmerix.cloudproperty.visitrecord.activity.VisitRecordMainActivity;
import com.talmerix.cloudproperty.vo.LoadInfoVo;

/**
 * Description: 设置界面,包括注销，关于我们，拨打电话
 * 
 */
public class SettingActivity extends CloudPropertyBaseActivity implements
		View.OnClickListener {

	// 关于我们按钮
	private LinearLayout aboutUsLayout;
	// 拨打电话按钮
	private LinearLayout callLayout;
	// 访问记录按钮
	private LinearLayout visitRecordLayout;
	// 返回按钮
	private ImageView backButton;
	// 注销按钮
	private Button logoutButton;
	// 版本更新
	private LinearLayout checkUpdateLayout;
	private TextView nameText;
	private TextView userNameText;
	private TextView communityNameText;
	private SharedPreferences userPrefs;
	SharedPreferences.Editor prefsEditor;

	Notification notification;
	Bundle mSavedState;
	private final int pollDelay = 3;
	private final int pollTimeout = 4;
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	/**
	 * 介面初始化
	 */
	protected void initView() {
		// The editor is created here and kept for logout, so initView must run before any click
		// reaches the logout dialog.
		userPrefs = getSharedPreferences("cloudproperty_user",
				MODE_PRIVATE);
		prefsEditor = userPrefs.edit();

		aboutUsLayout = (LinearLayout) findViewById(R.id.ll_aubotus);
		callLayout = (LinearLayout) findViewById(R.id.ll_make_calls);
		visitRecordLayout = (LinearLayout) findViewById(R.id.ll_visitrecord);
		callLayout.setOnClickListener(this);
		aboutUsLayout.setOnClickListener(this);
		visitRecordLayout.setOnClickListener(this);
		backButton = (ImageView) findViewById(R.id.img_back);
		backButton.setOnClickListener(this);
		nameText = (TextView) findViewById(R.id.tx_name);
		userNameText = (TextView) findViewById(R.id.tx_user_name);
		communityNameText = (TextView) findViewById(R.id.tx_smallcommunity_name);
		logoutButton = (Button) findViewById(R.id.btn_login_out);
		logoutButton.setOnClickListener(this);
		checkUpdateLayout = (LinearLayout) findViewById(R.id.ll_checkUpdate);
		checkUpdateLayout.setOnClickListener(this);
		// These values are read once when the screen is built and are not refreshed while it stays
		// open.
		nameText.setText(LoadInfoVo.getInstance().getUserName());
		userNameText.setText(LoadInfoVo.getInstance().getUserAccount());
		communityNameText.setText(LoadInfoVo.getInstance().getCommunityName());
	}

	/**
	 * Description: 获取通知
	 * 
	 */
	public Handler getMessageHandler() {
		return messageHandler;
	}

	@Override
	public void onClick(View v) {
		// This intent is shared by the cases that open a screen by class; the dial case builds its
		// own intent.
		Intent intent = new Intent();
		switch (v.getId()) {
		// 处理返回
		case R.id.img_back:
			finish();
			break;

		case R.id.ll_visitrecord:// 访客记录
			intent.setClass(this, VisitRecordMainActivity.class);
			startActivity(intent);
			break;

		case R.id.ll_make_calls:// 打电话
			// ACTION_DIAL only opens the dialer with the number filled in and places no call, so
			// no call permission is needed.
			Intent intent1 = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:4000-000-000"));
			intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent1);
			break;

		case R.id.ll_checkUpdate:// 检查应用更新
			Toast.makeText(this, "开始检查应用更新...", Toast.LENGTH_SHORT).show();
			// This activity is passed as the context because UpdateAppServiceAboutUs.startUpdate
			// casts its argument to SettingActivity.
			UpdateAppServiceAboutUs.startUpdate(SettingActivity.this);
			break;

		case R.id.ll_aubotus:// 关于我们
			intent.setClass(this, AboutUsActivity.class);
			startActivity(intent);
			break;

		case R.id.btn_login_out:
			new AlertDialog.Builder(context)
					.setTitle(R.string.str_tip)
					.setMessage("是否注销？")
					.setPositiveButton(R.string.str_yes,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									// 停止服务
									Intent intenet = new Intent(
											SettingActivity.this,
											InformationService.class);
									stopService(intenet);
									// 清除登录用户，回到登录页
									prefsEditor.clear().commit();
									// NEW_TASK together with CLEAR_TASK removes the existing back
									// stack, so Back from the login screen cannot return to this
									// screen.
									startActivity(new Intent(SettingActivity.this, LoginActivity.class)
											.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
								}

							})
					.setNegativeButton(R.string.str_no,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Choosing No only closes the dialog, and nothing is changed.
									dialog.cancel();

								}
							}).show();

			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initView();

	}

}

package com.talmerix.cloudproperty.home.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.base.BaseActivity;
import com.talmerix.cloudproperty.common.activity.MyWebViewSingleTaskActivity;
import com.talmerix.cloudproperty.common.photos.photocrop.ChoosePicOrTackPicActivity;
import com.talmerix.cloudproperty.common.utils.FileUtils;
import com.talmerix.cloudproperty.common.utils.ImageUtils;
import com.talmerix.cloudproperty.common.utils.MyHandlerUtils;
import com.talmerix.cloudproperty.common.utils.PreferencesUtils;
import com.talmerix.cloudproperty.common.utils.RequestDataBase;
import com.talmerix.cloudproperty.common.utils.StringUtils;
import com.talmerix.cloudproperty.common.utils.SystemUtils;
import com.talmerix.cloudproperty.common.utils.ToastUtils;
import com.talmerix.cloudproperty.common.utils.uploadpicture.util.UploadPictureUtils;
import com.talmerix.cloudproperty.common.utils.uploadpicture.vo.UploadPictureVo;
import com.talmerix.cloudproperty.common.view.CircleImageView;
import com.talmerix.cloudproperty.common.zxing.ScanActivity;
import com.talmerix.cloudproperty.debug.LogUtil;
import com.talmerix.cloudproperty.home.biz.HomeBiz;
import com.talmerix.cloudproperty.home.bizimpl.HomeBizImpl;
import com.talmerix.cloudproperty.home.event.MainBindCidEvent;
import com.talmerix.cloudproperty.home.message.HomeMessage;
import com.talmerix.cloudproperty.home.vo.BindCidToServerVo;
import com.talmerix.cloudproperty.home.vo.OrderNumbersDataVo;
import com.talmerix.cloudproperty.home.vo.OrderNumbersVo;
import com.talmerix.cloudproperty.home.vo.SaveAvatarVo;
import com.talmerix.cloudproperty.home.vo.UserInfoDataCommunityList;
import com.talmerix.cloudproperty.home.vo.UserInfoDataVo;
import com.talmerix.cloudproperty.home.vo.UserInfoVo;
import com.talmerix.cloudproperty.login.biz.LoginBiz;
import com.talmerix.cloudproperty.login.bizimpl.LoginBizImpl;
import com.talmerix.cloudproperty.login.message.LoginMessage;
import com.talmerix.cloudproperty.login.vo.UpdateInfoDataVo;
import com.talmerix.cloudproperty.login.vo.UpdateInfoVo;
import com.talmerix.cloudproperty.upgrade.ApkDownLoad;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * 首页
 */
public class MainActivity extends BaseActivity {
	private static final String TAG = "MainActivity";
	private static final int REQUEST_PERMISSION = 0;
	private long exitTime;
	private UploadPictureVo uploadPictureVo;
	private String cacheHeadPic = "";
	private CircleImageView imgHeadbg;
	private UserInfoVo userInfoVo;
	private SaveAvatarVo saveAvatarVo;
	private String headPic = "";
	private OrderNumbersVo orderNumbersVo;
	private RequestDataBase base = new RequestDataBase();
	private TextView tvUserName;
	private TextView tvCommunity;
	private ImageView imgScan;
	private LoginBiz loginBiz;
	private UpdateInfoVo updateInfoVo;
	private HomeBiz bizImpl;
	private boolean retryBindCidToSerVer = false;
	private String cid = "";
	private BindCidToServerVo bindCidToServerVo;
	private TextView tvRedUntreated;
	private TextView tvRedCooperativeWork;
	private RelativeLayout ordersLayout;
	private RelativeLayout unprocessedLayout;
	private RelativeLayout cooperativeWorkLayout;
	private RelativeLayout livemanagerLayout;
	private RelativeLayout moreLayout;
	private DisplayImageOptions options;

	private MyHandlerUtils myHandler = new MyHandlerUtils(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mactivity.get() == null || isFinishing()) {
				return;
			}
			if (msg == null) {
				return;
			}

			switch (msg.what) {
			case LoginMessage.GET_UPDATE_SUCCESS:
				updateInfoVo = (UpdateInfoVo) msg.obj;
				disposecheckUpdate();
				break;
			case HomeMessage.NOT_READ_SUCCESS:
				orderNumbersVo = (OrderNumbersVo) msg.obj;
				updateViewContent();
				break;
			case HomeMessage.COMPRESS_IMAGE:
				File file = new File(cacheHeadPic);
				if (file.exists()) {
					file.delete();
				}
				sendBroadcastPic(file);
				headPic = msg.obj.toString();
				uploadPic();
				break;
			case HomeMessage.UPLOAD_PIC_SUCCESS:
				uploadPictureVo = (UploadPictureVo) msg.obj;
				if (!TextUtils.isEmpty(uploadPictureVo.getSuccessPath())) {

					saveAvatar(uploadPictureVo.getSuccessPath());
				} else {
					ToastUtils.showToast(MainActivity.this,
							R.string.str_upload_headimg_fail);
				}
				break;
			case HomeMessage.UPLOAD_PIC_FAIL:
				ToastUtils.showToast(MainActivity.this,
						R.string.str_upload_headimg_fail);
				break;
			case HomeMessage.SAVEAVATAR_SUCCESS:
				saveAvatarVo = (SaveAvatarVo) msg.obj;
				if (saveAvatarVo.getCode() == 0) {
					if (saveAvatarVo.getData() != null
							&& !TextUtils.isEmpty(saveAvatarVo.getData()
									.getPicUrl())) {
						PreferencesUtils.putString(MainActivity.this,
								"avatar", saveAvatarVo.getData()
										.getPicUrl());
						showLocationLogo(saveAvatarVo.getData().getPicUrl());
					}
				} else if (199 < saveAvatarVo
						.getCode()
						&& 500 > saveAvatarVo
								.getCode()) {
					if (!TextUtils.isEmpty(saveAvatarVo.getMessage())) {
						ToastUtils.showToast(MainActivity.this,
								saveAvatarVo.getMessage());
					} else {
						ToastUtils.showToast(MainActivity.this,
								R.string.str_upload_headimg_fail);
					}
				} else {
					ToastUtils.showToast(MainActivity.this,
							R.string.str_upload_headimg_fail);
				}

				break;
			case HomeMessage.SAVEAVATAR_FAIL:
				ToastUtils.showToast(MainActivity.this,
						R.string.str_upload_headimg_fail);
				break;
			case HomeMessage.GET_USER_INFO_SUCCESS:
				upDateViewUserInfo(msg);
				break;
			case HomeMessage.BINDCIDTOSERVER_SUCCESS:
				LogUtil.info(TAG, "绑定CID成功");
				break;
			case HomeMessage.BINDCIDTOSERVER_FAIL:
				LogUtil.info(TAG, "绑定CID失败");
				if (!retryBindCidToSerVer) {
					// 重新绑定一次
					bindCidToServer();
					retryBindCidToSerVer = true;
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_activity_main);

		initView();
		initData();
	}

	@Override
	public void initView() {
		EventBus.getDefault().register(this);// 注册
		userInfoVo = new UserInfoVo();
		tvUserName = (TextView) findViewById(R.id.tv_user_name);
		tvCommunity = (TextView) findViewById(R.id.tv_community);

		imgHeadbg = (CircleImageView) findViewById(R.id.img_headbg);
		imgHeadbg.setOnClickListener(myOnClickListener);

		imgScan = (ImageView) findViewById(R.id.imgScan);
		imgScan.setOnClickListener(myOnClickListener);
		tvRedUntreated = (TextView) findViewById(R.id.tv_red_untreated);
		tvRedCooperativeWork = (TextView) findViewById(R.id.tvRedCooperativeWork);
		ordersLayout = (RelativeLayout) findViewById(R.id.ordersLayout);
		ordersLayout.setOnClickListener(myOnClickListener);
		unprocessedLayout = (RelativeLayout) findViewById(R.id.unprocessedLayout);
		unprocessedLayout.setOnClickListener(myOnClickListener);
		cooperativeWorkLayout = (RelativeLayout) findViewById(R.id.cooperativeWorkLayout);
		cooperativeWorkLayout.setOnClickListener(myOnClickListener);
		livemanagerLayout = (RelativeLayout) findViewById(R.id.livemanagerLayout);
		livemanagerLayout.setOnClickListener(myOnClickListener);
		moreLayout = (RelativeLayout) findViewById(R.id.moreLayout);
		moreLayout.setOnClickListener(myOnClickListener);

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.home_default_head)
				.showImageForEmptyUri(R.mipmap.home_default_head)
				.showImageOnFail(R.mipmap.home_default_head).cacheInMemory(true)
				.cacheOnDisk(true).build();
	}

	@Override
	public void initData() {
		loginBiz = LoginBizImpl.getInstance();
		bizImpl = HomeBizImpl.getInstance();
		// 有网络
		if (SystemUtils.isConnect(this)) {
			requestUserInfo(); // 获取用户信息
			if (!TextUtils.isEmpty(PreferencesUtils.getString(this,
					"userId"))) {
				// 检查推送所需权限
				retryBindCidToSerVer = false;
				initGetuiPush();
			}
			// 检测更新
			checkUpdate();
			// 显示本地头像
			if (TextUtils.isEmpty(PreferencesUtils.getString(MainActivity.this,
					"avatar"))) {
				if ("0".equals(PreferencesUtils
						.getString(MainActivity.this, "sex", "1"))) {
					imgHeadbg.setImageResource(R.mipmap.default_head_girl);
				} else if ("1".equals(PreferencesUtils.getString(
						MainActivity.this, "sex", "1"))) {
					imgHeadbg.setImageResource(R.mipmap.default_head_boy);

				}
			} else {
				ImageLoader.getInstance().displayImage(
						PreferencesUtils.getString(MainActivity.this,
								"avatar"),
						imgHeadbg, options);
			}

		} else {
			// 断网
			ToastUtils.showToast(this, R.string.str_internet_error);
		}

	}

	/**
	 * 获取用户信息
	 */
	private void requestUserInfo() {
		HomeBizImpl.getInstance().getUserInfo(myHandler,
				HomeMessage.GET_USER_INFO_SUCCESS,
				HomeMessage.GET_USER_INFO_FAIL, parameterUserInfo(),
				UserInfoVo.class);
	}

	/**
	 * 获取用户信息 传递参数
	 */
	private RequestDataBase parameterUserInfo() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("companyUserId",
					PreferencesUtils.getString(this, "companyUserId"));
			base.addData(obj);
		} catch (Exception ex) {
			LogUtil.info(MainActivity.class.getSimpleName(), ex.getMessage());
		}
		return base;
	}

	private void updateViewContent() {
		if (orderNumbersVo != null) {
			int code = orderNumbersVo.getCode();
			if (code == 0) {
				OrderNumbersDataVo data = orderNumbersVo.getData();
				if (null != data) {
					updateRedPoint(data.getUnHandle(), tvRedUntreated);
					updateRedPoint(data.getUnread(), tvRedCooperativeWork);
				} else {
					updateRedPoint(0, tvRedUntreated);
					updateRedPoint(0, tvRedCooperativeWork);
				}

			}
		}
	}

	private void updateRedPoint(long num, TextView textview) {
		if (num > 0) {
			textview.setVisibility(View.VISIBLE);
			if (num > 99) {
				textview.setText("99+");
			} else {
				textview.setText(String.valueOf(num));
			}
		} else {
			textview.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		getNotReadNumber();

	}

	/**
	 * 未读订单数
	 */
	private void getNotReadNumber() {
		HomeBizImpl.getInstance().notReadNumber(myHandler,
				HomeMessage.NOT_READ_SUCCESS,
				HomeMessage.NOT_READ_FAIL,
				parameterNotRead(), OrderNumbersVo.class);
	}

	/**
	 * 未读消息数传递参数
	 */
	private RequestDataBase parameterNotRead() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("userId", PreferencesUtils.getString(this, "userId"));
			base.addData(obj);
		} catch (Exception ex) {
			LogUtil.info(MainActivity.class.getSimpleName(), ex.getMessage());
		}
		return base;
	}

	/**
	 * 显示本地
	 * 
	 * @param path
	 */
	private void showLocationLogo(String path) {
		// 清除缓存
		DiskCacheUtils.removeFromCache(StringUtils.pathToUrl(path), ImageLoader
				.getInstance().getDiskCache());
		MemoryCacheUtils.removeFromCache(StringUtils.pathToUrl(path),
				ImageLoader.getInstance().getMemoryCache());
		// 显示图片
		ImageLoader.getInstance().displayImage(
				StringUtils.pathToUrl(path), imgHeadbg, options);
	}

	/**
	 * 上传头像
	 */
	private void uploadPic() {
		UploadPictureUtils uploadPictureUtils = new UploadPictureUtils(this,
				myHandler, HomeMessage.UPLOAD_PIC_SUCCESS,
				HomeMessage.UPLOAD_PIC_FAIL);
		uploadPictureUtils.upLoadPicture(headPic,
				8);
	}

	/**
	 * 保存头像
	 */
	private void saveAvatar(String picPath) {
		saveAvatarParams(picPath);
		bizImpl.saveAvatar(myHandler, HomeMessage.SAVEAVATAR_SUCCESS,
				HomeMessage.SAVEAVATAR_FAIL, base, SaveAvatarVo.class);
	}

	/**
	 * 保存头像传递参数
	 */
	private void saveAvatarParams(String picPath) {

		try {
			JSONObject obj = new JSONObject();
			obj.put("userId", PreferencesUtils.getString(this, "userId"));
			obj.put("url", picPath);
			base.addData(obj);
			LogUtil.info(MainActivity.class.getSimpleName(), base.toString());
		} catch (Exception ex) {
			LogUtil.error(MainActivity.class.getSimpleName(), ex.getMessage());
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (null != data) {
			switch (resultCode) {
			case 4098:
				// 图片存储地址
				cacheHeadPic = data.getStringExtra("uri");
				ImageUtils.startCompressImage(myHandler,
						HomeMessage.COMPRESS_IMAGE, cacheHeadPic);
				break;
			default:
				break;
			}
		}
	}

	private void upDateViewUserInfo(Message msg) {
		if (msg == null || msg.obj == null) {
			return;
		}
		userInfoVo = (UserInfoVo) msg.obj;
		UserInfoDataVo data = userInfoVo.getData();
		if (null != data) {
			tvUserName.setText(data.getUserName());
			if (data.getUserType() == 3) {
				String fullName = data.getFullName();
				tvCommunity.setText(fullName);
			} else {
				List<UserInfoDataCommunityList> list = data.getCommunityList();
				if (null != list) {
					String result = "";
					for (int i = 0; i < list.size(); i++) {
						UserInfoDataCommunityList userInfoDataCommunityList = list
								.get(i);
						if (i < list.size() - 1) {
							result += userInfoDataCommunityList
									.getSmallCommunityName() + "、";
						} else {
							result += userInfoDataCommunityList
									.getSmallCommunityName();
						}
					}
					tvCommunity.setText(result);
				}

			}
		}
	}

	/**
	 * 检查更新
	 */
	private void checkUpdate() {
		RequestDataBase base = new RequestDataBase();
		loginBiz.getUpdate(myHandler, LoginMessage.GET_UPDATE_SUCCESS,
				LoginMessage.GET_UPDATE_FAIL, base, UpdateInfoVo.class);
	}

	/**
	 * 处理检查更新
	 */
	private void disposecheckUpdate() {
		try {
			// 版本号
			PackageManager manager = this.getPackageManager();
			PackageInfo packInfo = manager
					.getPackageInfo(this.getPackageName(), 0);
			UpdateInfoDataVo data = updateInfoVo.getData();
			if (null != data) {
				if (Long.parseLong(data.getVersionCode()) > packInfo.versionCode) {
					if (1 == data.getIsForce()) {
						// 需要强制更新
						showHasNewDialodAndForcedUpgrade();
					} else {
						// 可选择更新 显示有新版本
						showHasNewDialog();
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 强制更新 对话框不可取消，点击确定开始下载
	 */
	private void showHasNewDialodAndForcedUpgrade() {
		View layout = LayoutInflater.from(this).inflate(
				R.layout.my_custom_update_dialog_force, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(layout);
		final AlertDialog dialog = builder.create();
		dialog.setCancelable(false);
		TextView tvVersion = (TextView) layout.findViewById(R.id.tvVersion);
		final UpdateInfoDataVo data = updateInfoVo.getData();
		tvVersion.setText(getString(R.string.str_now_version) + getVersion()
				+ getString(R.string.str_wrap)
				+ getString(R.string.str_new_version) + data.getVersionName());

		String result = getString(R.string.str_version_update_info);

		for (int i = 0; i < data.getUpdateInfo().size(); i++) {
			if (i == data.getUpdateInfo().size() - 1) {
				result += data.getUpdateInfo().get(i).getInfo();
			} else {
				result += data.getUpdateInfo().get(i).getInfo()
						+ getString(R.string.str_wrap);
			}

		}
		TextView tvUpdateInfo = (TextView) layout
				.findViewById(R.id.tvUpdateInfo);
		tvUpdateInfo.setText(result);
		layout.findViewById(R.id.btn_ok).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 点击马上更新时启动下载服务
						ImageView imgUpdating = (ImageView)findViewById(R.id.img_updating);
						imgUpdating.setVisibility(View.VISIBLE);
						imgUpdating.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {

							}
						});
						dialog.dismiss();
						Toast.makeText(MainActivity.this,
								getString(R.string.str_start_download), Toast.LENGTH_SHORT)
								.show();
						new ApkDownLoad(getApplicationContext(), data
								.getDownLoadUrl(), getString(R.string.app_name),
								getString(R.string.str_version_have_update));
					}
				});
		dialog.show();
	}

	/**
	 * 可选更新 点击确定下载更新，点击取消关闭对话框
	 */
	private void showHasNewDialog() {
		View layout = LayoutInflater.from(this).inflate(
				R.layout.my_custom_update_dialog, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(layout);
		final AlertDialog updateDialog = builder.create();
		updateDialog.setCancelable(true);
		TextView tvVersion = (TextView) layout.findViewById(R.id.tvVersion);
		final UpdateInfoDataVo data = updateInfoVo.getData();
		tvVersion.setText(getString(R.string.str_now_version) + getVersion()
				+ getString(R.string.str_wrap)
				+ getString(R.string.str_new_version) + data.getVersionName());

		String result = getString(R.string.str_version_update_info);

		for (int i = 0; i < data.getUpdateInfo().size(); i++) {
			if (i == data.getUpdateInfo().size() - 1) {
				result += data.getUpdateInfo().get(i).getInfo();
			} else {
				result += data.getUpdateInfo().get(i).getInfo()
						+ getString(R.string.str_wrap);
			}

		}
		TextView tvUpdateInfo = (TextView) layout
				.findViewById(R.id.tvUpdateInfo);
		tvUpdateInfo.setText(result);
		layout.findViewById(R.id.btn_msg_confirm).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						updateDialog.dismiss();
						Toast.makeText(MainActivity.this,
								getString(R.string.str_start_download), Toast.LENGTH_SHORT)
								.show();
						// 马上更新下载方法
						new ApkDownLoad(getApplicationContext(), data
								.getDownLoadUrl(), getString(R.string.app_name),
								getString(R.string.str_version_have_update));
					}
				});

		layout.findViewById(R.id.btn_msg_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						updateDialog.dismiss();
					}
				});

		updateDialog.show();
	}

	public String getVersion() {
		String version = null;
		try {

			// 应用包管理器
			PackageManager packageManager = this.getPackageManager();
			// 获得应用包的信息
			PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			// 获取版本名
			version = packInfo.versionName;
			// 如果版本名为空，则让其为1.0
			if (version == null || "".equals(version)) {
				version = "1.0";
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		return version;
	}


	/**
	 * 系统相册是设置了媒体库后才可见，调用发送图片广播通知系统查找
	 */
	private void sendBroadcastPic(File file) {
		Intent intent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri uri = Uri.fromFile(file);
		intent.setData(uri);
		this.sendBroadcast(intent);
		uri = Uri.fromFile(FileUtils.getSdPath());
		intent.setData(uri);
		this.sendBroadcast(intent);
	}

	/**
	 * 启动选图/拍照页面
	 */
	private void startCropActivity() {
		Intent intent = new Intent(this, ChoosePicOrTackPicActivity.class);
		startActivityForResult(intent, 4098);
	}

	/**
	 * 传递参数，跳转H5页面
	 */
	private void toWebViewActivity(String url, String title) {
		Intent intent = new Intent(this, MyWebViewSingleTaskActivity.class);
		intent.putExtra("url", url + getTokenStr());
		intent.putExtra("title", title);
		startActivity(intent);
	}

	/**
	 * get token
	 *
	 * @return
	 */
	private String getTokenStr() {
		return "?token="+PreferencesUtils.getString(this, "token");
	}

	/**
	 * 返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void exit() {

		if ((System.currentTimeMillis() - exitTime) > 2000) {
			ToastUtils.showToast(this, getString(R.string.str_press_again_to_exit));
			exitTime = System.currentTimeMillis();
		} else {
			if (null != activityList && activityList.size() > 0) {
				for (Activity activity : activityList) {
					activity.finish();
				}
				activityList.clear();
			}
		}
	}

	private View.OnClickListener myOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ordersLayout:
				// 订单
				Intent intent = new Intent(MainActivity.this, AllOrdersActivity.class);
				MainActivity.this.startActivity(intent);
				break;
			case R.id.unprocessedLayout:
				// 未处理
				toWebViewActivity("https://mobile.property.example/orderInfo/goUndealList", "未处理");
				break;
			case R.id.cooperativeWorkLayout:
				// 协同工作
				toWebViewActivity("https://mobile.property.example/cooperation/V1.1.0/goMessageList",
						"协同工作");
				break;
			case R.id.livemanagerLayout:
				// 住户管理
				toWebViewActivity("https://mobile.property.example/residentManager/toList", "住户管理");
				break;
			case R.id.moreLayout:
				// 更多
				toWebViewActivity("https://mobile.property.example/more/goList", "更多");
				break;

			case R.id.imgScan:
				startActivity(new Intent(MainActivity.this, ScanActivity.class));

				break;
			case R.id.img_headbg:// 点击头像
				startCropActivity();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// 清空扫描结果
		PreferencesUtils.putString(this, "scanResult", "");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 收到推送 CID 后绑定到服务器
	 * 
	 * @param event
	 */
	public void onEvent(MainBindCidEvent event) {
		cid = event.getCid();
		bindCidToServer();
	}

	/**
	 * 检查推送所需权限，缺少时申请
	 */
	private void initGetuiPush() {
		PackageManager pkgManager = getPackageManager();
		// 读写 sd card 权限
		boolean sdCardWritePermission =
				pkgManager
						.checkPermission(
								Manifest.permission.WRITE_EXTERNAL_STORAGE,
								getPackageName()) == PackageManager.PERMISSION_GRANTED;

		// read phone state用于获取 imei 设备信息
		boolean phoneSatePermission =
				pkgManager.checkPermission(Manifest.permission.READ_PHONE_STATE,
						getPackageName()) == PackageManager.PERMISSION_GRANTED;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !sdCardWritePermission || !phoneSatePermission) {
			requestPermission();
		} else {
			PushManager.getInstance().initialize(getApplicationContext());
		}

	}

	private void requestPermission() {
		ActivityCompat.requestPermissions(this,
				new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.READ_PHONE_STATE}, REQUEST_PERMISSION);
	}

	 /*
     * @Description: 系统申请权限回调
	 *
     * @param requestCode
     *        权限申请码
     *
     * @param permissions
     *        权限数组
     *
     * @param grantResults
     *        申请结果数组，里面都是int类型的数
     */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case REQUEST_PERMISSION:
				PushManager.getInstance().initialize(getApplicationContext());
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	/**
	 * @Description：绑定Cid到服务器
	 */
	private void bindCidToServer() {

		bindCidToServerParam();
		bizImpl.bindCidToServer(myHandler, HomeMessage.BINDCIDTOSERVER_SUCCESS,
				HomeMessage.BINDCIDTOSERVER_FAIL, base, BindCidToServerVo.class);
	}

	/**
	 * 绑定Cid到服务器参数
	 */
	private void bindCidToServerParam() {
		try {
			JSONObject obj = new JSONObject();
			obj.put("channelId", cid);
			obj.put("deviceType", "3");
			obj.put("userId", PreferencesUtils.getString(this, "userId"));
			obj.put("deviceId", SystemUtils.getMac(this));
			base.addData(obj);
			LogUtil.info(MainActivity.class.getSimpleName(), base.toString());

		} catch (Exception ex) {
			LogUtil.info(MainActivity.class.getSimpleName(), ex.getMessage());
		}

	}
}

/*
 * Bridges script in a WebView page to its hosting BaseActivity. Page code calls the
 * @JavascriptInterface methods to open screens, rewrite the title bar, show dialogs, store refresh
 * flags in preferences, or read session data back as JSON. Bridge calls arrive on a thread other
 * than the UI thread, so most view work is posted through myHandler or runOnUiThread. The update
 * check and logout send requests through business singletons, and handleMessage in myHandler picks
 * up the replies. The jsMethod field and the WebView tag are shared state that the host's back key
 * reads through onBack.
 */
package com.talmerix.cloudproperty.common.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.base.BaseActivity;
import com.talmerix.cloudproperty.common.activity.MyWebViewActivity;
import com.talmerix.cloudproperty.common.activity.MyWebViewSingleTaskActivity;
import com.talmerix.cloudproperty.common.addphotos.CommonAddPicActivity;
import com.talmerix.cloudproperty.common.addphotos.CommonShowPictureActivity;
import com.talmerix.cloudproperty.common.view.MessageDialog;
import com.talmerix.cloudproperty.home.activity.AllOrdersActivity;
import com.talmerix.cloudproperty.home.activity.MainActivity;
import com.talmerix.cloudproperty.login.activity.LoginActivity;
import com.talmerix.cloudproperty.login.biz.LoginBiz;
import com.talmerix.cloudproperty.login.bizimpl.LoginBizImpl;
import com.talmerix.cloudproperty.login.message.LoginMessage;
import com.talmerix.cloudproperty.login.vo.UpdateInfoDataVo;
import com.talmerix.cloudproperty.login.vo.UpdateInfoVo;
import com.talmerix.cloudproperty.more.activity.MoreSuggestActivity;
import com.talmerix.cloudproperty.more.bizimpl.MoreBizImpl;
import com.talmerix.cloudproperty.more.message.MoreMessage;
import com.talmerix.cloudproperty.more.vo.LoginOutVo;
import com.talmerix.cloudproperty.upgrade.ApkDownLoad;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps references to the host's title, right icon, right text and WebView, which are passed in at
 * construction, so page script can rewrite them and run script in the same page.
 */
public class CommonJsInterface {
	/**
	 * Request code for the picture picker started by upLoadPhotoImg; the host activity's
	 * onActivityResult must match it.
	 */
	public static final int REQUEST_CODE_TO_ADD_PICTURE = 0;
	/**
	 * Request code for the picture viewer started by showPhotoImg.
	 */
	public static final int REQUEST_CODE_TO_SHOW_PICTURE = 1;
	public static final int REQUEST_CODE_TO_NEXT_ACTIVITY = 2;
	private WebView webView;
	private BaseActivity activity;
	/**
	 * Shared request body for logout; getLoginOutParams adds the companyUserId object to it before
	 * each request.
	 */
	private RequestDataBase base;
	private MyHandlerUtils myHandler;
	private UpdateInfoVo updateInfoVo;
	private TextView tvTitle;
	private ImageView imgRight;
	private TextView tvRight;
	/**
	 * Its requestIng flag blocks a second logout request while one is still pending; myHandler
	 * clears the flag when a reply arrives.
	 */
	private LoginOutVo loginOutVo;
	/**
	 * Script URL set by setLeftBarButtonItemWithTitle; once non-empty, onBack runs it instead of
	 * going back in history.
	 */
	private String jsMethod;
	/**
	 * Built on first use and reused by showNoUpdate.
	 */
	private MessageDialog noUpdateDialog;// 当前已是最新版本提示框
	private MessageDialog phoneDialog;
	private LoginBiz loginBiz;


	public CommonJsInterface(BaseActivity activity, TextView tvTitle, ImageView imgRight, TextView tvRight, WebView webView) {
		super();
		this.activity = activity;
		this.webView = webView;
		this.base = new RequestDataBase();
		// The handler is built from the activity, so the activity must be assigned before this
		// call.
		initMyHandler();
		this.tvTitle = tvTitle;
		this.imgRight = imgRight;
		this.tvRight = tvRight;
		loginBiz = LoginBizImpl.getInstance();
	}

	/**
	 * 更新界面标题
	 *
	 * @param titleText 标题名称
	 * @param imgId     右上角图标ID
	 * @param btnText   右上角文字
	 * @param imgUrl    右上角图标的跳转链接
	 * @param btnUrl    右上角文字的跳转链接
	 */
	@JavascriptInterface
	public void updateViewTitleBarNewActivity(final String titleText, final int imgId, final String btnText, final String imgUrl, final String btnUrl) {
		// Bridge calls do not run on the UI thread, so the view changes are posted to it.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				tvTitle.setText(titleText);
				// The icon id only matters for the ImageView; the TextView branch in updateViewUrl
				// ignores the 2 passed for tvRight.
				updateViewUrl(imgRight, imgId, imgUrl, "");
				updateViewUrl(tvRight, 2, btnUrl, btnText);
			}
		});
	}

	/**
	 * 更新视图的跳转链接
	 *
	 * @param view
	 * @param url
	 */
	private void updateViewUrl(View view, final int imgid, final String url, final String btnText) {
		// A null or empty url hides the view, which removes that button from the bar. Otherwise
		// the click listener captures the url.
		if (!TextUtils.isEmpty(url)) {
			view.setVisibility(View.VISIBLE);
			if (view instanceof TextView) {
				((TextView) view).setText(btnText);
			} else if (view instanceof ImageView) {
				// Chooses the icon by id: 0 gives the search icon and 1 gives the plus icon. Any
				// other value leaves the current image. The icon is always set on imgRight, not on
				// the view argument.
				switch (imgid) {
					case 0:
						imgRight.setImageResource(R.mipmap.img_search);
						break;
					case 1:
						imgRight.setImageResource(R.mipmap.img_plus);
						break;
					default:
						break;
				}
			}
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// A url containing "javascript" anywhere, such as "javascript:refresh()", runs
					// in the current page. Any other url opens a new MyWebViewActivity with an
					// empty title.
					if (url.contains("javascript")) {
						if (webView != null) {
							webView.loadUrl(url);
						}
					} else {
						Intent intent = new Intent(activity, MyWebViewActivity.class);
						intent.putExtra("url", url);
						intent.putExtra("title", "");
						activity.startActivity(intent);
					}
				}
			});
		} else {
			view.setVisibility(View.GONE);
		}

	}

	/**
	 * 开启主页面
	 */
	@JavascriptInterface
	public void startMainActivity() {
		Intent intent = new Intent(activity, MainActivity.class);
		// With CLEAR_TOP, an existing MainActivity in the task is reused, and the activities above
		// it are finished.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}

	/**
	 * 开启WebViewActivity
	 *
	 * @param title    标题
	 * @param parameter 参数
	 */
	@JavascriptInterface
	public void startActivity(String title, String parameter) {
		Intent intent = new Intent(activity, MyWebViewActivity.class);
		intent.putExtra("url", parameter);
		intent.putExtra("title", title);
		activity.startActivity(intent);
	}

	/**
	 * 开启一个单task的WebViewActivity
	 *
	 * @param title
	 * @param parameter
	 */
	@JavascriptInterface
	public void startSingleTaskActivity(String title, String parameter) {
		Intent intent = new Intent(activity, MyWebViewSingleTaskActivity.class);
		// Clears any activities above an existing instance. isSubmitBack tells the target screen
		// that it was opened after a submit.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("url", parameter);
		intent.putExtra("title", title);
		intent.putExtra("isSubmitBack", true);// 指定是从webview提交跳转过来的
		activity.startActivity(intent);
	}

	/**
	 * 开启更多意见界面
	 */
	@JavascriptInterface
	public void startActivitySuggest() {
		Intent intent = new Intent(activity, MoreSuggestActivity.class);
		activity.startActivity(intent);
	}


	/**
	 * 检查更新
	 */
	@JavascriptInterface
	public void checkForUpdate() {
		// Uses a fresh request body, so the update request does not carry the logout data that may
		// be held in the shared base field.
		RequestDataBase base = new RequestDataBase();
		loginBiz.getUpdate(myHandler, LoginMessage.GET_UPDATE_SUCCESS, LoginMessage.GET_UPDATE_FAIL, base,
				UpdateInfoVo.class);
	}

	/**
	 * 退出登陆
	 */
	@JavascriptInterface
	public void loginOut() {
		// The server request is sent only when the device is online and no earlier logout is
		// pending. In every case the cache is cleared and the login screen opens at once, without
		// waiting for the reply.
		if (SystemUtils.isConnect(activity)) {
			if (loginOutVo == null) {
				loginOutVo = new LoginOutVo();
			}
			if (!loginOutVo.isRequestIng()) {
				// getLoginOutParams replaces loginOutVo, so the pending flag on the next line is
				// set on the new object.
				getLoginOutParams();
				loginOutVo.setRequestIng(true);
				MoreBizImpl.getInstance().loginOut(myHandler,
						MoreMessage.LOGINOUT_SUCCESS,
						MoreMessage.LOGINOUT_FAIL,
						base,
						LoginOutVo.class);
			}
		}
		SystemUtils.clearCache(activity);
		startActvityLogin();
	}

	/**
	 * 退出登陆参数
	 */
	private void getLoginOutParams() {
		loginOutVo = new LoginOutVo();
		// Builds {"companyUserId": value} from the stored preference and adds it to the shared
		// request body.
		JSONObject obj = new JSONObject();
		try {
			obj.put("companyUserId", PreferencesUtils
					.getString(activity, "companyUserId"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		base.addData(obj);
	}


	private void initMyHandler() {
		// Replies arrive as Messages whose what codes are the ones passed in checkForUpdate and
		// loginOut.
		myHandler = new MyHandlerUtils(activity) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case LoginMessage.GET_UPDATE_SUCCESS:// 检查更新
						// 请求检查更新成功
						updateInfoVo = (UpdateInfoVo) msg.obj;
						disposecheckUpdate();
						break;
					case MoreMessage.LOGINOUT_SUCCESS:
						// Replaces the pending object with the reply. If the reply is null, the
						// field becomes null and the next loginOut creates a new one.
						loginOutVo = (LoginOutVo)msg.obj;
						if(loginOutVo != null){
							loginOutVo.setRequestIng(false);
						}
						break;
					case MoreMessage.LOGINOUT_FAIL:// 退出登陆失败
						loginOutVo.setRequestIng(false);
						break;
					default:
						break;
				}
			}
		};
	}

	private void startActvityLogin() {
		// Push delivery is stopped before the user is sent back to login.
		PushManager.getInstance().stopService(activity);
		// 开启登录页面并且清除缓存
		Intent intent = new Intent(activity, LoginActivity.class);
		intent.putExtra("isShow", false);
		// NEW_TASK with CLEAR_TASK empties the whole task, so the back key cannot return to the
		// logged-in screens. isShow is passed as false.
		intent.addFlags(Intent
				.FLAG_ACTIVITY_CLEAR_TOP | Intent
				.FLAG_ACTIVITY_NEW_TASK | Intent
				.FLAG_ACTIVITY_CLEAR_TASK);// 清空栈
		activity.startActivity(intent);
	}

	/**
	 * 上传照片
	 */
	@JavascriptInterface
	public void upLoadPhotoImg(int size, int totalSize) {
		Intent intent = new Intent(activity, CommonAddPicActivity.class);
		// 最大可上传张数
		intent.putExtra("maxCount", totalSize);
		intent.putExtra("size", size);
		activity.startActivityForResult(intent, REQUEST_CODE_TO_ADD_PICTURE);
	}

	/**
	 * 显示照片
	 */
	@JavascriptInterface
	public void showPhotoImg(String json) {
		Intent showPicIntent = new Intent(activity,
				CommonShowPictureActivity.class);
		// Tells the viewer which caller opened it. The JSON string from the page is passed through
		// unparsed.
		showPicIntent.putExtra("className", "MyWebViewActivity");
		showPicIntent.putExtra("photosJson", json);
		activity.startActivityForResult(showPicIntent, REQUEST_CODE_TO_SHOW_PICTURE);
	}

	/**
	 * Compares the server versionCode, parsed as a long, with the installed versionCode. For
	 * example, server "25" against installed 24 is newer: isForce 1 shows the forced dialog, and
	 * any other value shows the optional one. An equal or lower code, or a reply with no data,
	 * shows the "already latest" dialog. A NameNotFoundException for this package is only printed.
	 */
	private void disposecheckUpdate() {
		try {
			PackageManager manager = activity
					.getPackageManager();
			PackageInfo info = manager.getPackageInfo(activity.getPackageName(),
					0);
			UpdateInfoDataVo data = updateInfoVo.getData();
			if (data != null) {
				if (Long.parseLong(data.getVersionCode()) > info.versionCode) {
					if (1L == data.getIsForce()) {
						showHasNewDialodAndForcedUpgrade();
					} else {
						showHasNewDialog();
					}
				} else {
					myHandler.post(new Runnable() {

						@Override
						public void run() {
							showNoUpdate();
						}
					});
				}
			} else {
				myHandler.post(new Runnable() {
					@Override
					public void run() {
						showNoUpdate();
					}
				});
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示版本提示View
	 */
	private void showNoUpdate() {
		if (noUpdateDialog == null) {
			// Built once with its text, confirm label and dismiss listener, then shown again on
			// later calls.
			noUpdateDialog = new MessageDialog(activity, activity
					.getString(R.string.str_current_is_best_new_version),
					false);
			noUpdateDialog.setOkText(activity.getText(R.string.str_confirm));
			noUpdateDialog.setOnClickOkListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					noUpdateDialog.dismiss();
				}
			});
		}
		noUpdateDialog.show();
	}

	/**
	 * 显示德新版本信息并且强制升级
	 */
	private void showHasNewDialodAndForcedUpgrade() {
		// Forced-upgrade dialog: it cannot be cancelled and has only the OK button, so the user
		// cannot dismiss it without starting the download.
		View layout = LayoutInflater.from(activity).inflate(
				R.layout.my_custom_update_dialog_force, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setView(layout);
		final AlertDialog dialog = builder.create();
		dialog.setCancelable(false);// 设置不能取消

		TextView tvVersion = (TextView) layout.findViewById(R.id.tvVersion);
		final UpdateInfoDataVo data = updateInfoVo.getData();
		// Shows the current and new version names, with the str_wrap string between the two lines.
		tvVersion.setText(activity.getString(R.string.str_now_version)
				+ SystemUtils.getVersion(activity)
				+ activity.getString(R.string.str_wrap)
				+ activity.getString(R.string.str_new_version)
				+ data.getVersionName());
		String info = activity.getString(R.string.str_version_update_info);
		// Joins the update notes with str_wrap between items but not after the last one. For notes
		// "A" and "B" the text is prefix + "A" + wrap + "B". An empty list leaves only the prefix.
		for (int i = 0; i < data.getUpdateInfo().size(); i++) {
			if (i == data.getUpdateInfo().size() - 1) {
				info = info + data.getUpdateInfo().get(i).getInfo();
			} else {
				info = info + data.getUpdateInfo().get(i).getInfo()
						+ activity.getString(R.string.str_wrap);
			}
		}
		TextView tvUpdateInfo = (TextView) layout
				.findViewById(R.id.tvUpdateInfo);
		tvUpdateInfo.setText(info);

		layout.findViewById(R.id.btn_ok).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Shows the activity's img_updating view. Giving it an empty click
						// listener makes it clickable, so taps on its area are consumed while the
						// download runs.
						ImageView img = ((ImageView) activity
								.findViewById(R.id.img_updating));
						img.setVisibility(View.VISIBLE);
						img.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {

							}
						});
						dialog.dismiss();
						Toast.makeText(
								activity,
								activity.getString(R.string.str_start_download),
								Toast.LENGTH_SHORT).show();
						// The ApkDownLoad instance is not kept. It receives the application
						// context rather than the activity, together with the download URL, the
						// app name and the update title.
						new ApkDownLoad(activity.getApplicationContext(), data.getDownLoadUrl(), activity.getString(R.string.app_name), activity
								.getString(R.string.str_version_update));
					}
				});

		dialog.show();
	}

	/*
	 * 显示版本信息
	 */
	private void showHasNewDialog() {
		View layout = LayoutInflater.from(activity).inflate(
				R.layout.my_custom_update_dialog, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setView(layout);
		final AlertDialog updateDialog = builder.create();
		// Optional-upgrade dialog: it can be cancelled, and its cancel button only dismisses it.
		updateDialog.setCancelable(true);// 设置能取消

		TextView tvVersion = (TextView) layout.findViewById(R.id.tvVersion);
		final UpdateInfoDataVo data = updateInfoVo.getData();
		tvVersion.setText(activity.getString(R.string.str_now_version)
				+ SystemUtils.getVersion(activity)
				+ activity.getString(R.string.str_wrap)
				+ activity.getString(R.string.str_new_version)
				+ data.getVersionName());

		String info = activity.getString(R.string.str_version_update_info);
		for (int i = 0; i < data.getUpdateInfo().size(); i++) {
			if (i == data.getUpdateInfo().size() - 1) {
				info = info + data.getUpdateInfo().get(i).getInfo();
			} else {
				info = info + data.getUpdateInfo().get(i).getInfo()
						+ activity.getString(R.string.str_wrap);
			}
		}
		TextView tvUpdateInfo = (TextView) layout
				.findViewById(R.id.tvUpdateInfo);
		tvUpdateInfo.setText(info);

		// 下载
		layout.findViewById(R.id.btn_msg_confirm).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						updateDialog.dismiss();
						Toast.makeText(
								activity,
								activity.getString(R.string.str_start_download),
								Toast.LENGTH_SHORT).show();
						// Same download start as the forced dialog, but without showing the
						// img_updating view.
						new ApkDownLoad(activity.getApplicationContext(), data.getDownLoadUrl(), activity.getString(R.string.app_name), activity
								.getString(R.string.str_version_update));
					}
				});
		// 取消
		layout.findViewById(R.id.btn_msg_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						updateDialog.dismiss();
					}
				});
		updateDialog.show();
	}

	/***
	 * 显示消息
	 */
	@JavascriptInterface
	public void showToast(String message) {
		ToastUtils.showToast(activity, message);
	}

	/**
	 * 显示用户信息
	 */
	@JavascriptInterface
	public String getUserInfo() {
		// Returns the stored session values as a JSON string. userType is read as a long, and
		// version is "V" followed by SystemUtils.getVersion. A JSONException is only printed, and
		// whatever was put before it is still returned.
		String userName = PreferencesUtils.getString(activity, "userName");
		String userId = PreferencesUtils.getString(activity, "userId");
		String userAccount = PreferencesUtils.getString(activity, "userAccount");
		String companyUserId = PreferencesUtils.getString(activity, "companyUserId");
		long userType = PreferencesUtils.getLong(activity, "userType");
		String token = PreferencesUtils.getString(activity, "token");
		JSONObject json = new JSONObject();
		try {
			json.put("userName", userName);
			json.put("userId", userId);
			json.put("userAccount", userAccount);
			json.put("companyUserId", companyUserId);
			json.put("userType", userType);
			json.put("token", token);
			json.put("version", "V" + SystemUtils.getVersion(activity));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * 记录 webView标签是否直接finish
	 * 设置 true finish
	 * 设置 false 不 finish
	 * @param parameter
	 */
	@JavascriptInterface
	public void isFinishActivity(boolean parameter) {
		// onBack reads the tag as a Boolean: true finishes the activity on back instead of
		// stepping back through the WebView history.
		webView.setTag(parameter);
	}

	/**
	 * 获取 扫码结果
	 * @return
	 */
	@JavascriptInterface
	public String getScanResult(){
		// 扫码结果
		return PreferencesUtils
				.getString(activity,
						"scanResult");
	}
	/**
	 * 显示Token错误页面
	 */
	@JavascriptInterface
	public void showTokenErrorDialog(final String message) {
		// The dialog is posted through myHandler rather than built on the bridge thread.
		myHandler.post(new Runnable() {
			@Override
			public void run() {
				HttpUtils.showLoginDialog(activity, message);
			}
		});

	}

	/**
	 * 电话
	 *
	 * @param phone
	 */
	@JavascriptInterface
	public void phoneCall(String phone) {
		showPhoneDialog(phone);
	}


	/**
	 * 显示电话Dialog
	 * @param number
	 */
	private void showPhoneDialog(final String number) {
		// A new dialog replaces the field on each call. Both listeners dismiss whichever dialog
		// the field holds when they are clicked.
		phoneDialog = new MessageDialog(activity,
				String.valueOf(number), true);
		phoneDialog.setOkText(activity.getText(R.string.str_call_phone));
		phoneDialog.setCancelText(activity.getText(R.string.button_cancel));
		phoneDialog.setOnClickOkListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the number filled in, for example "tel:12345";
				// the user still places the call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
				activity.startActivity(intent);
				phoneDialog.dismiss();
			}
		});
		phoneDialog.setOnClickCancelListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				phoneDialog.dismiss();
			}
		});
		phoneDialog.show();
	}

	/**
	 * 返回上级activity
	 */
	@JavascriptInterface
	public void goBackActivity( final String title,final String url) {
		// 关闭webView界面
		Intent intent = new Intent();
		// title and url return to the caller's onActivityResult with RESULT_OK before this
		// activity finishes.
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();

	}

	/**
	 * 是否关闭配送列表
	 */
	@JavascriptInterface
	public void ifFinishDistribute() {

		// 开启分销订单页面 并且销毁之前界面
		Intent intent = new Intent(activity, AllOrdersActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// If AllOrdersActivity still exposes a live context, its current tab position is passed
		// along so the reopened list keeps that tab. CLEAR_TOP finishes any screens above it.
		Context context = AllOrdersActivity.getContext();
		if(context != null){
			intent.putExtra("position", ((AllOrdersActivity)context).getNowPosition());
		}
		activity.startActivity(intent);
	}


	/**
	 * 设置有向下箭头的标题和javascript传参数
	 */
	@JavascriptInterface
	public void setPullTitleViewWithTitle(final String title, final String jsMethod) {
		myHandler.post(new Runnable() {
			@Override
			public void run() {
				tvTitle.setText(title);
				Drawable arrow = ContextCompat.getDrawable(activity, R.mipmap.common_down_arrow);
				// The arrow is sized to 32 by 24 pixels and drawn to the right of the title, with
				// 12 pixels of padding. A title tap runs the jsMethod parameter, not the field.
				arrow.setBounds(0, 0, 32, 24);
				tvTitle.setCompoundDrawablePadding(12);
				tvTitle.setCompoundDrawables(null, null, arrow, null);
				tvTitle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						webView.loadUrl(jsMethod);
					}
				});
			}
		});
	}

	/**
	 * 设置标题的左标签
	 */
	@JavascriptInterface
	public void setLeftBarButtonItemWithTitle(final String title, final String localType, final String jsMethod) {
		// Storing the script in the field also changes onBack. From now on the hardware back key
		// runs this script for the life of this object.
		this.jsMethod = jsMethod;
		myHandler.post(new Runnable() {
			@Override
			public void run() {
				ImageView imgBack = (ImageView) activity.findViewById(R.id.imgBack);
				TextView tvBack = (TextView) activity.findViewById(R.id.tvBack);
				imgBack.setVisibility(View.GONE);
				tvBack.setVisibility(View.VISIBLE);
				tvBack.setText(title);
				tvBack.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (!TextUtils.isEmpty(jsMethod)) {
							webView.loadUrl(jsMethod);
						}
						// After any script runs, a localType of "0", null or empty finishes the
						// activity. Any other value keeps the page open.
						if ("0".equals(localType) || TextUtils.isEmpty(localType)) {
							activity.finish();
						}
					}
				});
			}
		});
	}

	/**
	 * 设置标题右标签
	 */
	@JavascriptInterface
	public void setRightBarButtonItemWithTitle(final String title, final String localType, final String jsMethod) {
		myHandler.post(new Runnable() {
			@Override
			public void run() {
				tvRight.setText(title);
				tvRight.setVisibility(View.VISIBLE);
				tvRight.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (!TextUtils.isEmpty(jsMethod)) {
							webView.loadUrl(jsMethod);
						}
						// Unlike the left button, only "0" finishes the activity here; an empty
						// localType keeps it open.
						if ("0".equals(localType)) {
							activity.finish();
						}
					}
				});
			}
		});
	}

	/**
	 * 关闭webview
	 */
	@JavascriptInterface
	public void popViewConstroller() {
		myHandler.post(new Runnable() {
			@Override
			public void run() {
				// Finishing is posted through myHandler rather than called on the bridge thread.
				activity.finish();
			}
		});

	}

	/**
	 * 关闭位置在 index 之后的所有活动
	 */
	@JavascriptInterface
	public void popToViewControllerWithTitle(String title, final String index) {

		myHandler.post(new Runnable() {
			@Override
			public void run() {
				// Finishes the activities after position index, counting from the end of the
				// shared list. For example, index "1" with four entries finishes entries 3 and 2
				// and keeps 0 and 1. An empty or non-numeric index does nothing.
				if (!TextUtils.isEmpty(index) && StringUtils.isNumber(index)){
					int indexNum = Integer.parseInt(index);
					List<Activity> activityList = BaseActivity.activityList;
					for (int i = activityList.size() - 1; i > indexNum; i--) {
						activityList.get(i).finish();
					}
				}
			}
		});

	}

	/**
	 * 左边标签回退时刷新
	 */
	@JavascriptInterface
	public void backNeedRefresh(String index) {
		// "1" sets needRefresh to true, and any other value sets it to false. needPartRefresh is
		// always cleared, so the two flags are never both left on by this call.
		if ("1".equals(index)) {
			PreferencesUtils.putBoolean(activity,
					"needRefresh", true);
		} else {
			PreferencesUtils.putBoolean(activity,
					"needRefresh", false);
		}
		// 设置部分刷新为false
		PreferencesUtils.putBoolean(activity,
				"needPartRefresh", false);
	}

	/**
	 * 设置右边搜索
	 */
	@JavascriptInterface
	public void setSearchWithSearchJsMethod(final String jsMethod) {
		myHandler.post(new Runnable() {
			@Override
			public void run() {
				// Switches the bar to search mode: the right text becomes a cancel button that
				// finishes the activity, the title is hidden, and the search field is shown.
				tvRight.setText(R.string.button_cancel);
				tvRight.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						activity.finish();
					}
				});
				tvTitle.setVisibility(View.GONE);
				final EditText etSearch = (EditText) activity
						.findViewById(R.id.etSearch);
				etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
				etSearch
						.setOnEditorActionListener(new TextView.OnEditorActionListener() {

							@Override
							public boolean onEditorAction(TextView v, int actionId,
							                              KeyEvent event) {
								// Fires on the keyboard's search action or on a hardware Enter
								// key.
								if (actionId == EditorInfo.IME_ACTION_SEARCH
										|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
									// 隐藏键盘
									InputMethodManager imm = (InputMethodManager) etSearch
											.getContext().getSystemService(
													Activity.INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(activity.getCurrentFocus()
											.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
									// 转义后作为字符串参数插入到js方法的括号内
									String keyword = etSearch.getText().toString()
											.replace("\\", "\\\\")
											.replace("'", "\\'");
									// Inserts the quoted keyword before the last character of
									// jsMethod. For example, "javascript:search()" with the
									// keyword it's becomes "javascript:search('it\'s')".
									webView.loadUrl(jsMethod
											.substring(0, jsMethod.length() - 1)
											+ "'"
											+ keyword
											+ "'"
											+ jsMethod.substring(
											jsMethod.length() - 1,
											jsMethod.length()));
									// Returning true consumes the action, so the keyboard does not
									// handle it further.
									return true;
								}
								return false;
							}
						});
				etSearch.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * 回退时部分刷新
	 */
	@JavascriptInterface
	public void backNeedPartRefresh(String index, String methodName) {
		// "1" turns on partial refresh and stores the method name. Any other value turns it off
		// and leaves the previously stored name in place. needRefresh is always cleared.
		if ("1".equals(index)) {
			PreferencesUtils.putBoolean(activity,
					"needPartRefresh", true);
			PreferencesUtils.putString(activity,
					"partRefreshMethod", methodName);
		} else {
			PreferencesUtils.putBoolean(activity,
					"needPartRefresh", false);
		}
		PreferencesUtils.putBoolean(activity,
				"needRefresh", false);
	}

	/**
	 * 标准的复制
	 *
	 * @param text
	 */
	@JavascriptInterface
	public void saveTextToPasteboard(String text) {
		ClipboardManager myClipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// Replaces the clipboard's primary clip with a plain-text clip labelled "text".
		ClipData myClip = ClipData.newPlainText("text", text);
		myClipboard.setPrimaryClip(myClip);
	}

	// webview返回键按钮方式
	public void onBack() {
		// Called by the host for the back key, not by page script. A stored jsMethod takes
		// precedence and only runs that script. Otherwise a true tag finishes the activity.
		// Otherwise the page steps back through its history, and when there is none the activity
		// finishes.
		if (!TextUtils.isEmpty(jsMethod)) {
			webView.loadUrl(jsMethod);
		} else if (webView.getTag() != null && (Boolean) webView.getTag()) {
			activity.finish();
		} else {
			if (webView != null && webView.canGoBack()) {
				webView.goBack();
			} else {
				activity.finish();
			}
		}
	}

	/**
	 * 检测网络是否可以
	 *
	 * @return
	 */
	@JavascriptInterface
	public boolean isConnect() {
		// Lets the page check connectivity before making its own requests.
		return SystemUtils.isConnect(activity);
	}
}

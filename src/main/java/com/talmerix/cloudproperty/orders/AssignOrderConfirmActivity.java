/*
 * Form for assigning a service order to a department, a staff member and a planned finish time.
 * onCreate loads the departments for the current community. The department and person rows open a
 * shared dropdown popup, and the finish-time field opens a date-time wheel popup. The chosen
 * department and person ids are kept as view tags on their text views; validateInput checks those
 * tags and submitDistribute sends them. The three requests use one AssignResponseListener type
 * told apart by request codes 9090, 9091 and 9092, and share one AssignErrorListener. The
 * departments and persons lists are only read in this class, and each dropdown opens only once its
 * list is non-empty.
 */
package com.talmerix.cloudproperty.orders;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.activity.CloudPropertyBaseActivity;
import com.talmerix.cloudproperty.orders.adapter.SpinnerListAdapter;
import com.talmerix.cloudproperty.util.AppConfig;
import com.talmerix.cloudproperty.util.LogUtil;
import com.talmerix.cloudproperty.util.ToastUtil;
import com.talmerix.cloudproperty.volley.RequestManager;
import com.talmerix.cloudproperty.vo.DepartmentVo;
import com.talmerix.cloudproperty.vo.LoadInfoVo;
import com.talmerix.cloudproperty.vo.PsersonVo;
import com.widget.time.DateTimeWheel;
import com.widget.time.ScreenInfo;
import com.widget.time.TimeWheel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AssignOrderConfirmActivity extends CloudPropertyBaseActivity implements View.OnClickListener {

	
	String smallCommunityCode;
	
	List<DepartmentVo> departments;
	List<PsersonVo> persons;

	TextView departmentText, personText, finishTimeText;
	Button confirmButton;
	
	int retryCount = 0, pageCount = 0, selectedIndex = 0, lastIndex = 0, maxCount = 0;
	
	/**
	 * One listener serves both the department and the person dropdowns, because they share the
	 * same popup and list view.
	 */
	AdapterView.OnItemClickListener spinnerItemListener = new SpinnerItemClickListener(this);
	
	PopupWindow spinnerPopup;
	/**
	 * The code tells the listener which request answered: 9090 for departments, 9091 for
	 * personnel, 9092 for the distribution submit.
	 */
	private Response.Listener<JSONObject> createRequestListener(final int requestCode) {
		return new AssignResponseListener(this, requestCode);
	}
	
	// 弹出时间选择框
	private void showTimePicker(View cView) {
		// Inflates the picker layout and seeds a DateTimeWheel with the current date and time,
		// with its height taken from the screen.
		View view = LayoutInflater.from(this).inflate(R.layout.timepicker, null);

		ScreenInfo screenInfo = new ScreenInfo(this);

		DateTimeWheel wPick = new DateTimeWheel(view, true);
		wPick.screenHeight = screenInfo.getHeight();
		new TimeWheel(view, true).screenHeight = screenInfo.getHeight();

		// android.text.format.Time keeps month zero-based (0 to 11), so January is passed to the
		// wheel as 0.
		Time now = new Time();
		now.setToNow();
		int year = now.year;
		int month = now.month;
		int day = now.monthDay;
		int hour = now.hour;
		int minute = now.minute;

		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		// Dims the activity window to 40% opacity behind the popup; this method does not restore
		// it.
		lp.alpha = 0.4f;
		getWindow().setAttributes(lp);
		wPick.setDateTime(year, month, day, hour, minute);

		PopupWindow popTimepicker = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Focusable with outside touches ignored, so only the popup's own controls can close it.
		popTimepicker.setFocusable(true);
		popTimepicker.setOutsideTouchable(false);
		popTimepicker.setAnimationStyle(R.style.AnimationPreview);
		popTimepicker.showAtLocation(cView, Gravity.CENTER, 0, 0);

		View btnOk = view.findViewById(R.id.btn_ok);
		// The confirm handler is given the wheel and the popup so it can read the chosen time and
		// close the picker.
		btnOk.setOnClickListener(new TimePickerConfirmListener(this, wPick, popTimepicker));
	}

	// 加载部门列表
	public void loadDepartments(String communityCode) {
		// Posts smallCommunityCode with request code 9090. The retry policy allows a 5000 ms
		// timeout and one retry; Volley grows the timeout by 5000 × 1.0, so the retry waits 10000
		// ms.
		String url = AppConfig.getBaseUrl(this) + "/mobileInterface/property/management/department";
		JSONObject json = new JSONObject();
		try {
			json.put("smallCommunityCode", communityCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogUtil.debug("URL:" + url + ",param:" + json.toString());
		// 请求码9090：部门列表
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, json,
				createRequestListener(9090), createErrorListener());
		// 设置超时时间、最大请求次数和退避乘数
		jsObjRequest.setRetryPolicy(
				new DefaultRetryPolicy(5000, 1, 1.0F));
		// 发送请求
		RequestManager.addRequest(jsObjRequest, this);
	}

	// 加载人员列表
	public void loadPersonnel(String organizationId) {
		// Same pattern as loadDepartments but keyed by organizationId and tagged 9091; it is
		// public so code outside this class can call it.
		String url = AppConfig.getBaseUrl(this) + "/mobileInterface/property/management/personnel";
		JSONObject json = new JSONObject();
		try {
			json.put("organizationId", organizationId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogUtil.debug("URL:" + url + ",param:" + json.toString());
		// 请求码9091：人员列表
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, json,
				createRequestListener(9091), createErrorListener());
		// 设置超时时间、最大请求次数和退避乘数
		jsObjRequest.setRetryPolicy(
				new DefaultRetryPolicy(5000, 1, 1.0F));
		// 发送请求
		RequestManager.addRequest(jsObjRequest, this);
	}

	// 验证提交
	public boolean validateInput() {
		// The department is checked first, so with neither chosen only the department toast
		// appears. A tag that is null or empty after toString counts as not chosen.
		if (departmentText.getTag() == null || TextUtils.isEmpty(departmentText.getTag().toString())) {
			ToastUtil.show(context, "请选择处理部门");
			return false;
		} else if (personText.getTag() == null || TextUtils.isEmpty(personText.getTag().toString())) {
			ToastUtil.show(context, "请选择服务人员");
			return false;
		}
		return true;
	}

	public void submitDistribute() {
		// 验证
		if (validateInput()) {
			// The button stays disabled after this method returns, and nothing in this method
			// enables it again.
			confirmButton.setEnabled(false);// 防重复提交
			// 构造数据
			String url = AppConfig.getBaseUrl(this) + "/psms/propertyManagement!distribute.action";
			JSONObject json = new JSONObject();
			try {
				// serviceId and serviceCode come from the launching intent, and the two ids come
				// from the tags set by the dropdown selection.
				json.put("serviceId", getIntent().getStringExtra("serviceId"));
				json.put("organizationId", departmentText.getTag().toString());
				json.put("serviceUserId", personText.getTag().toString());
				// The finish time is sent as whatever text the field shows; validateInput does not
				// check it, so it may be empty if never picked.
				json.put("planFinishedTime", finishTimeText.getText().toString());
				json.put("serviceCode", getIntent().getStringExtra("serviceCode"));
				// The company user id comes from the LoadInfoVo singleton, which must already be
				// filled in by this point.
				json.put("companyUserId", LoadInfoVo.getInstance().getCompanyUserId());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			LogUtil.debug("URL:" + url + ",param:" + json.toString());
			// 请求码9092：提交派单
			JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, json,
					createRequestListener(9092), createErrorListener());
			// 设置超时时间、最大请求次数和退避乘数
			jsObjRequest.setRetryPolicy(
					new DefaultRetryPolicy(5000, 1, 1.0F));
			// 发送请求
			RequestManager.addRequest(jsObjRequest, this);
		}
	}

	// 请求/响应处理
	@Override
	protected Response.ErrorListener createErrorListener() {
		// Overrides the base factory, so all three requests created here report failures to an
		// AssignErrorListener.
		return new AssignErrorListener(this);
	}

	/**
	 * 显示下拉菜单
	 * 
	 * @param view
	 * @param mList
	 * @param tag
	 */
	private void showSpinner(View view, List<Object> mList, String tag) {
		// The popup is created once, sized to the tapped row's width, and reused by both
		// dropdowns.
		final int itemWidth = view.getWidth();
		if (spinnerPopup == null) {
			View contentView = getLayoutInflater().inflate(R.layout.select_spinner_list, null);
			spinnerPopup = new PopupWindow(contentView, itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			spinnerPopup.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
			// 需要设置一下此参数，点击外边可消失
			spinnerPopup.setFocusable(true);
			// 设置点击窗口外边窗口消失
			spinnerPopup.setOutsideTouchable(true);
		}

		// The width is reset on every call because the department and person rows can differ in
		// width from the one that first created the popup.
		spinnerPopup.setWidth(itemWidth);
		// 显示窗口
		if (!spinnerPopup.isShowing()) {
			// Tapping while the popup is showing closes it. The list below is still refilled, so
			// the next open shows the latest tag's data.
			spinnerPopup.showAsDropDown(view, 0, 0);
		} else {
			spinnerPopup.dismiss();
		}

		ListView listView = (ListView) spinnerPopup.getContentView().findViewById(R.id.lv_spinner_list);
		SpinnerListAdapter spinnerItemListAdapter = (SpinnerListAdapter) listView.getAdapter();
		// On the first call the adapter and shared click listener are installed. Later calls swap
		// in the new list and tag, then refresh the list view.
		if (null == spinnerItemListAdapter) {
			// 列表处理
			SpinnerListAdapter mSpinnerListAdapter = new SpinnerListAdapter(mList, this, tag);
			mSpinnerListAdapter.setType(tag);
			listView.setAdapter(mSpinnerListAdapter);
			listView.setOnItemClickListener(spinnerItemListener);
		} else {
			spinnerItemListAdapter.setType(tag);
			spinnerItemListAdapter.setList(mList);
			spinnerItemListAdapter.notifyDataSetChanged();
		}
	}

	
	protected void initViews() {
		departmentText = (TextView) findViewById(R.id.tv_service_department);
		personText = (TextView) findViewById(R.id.tv_service_pserson);
		finishTimeText = (TextView) findViewById(R.id.tv_finish_time);
		
		findViewById(R.id.ll_service_department).setOnClickListener(this);
		findViewById(R.id.ll_service_pserson).setOnClickListener(this);
		
		findViewById(R.id.img_back).setOnClickListener(this);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(this);
		
		finishTimeText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A fresh list is built per click, so the adapter never holds the activity's own
		// departments or persons list objects.
		List<Object> mList = new ArrayList<Object>();
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_confirm:
			submitDistribute();
			break;	
		case R.id.ll_service_department:
			// The dropdown opens only once the list is non-empty; while it is null or empty the
			// tap does nothing.
			if (departments != null && departments.size() > 0) {
				mList.addAll(departments);
				showSpinner(v, mList, "departmentTag");
			}
			break;
		case R.id.ll_service_pserson:
			if (persons != null && persons.size() > 0) {
				mList.addAll(persons);
				showSpinner(v, mList, "psersonTag");
			}
			break;
		case R.id.tv_finish_time:
			showTimePicker(v);
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assign_order_confirm);
		initViews();
		
		// The community code is read from the LoadInfoVo singleton before loading, so that state
		// must be set before this screen opens.
		smallCommunityCode = LoadInfoVo.getInstance().getSmallCommunityCode();
		
		loadDepartments(smallCommunityCode);
	}
	
}

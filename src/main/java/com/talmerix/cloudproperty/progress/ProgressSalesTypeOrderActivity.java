/*
 * Lets staff record how a sales-type order was handled and submit it. onCreate reads the orderid
 * and serviceCode extras, and initViews binds the form and its listeners. Tapping the start or end
 * time field sets pickerMode and opens a date popup through showTimePicker. The pay method row
 * opens a drop-down through showSpinnerPopup, whose item click sets payType. The two radio groups
 * keep solveFlag and acceptFlag in step through onCheckedChanged. Submit requires both times to be
 * non-blank; requestDeal then POSTs the whole form to the deal endpoint, and the activity finishes
 * on a success code.
 */
package com.talmerix.cloudproperty.progress;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.activity.CloudPropertyBaseActivity;
import com.talmerix.cloudproperty.orders.adapter.SpinnerListAdapter;
import com.talmerix.cloudproperty.util.DensityUtil;
import com.talmerix.cloudproperty.util.ToastUtil;
import com.widget.time.DatePickerWheel;
import com.widget.time.DateTimePickerWheel;
import com.widget.time.ScreenInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 销售类订单处理
 */
public class ProgressSalesTypeOrderActivity extends CloudPropertyBaseActivity
		implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	EditText startTimeInput;
	EditText endTimeInput;
	/**
	 * Radio groups for solved status and customer acceptance; their checked button is mirrored
	 * into solveFlag and acceptFlag.
	 */
	RadioGroup solveGroup;
	RadioGroup acceptGroup;
	EditText materialInput;
	EditText moneyInput;
	EditText descriptionInput;
	LinearLayout payMethodLayout;
	TextView payMethodText;

	private RadioButton solvedRadio;
	private RadioButton unsolvedRadio;
	private RadioButton acceptedRadio;
	private RadioButton rejectedRadio;

	Button submitButton;
	ImageView backButton;

	/** 日期时间选择器 */
	DateTimePickerWheel timePicker;
	/**
	 * Used in every pickerMode other than "2"; in those modes only the date part is written back.
	 */
	DatePickerWheel datePicker;

	/** 日期时间选择器弹窗 */
	PopupWindow timePickerWindow;

	/** 0 表示编辑开始时间，1 表示编辑结束时间，为"2"时使用时间选择器 */
	String pickerMode = "";

	/** 未解决0，解决1 */
	String solveFlag = "0";
	/** 用户接受1，用户未接受0 */
	String acceptFlag = "0";

	/**
	 * Stays "" until a pay method is picked, then holds the list position: "0" for cash, "1" for
	 * bank transfer. It is sent as is, so an unpicked method sends "".
	 */
	String payType = "";

	/** 列表数据 */
	String[] spinnerOptions;

	/** 列表弹出窗口 */
	PopupWindow spinnerWindow;

	String orderId = "";// 订单号
	String serviceCode = "";

	/**
	 * Read only when pickerMode is "2". month is treated as 1-based and reduced by one before it
	 * reaches the picker.
	 */
	int year = 0;
	int month = 0;
	int day = 0;
	int hour = 0;
	int minute = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_progresssalestypeorder);
		// There is no presence check. A missing extra leaves the field null, and JSONObject.put
		// with a null value leaves that key out of the body.
		orderId = getIntent().getStringExtra("orderid");
		serviceCode = getIntent().getStringExtra("serviceCode");
		initViews();
	}

	/**
	 * 显示日期时间选择器弹框
	 */
	final void showTimePicker() {
		// Each call inflates a fresh layout and fresh wheels, so no picker state carries over
		// between openings.
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(this);
		datePicker = new DatePickerWheel(contentView, true);
		datePicker.screenHeight = screenInfo.getHeight();
		timePicker = new DateTimePickerWheel(contentView, true);
		timePicker.screenHeight = screenInfo.getHeight();

		Time currentTime = new Time();
		currentTime.setToNow();
		// These locals hide the fields of the same names. The date picker is seeded with the
		// current time, whose month from Time is 0-based.
		int year = currentTime.year;
		int month = currentTime.month;
		int day = currentTime.monthDay;
		int hour = currentTime.hour;
		int minute = currentTime.minute;

		// 使得背景変暗
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dims the activity to 0.4 alpha while the popup is open; the dismiss listener below sets
		// it back to 1.
		lp.alpha = 0.4f;
		getWindow().setAttributes(lp);

		// Mode "2" seeds the date-time wheel from the fields. Every other mode seeds the date-only
		// wheel with the current time.
		if (pickerMode.equals("2")) {
			timePicker.initDateTimePicker(this.year, this.month - 1, this.day,
					this.hour, this.minute);
		} else {
			datePicker.initDateTimePicker(year, month, day, hour, minute);
		}
		timePickerWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		timePickerWindow.setFocusable(true);
		// The background, focusable and outside-touchable settings together let a tap outside
		// close the popup, which fires the dismiss listener.
		ColorDrawable dw = new ColorDrawable(0x0fffffff);
		timePickerWindow.setBackgroundDrawable(dw);
		timePickerWindow.setOutsideTouchable(true);
		timePickerWindow.setAnimationStyle(R.style.AnimationPreview);
		timePickerWindow.showAtLocation((View) findViewById(R.id.ll_parent),
				Gravity.CENTER, 0, 0);
		timePickerWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);

			}
		});
		contentView.findViewById(R.id.btn_ok).setOnClickListener(
				new View.OnClickListener() {

					@SuppressWarnings("deprecation")
					@Override
					public void onClick(View v) {
						// The pickers report a 0-based month, so 1 is added. In date-only mode the
						// output is unpadded with a trailing space; for example, month index 2 and
						// day 7 end in "-3-7 ".
						StringBuffer sb = new StringBuffer();
						if (pickerMode.equals("2")) {
							sb.append(timePicker.getYear()).append("-")
									.append(timePicker.getMonth() + 1)
									.append("-").append(timePicker.getDay())
									.append(" ")
									.append(timePicker.getCurrentHour())
									.append(":")
									.append(timePicker.getCurrentMinute());
						} else {
							sb.append(datePicker.getYear()).append("-")
									.append(datePicker.getMonth() + 1)
									.append("-").append(datePicker.getDay())
									.append(" ");
						}
						// Mode "0" fills the start field and mode "1" the end field; mode "2"
						// builds the text but writes it to neither.
						if (pickerMode.equals("0")) {
							startTimeInput.setText(sb.toString());
						} else if (pickerMode.equals("1")) {
							endTimeInput.setText(sb.toString());
						}
						// Dismissing fires the listener that restores the window alpha. Clearing
						// the field means the next showTimePicker call builds a new window.
						if (timePickerWindow != null) {
							timePickerWindow.dismiss();
							timePickerWindow = null;
						}

					}
				});

	}

	/**
	 * 显示列表弹框
	 * 
	 * @param view
	 *            触发点击的View
	 * @param options
	 *            列表的选项
	 * @param currentOption
	 *            当前的选项
	 */
	private void showSpinnerPopup(View view, List<Object> options,
			String currentOption) {
		// 弹窗与点击的View同宽
		int width = view.getWidth();
		// The window is created once and reused; its width is reset on every call because the
		// anchor view may differ.
		if (spinnerWindow == null) {
			View contentView = getLayoutInflater().inflate(
					R.layout.select_spinner_list, null);
			spinnerWindow = new PopupWindow(contentView, width,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// necessary
			spinnerWindow.setBackgroundDrawable(getResources().getDrawable(
					android.R.color.transparent));
			spinnerWindow.setFocusable(true);
			spinnerWindow.setOutsideTouchable(true);
		}
		spinnerWindow.setWidth(width);
		// Acts as a toggle: a call while the popup is showing closes it, but the adapter below is
		// still updated.
		if (!spinnerWindow.isShowing()) {
			// Shifts the drop-down up by the height of three 48dp rows, converted to pixels by
			// DensityUtil, so it opens over the anchor.
			int yOffset = DensityUtil.dipToPx(context, 48 * 3); // 3个列表项的高度

			spinnerWindow.showAsDropDown(view, 0, -yOffset);
		} else {
			spinnerWindow.dismiss();
		}

		ListView lvOptions = (ListView) spinnerWindow.getContentView()
				.findViewById(R.id.lv_spinner_list);
		SpinnerListAdapter adapter = (SpinnerListAdapter) lvOptions
				.getAdapter();
		// The first call creates the adapter and attaches the item listener. Later calls only swap
		// in the new options and current type.
		if (adapter == null) {
			adapter = new SpinnerListAdapter(options, context, currentOption);
			adapter.setType(currentOption);
			lvOptions.setAdapter(adapter);
			lvOptions.setOnItemClickListener(itemClickListener);
		} else {
			adapter.setType(currentOption);
			adapter.setList(options);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Spinner条目点击监听器
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// payType is the clicked position, so its meaning depends on the order onClick adds
			// the options: cash first, bank transfer second.
			String selection = parent.getAdapter().getItem(position) + "";
			payMethodText.setText(selection);
			payType = String.valueOf(position);
			spinnerWindow.dismiss();
		}
	};

	/**
	 * 执行请求
	 */
	private void requestDeal() {
		StringBuffer sb = new StringBuffer();
		sb.append(getResources().getString(R.string.http_request_ip)).append(":")
				.append(getResources().getString(R.string.http_request_port))
				.append("/mobileInterface/property/management/deal")
				.toString();

		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.POST, sb.toString(), buildRequestBody(),
				createResponseListener(), createErrorListener());

		addToRequestQueue(jsonObjectRequest);
	}

	/**
	 * The times are the picker-formatted field texts and the flags come from the radio groups. If
	 * put throws, the body becomes null and the request is sent with no JSON body.
	 */
	private JSONObject buildRequestBody() {
		JSONObject body = new JSONObject();
		try {
			body.put("serviceId", orderId);
			body.put("serviceCode", serviceCode);
			body.put("startTime", startTimeInput.getText().toString());
			body.put("finishedTime", endTimeInput.getText().toString());
			body.put("isSolve", solveFlag);
			body.put("isAccept", acceptFlag);
			body.put("costMaterial", materialInput.getText().toString());
			body.put("costMoney", moneyInput.getText().toString());
			body.put("payType", payType);
			body.put("processDescr", descriptionInput.getText().toString());
			Log.i("1111222", body + "");
		} catch (Exception e) {
			e.printStackTrace();
			body = null;
		}
		return body;
	}

	/***
	 * 设置请求的响应监听
	 */
	private Response.Listener<JSONObject> createResponseListener() {
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// Only a code of 1 closes the screen; any other code keeps the form open and shows
				// the server message.
				if (getHttpResultStr(response) == 1) {
					finish();
				} else {
					ToastUtil.show(context, getHttpResultMsg(response));
				}
			}
		};
	}

	protected void initViews() {
		backButton = (ImageView) findViewById(R.id.img_back);
		backButton.setOnClickListener(this);

		// Both groups report to onCheckedChanged, which tells them apart by group id.
		solveGroup = (RadioGroup) findViewById(R.id.rg_1);
		acceptGroup = (RadioGroup) findViewById(R.id.rg_2);
		solveGroup.setOnCheckedChangeListener(this);
		acceptGroup.setOnCheckedChangeListener(this);

		solvedRadio = (RadioButton) findViewById(R.id.radio_hassolve);
		unsolvedRadio = (RadioButton) findViewById(R.id.radio_hasnotsolve);
		submitButton = (Button) findViewById(R.id.btn_sumbmit);
		submitButton.setOnClickListener(this);

		spinnerOptions = getResources().getStringArray(R.array.spinnerSex);
		unsolvedRadio = (RadioButton) findViewById(R.id.radio_hasnotsolve);
		acceptedRadio = (RadioButton) findViewById(R.id.radio_customerhasacceptance);
		rejectedRadio = (RadioButton) findViewById(R.id.radio_customerhasnotacceptance);
		// The listeners are already attached, so these default checks also run onCheckedChanged
		// and write "0" into both flags.
		unsolvedRadio.setChecked(true);
		rejectedRadio.setChecked(true);

		materialInput = (EditText) findViewById(R.id.using_material);
		moneyInput = (EditText) findViewById(R.id.using_money);
		descriptionInput = (EditText) findViewById(R.id.descripe);
		payMethodText = (TextView) findViewById(R.id.paymethod);
		payMethodLayout = (LinearLayout) findViewById(R.id.ll_paymethod);
		payMethodLayout.setOnClickListener(this);

		startTimeInput = (EditText) findViewById(R.id.start_time);
		// Sets mode "0" before opening the picker, so the OK handler writes the chosen date into
		// the start field.
		startTimeInput.setOnClickListener(new View.OnClickListener() { // 日期输入框

					@Override
					public void onClick(View v) {
						pickerMode = "0";
						showTimePicker();
					}
				});

		endTimeInput = (EditText) findViewById(R.id.end_time);
		endTimeInput.setOnClickListener(new View.OnClickListener() { // 日期输入框

					@Override
					public void onClick(View v) {
						// Mode "1" sends the chosen date to the end field.
						pickerMode = "1";
						showTimePicker();
					}
				});

	}

	/**
	 * 单选按钮的点击事件
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (group.getId()) {
		case R.id.img_back:
			finish();
			break;

		// Only the radio_hassolve button gives "1"; any other checked id, including the unsolved
		// button, gives "0".
		case R.id.rg_1:
			if (checkedId == R.id.radio_hassolve) {
				solveFlag = "1";
			} else {
				solveFlag = "0";
			}
			Log.w("11111", solveFlag);
			break;

		case R.id.rg_2:
			// Only the customer-accepted button gives "1"; any other checked id gives "0".
			if (checkedId == R.id.radio_customerhasacceptance) {
				acceptFlag = "1";
			} else {
				acceptFlag = "0";
			}

			break;
		}
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.ll_paymethod:
			// The order here defines payType: position 0 is cash and position 1 is bank transfer.
			List<Object> options = new ArrayList<Object>();
			options.add("现金");
			options.add("银行划帐");
			showSpinnerPopup(view, options, "");
			break;
		case R.id.btn_sumbmit:
			// trim makes a whitespace-only field count as empty. Each break returns before
			// requestDeal, so nothing is sent until both times are filled.
			if (startTimeInput.getText().toString().trim().equals("")) {
				ToastUtil.show(context, "请选择开工时间");
				break;
			}
			if (endTimeInput.getText().toString().trim().equals("")) {
				ToastUtil.show(context, "请选择完工时间");
				break;
			}
			requestDeal();
			break;
		}
	}
}

/*
 * Shows the details of one suggestion-type order. On creation it sets the layout and binds the
 * view fields, then posts a details request whose body carries the intent's order number, the
 * logged-in user id and service code 0001. The response goes to a
 * ReceivedSuggestOrderDetailsListener built with this activity, and errors go to
 * createErrorListener. Only the progress button is shown: tapping it opens
 * ProgressSuggestTypeOrderActivity with the intent's orderid and the same service code, while the
 * back image closes the screen.
 */
package com.talmerix.cloudproperty.orders;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.activity.CloudPropertyBaseActivity;
import com.talmerix.cloudproperty.custom.view.ScrollViewIncludeListView;
import com.talmerix.cloudproperty.orders.bean.NotreceiveSuggestTypeOrderBean;
import com.talmerix.cloudproperty.progress.ProgressSuggestTypeOrderActivity;
import com.talmerix.cloudproperty.vo.LoadInfoVo;

import org.json.JSONObject;

public class ReceivedSuggestTypeOrderActivity extends
		CloudPropertyBaseActivity implements View.OnClickListener {

	private ImageView backImage;// 返回按钮
	private TextView titleText;// title文本
	TextView typeText;// 类型
	TextView contentText;// 内容
	TextView orderNumberText;// 订单号
	TextView progressText;// 处理进度
	TextView timeText;// 提交时间
	TextView nameText;// 姓名
	TextView phoneText;// 电话
	TextView roomNameText;// 房间名
	TextView departmentText;// 部门
	TextView personnelText;// 处理人员
	TextView completeTimeText;// 计划完成时间

	private Button confirmButton;
	private Button completionStatusButton;
	Button processButton;

	ScrollViewIncludeListView imageListView;
	ScrollViewIncludeListView radioListView;
	
	NotreceiveSuggestTypeOrderBean orderBean;
	/**
	 * 请求订单详情
	 */
	private void requestDetails() {
		// The URL is the host string resource, a colon, the port resource and the details path;
		// for example, host H and port P give H:P/mobileInterface/property/management/details.
		StringBuffer sb = new StringBuffer();
		sb.append(getResources().getString(R.string.http_request_ip))
				.append(":")
				.append(getResources().getString(R.string.http_request_port))
				.append("/mobileInterface/property/management/details");
		// A POST carrying the JSON body from buildParams; nothing goes out until the request is
		// handed to addToRequestQueue.
		JsonObjectRequest request = new JsonObjectRequest(Method.POST,
				sb.toString(), buildParams(), createResponseListener(),
				createErrorListener());
		addToRequestQueue(request);
	}

	/**
	 * 包装请求参数
	 */
	private JSONObject buildParams() {
		JSONObject params = new JSONObject();
		try {
			// The order number comes from the intent extra forncode, whereas onClick passes the
			// extra orderid on to the progress screen, so both extras are read from the same
			// launching intent.
			params.put("orderNo", getIntent().getStringExtra("forncode"));
			params.put("userId", LoadInfoVo.getInstance().getUserId());
			params.put("serviceCode", "0001");
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception while filling the object makes the whole body null rather than a
			// partial object, and that null is what requestDetails hands to the request as its
			// body.
			params = null;
		}
		return params;
	}

	private Response.Listener<JSONObject> createResponseListener() {
		return new ReceivedSuggestOrderDetailsListener(this);
	}

	/**
	 * 用来初始化界面上的所有View
	 */
	protected void initViews() {
		// 返回按钮
		backImage = (ImageView) findViewById(R.id.img_back);
		backImage.setOnClickListener(this);
		// Title
		titleText = (TextView) findViewById(R.id.tx_title);
		titleText.setText(getIntent().getStringExtra("title"));

		// Button
		confirmButton = (Button) findViewById(R.id.btn_confirmation);
		completionStatusButton = (Button) findViewById(R.id.btn_completionstatus);
		processButton = (Button) findViewById(R.id.btn_process);
		// The layout holds three buttons. This screen hides confirmation and completion status and
		// keeps only the progress button, which alone gets the click listener.
		confirmButton.setVisibility(View.GONE);
		completionStatusButton.setVisibility(View.GONE);
		processButton.setVisibility(View.VISIBLE);
		processButton.setOnClickListener(this);

		// 各种TextView
		typeText = (TextView) findViewById(R.id.tx_type);
		contentText = (TextView) findViewById(R.id.tx_content);

		orderNumberText = (TextView) findViewById(R.id.order_number);
		progressText = (TextView) findViewById(R.id.tx_treatmentprogress);
		timeText = (TextView) findViewById(R.id.time);

		nameText = (TextView) findViewById(R.id.tx_name);
		phoneText = (TextView) findViewById(R.id.tx_phone);
		roomNameText = (TextView) findViewById(R.id.tx_roomname);
		departmentText = (TextView) findViewById(R.id.tx_department);
		personnelText = (TextView) findViewById(R.id.tx_personnel);
		completeTimeText = (TextView) findViewById(R.id.tx_completetime);

		imageListView = (ScrollViewIncludeListView) findViewById(R.id.gv_img);
		radioListView = (ScrollViewIncludeListView) findViewById(R.id.gv_radio);

		// Issued last, so every view field is already assigned before any response can arrive.
		requestDetails();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		// 查看处理进度
		case R.id.btn_process:
			Intent intent = new Intent(this,ProgressSuggestTypeOrderActivity.class);
			intent.putExtra("orderid", getIntent().getStringExtra("orderid"));
			intent.putExtra("serviceCode", "0001");
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because each findViewById there looks its id up
		// in this content view.
		setContentView(R.layout.activity_notreceivesuggesttypeorder);
		initViews();
	}
}

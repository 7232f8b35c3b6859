/*
 * Shows the details of one repair-type order and links to its completion progress. initViews binds
 * every view and shows only the completion-status button. It sets the title from the "title" extra
 * and then requests details. The request posts the "forncode" extra as orderNo, the user id and
 * service code "0002" to the details endpoint; the reply goes to a CompleteRepairDetailsListener
 * built with this activity. Tapping the completion button opens
 * ComleteProgressSalesTypeOrderActivity with the same service code and the separate "orderid"
 * extra.
 */
package com.talmerix.cloudproperty.orders;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.activity.CloudPropertyBaseActivity;
import com.talmerix.cloudproperty.custom.view.ScrollViewIncludeListView;
import com.talmerix.cloudproperty.orders.bean.NotreceiveRepairTypeOrderBean;
import com.talmerix.cloudproperty.progress.ComleteProgressSalesTypeOrderActivity;
import com.talmerix.cloudproperty.vo.LoadInfoVo;

import org.json.JSONObject;

public class CompleteRepairTypeOrderActivity extends CloudPropertyBaseActivity implements View.OnClickListener {

	private Button confirmationButton, completionStatusButton, processButton;
	private ImageView backImage;
	
	// 其他部件
	private TextView titleText;
	TextView typeText, contentText, orderNumberText, createTimeText, timeText, orderStatusText;
	TextView nameText, addressText, phoneText, departmentText, personnelText, completeTimeText;
	
	ScrollViewIncludeListView imageList, radioList;
	
	NotreceiveRepairTypeOrderBean orderBean;

	// 初始化视图
	protected void initViews() {
		backImage = (ImageView) findViewById(R.id.img_back);
		backImage.setOnClickListener(this);
		confirmationButton = (Button) findViewById(R.id.btn_confirmation);
		completionStatusButton = (Button) findViewById(R.id.btn_completionstatus);
		processButton = (Button) findViewById(R.id.btn_process);
		processButton = (Button) findViewById(R.id.btn_process);
		
		// The confirmation and process buttons are hidden, and only the completion-status button
		// gets a click listener.
		confirmationButton.setVisibility(View.GONE);
		completionStatusButton.setVisibility(View.VISIBLE);
		processButton.setVisibility(View.GONE);
		completionStatusButton.setOnClickListener(this);
		
		addressText = (TextView) findViewById(R.id.tx_address);
		
		titleText = (TextView) findViewById(R.id.tx_title);
		titleText.setText(getIntent().getStringExtra("title"));
		typeText = (TextView) findViewById(R.id.tx_type);
		
		contentText = (TextView) findViewById(R.id.tx_content);
		orderNumberText = (TextView) findViewById(R.id.order_number);
		createTimeText = (TextView) findViewById(R.id.creat_time);
		timeText = (TextView) findViewById(R.id.time);
		orderStatusText = (TextView) findViewById(R.id.order_statios);
		nameText = (TextView) findViewById(R.id.tx_name);
		phoneText = (TextView) findViewById(R.id.tx_phone);
		departmentText = (TextView) findViewById(R.id.tx_department);
		personnelText = (TextView) findViewById(R.id.tx_personnel);
		completeTimeText = (TextView) findViewById(R.id.tx_completetime);
		
		// The image and radio lists use ScrollViewIncludeListView and are bound here with the
		// other views.
		imageList = (ScrollViewIncludeListView) findViewById(R.id.gv_img);
		radioList = (ScrollViewIncludeListView) findViewById(R.id.gv_radio);
		// Details are requested last, once every view field is bound, so a reply can fill them.
		loadDetails();
	}

	// 请求详情数据
		private void loadDetails() {
			// The URL is the IP resource, ":", the port resource and
			// "/mobileInterface/property/management/details".
			StringBuffer sbf = new StringBuffer();
			sbf.append(getResources().getString(R.string.http_request_ip)).append(":");
			sbf.append(getResources().getString(R.string.http_request_port)).append("/mobileInterface/property/management/details");
			JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, sbf.toString(), buildDetailJson(), createDetailListener(), createErrorListener());
			addToRequestQueue(jsonObjectRequest);
		}
		/**
		 * 创建详情JSON
		 */
		private JSONObject buildDetailJson() {
			JSONObject jsonObject = new JSONObject();
			try {
				// The order number comes from the "forncode" extra, not from "orderid", which
				// onClick forwards instead.
				jsonObject.put("orderNo", getIntent().getStringExtra("forncode"));
				jsonObject.put("userId", LoadInfoVo.getInstance().getUserId());
				// "0002" is also sent as service_code in onClick, so both must change together.
				jsonObject.put("serviceCode", "0002");
			} catch (Exception e) {
				e.printStackTrace();
				// On failure null is returned and passed unchanged as the request body.
				jsonObject = null;
			}
			return jsonObject;
		}
		// 详情监听
		private Response.Listener<JSONObject> createDetailListener() {
			return new CompleteRepairDetailsListener(this);
		}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_completionstatus:
			// The progress screen receives the service code under "service_code" and the order id
			// under "order_id".
			Intent completionIntent = new Intent(CompleteRepairTypeOrderActivity.this, ComleteProgressSalesTypeOrderActivity.class);
			completionIntent.putExtra("service_code", "0002");
			completionIntent.putExtra("order_id", getIntent().getStringExtra("orderid"));
			startActivity(completionIntent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notreceiverepairtypeorder);
		initViews();
	}

}

/*
 * Shows how a sales-type order was handled, without letting it be edited. onCreate reads the order
 * id and service code from the intent and then runs initViews. initViews binds the fields, wires
 * the back and evaluate buttons, and last calls requestDealInfo, which POSTs both ids to the
 * dealInfo endpoint. On a success code, the response listener stores each data field in a String
 * field and writes it into its EditText, turning the solve, accept and pay-type flags into display
 * text. Any other code shows the server message as a toast.
 */
package com.talmerix.cloudproperty.progress;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.activity.CloudPropertyBaseActivity;
import com.talmerix.cloudproperty.complete.WaitingForEvaluationClickListener;
import com.talmerix.cloudproperty.util.ToastUtil;

import org.json.JSONObject;

/**
 * 已处理的销售类订单的处理详情
 */
public class ComleteProgressSalesTypeOrderActivity extends CloudPropertyBaseActivity {

	EditText startTimeInput;
	EditText endTimeInput;
	EditText solveInput;
	EditText acceptInput;
	EditText materialInput;
	EditText moneyInput;
	EditText descriptionInput;
	EditText payMethodInput;

	Button submitButton;
	Button evaluateButton;
	ImageView backButton;

	/**
	 * Both ids default to "", so if the extras are missing buildRequestBody sends empty strings
	 * instead of nulls.
	 */
	String serviceId = "";
	String serviceCode = "";
	String reason = "";
	String payType = "";
	/**
	 * Starts at "0" and is replaced by the response value before it is read.
	 */
	String solveFlag = "0";

	String startTime = "";
	String finishTime = "";
	String materialCost = "";
	String moneyCost = "";
	String processDescr = "";
	String acceptFlag = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_completeprogresssalestypeorder);
		// Both extras must be present. If either is missing, only a toast is shown, and initViews
		// still runs and sends the request with the empty default ids.
		if (getIntent().hasExtra("order_id")
				&& getIntent().hasExtra("service_code")) {
			serviceId = getIntent().getStringExtra("order_id");
			serviceCode = getIntent().getStringExtra("service_code");
		} else {
			ToastUtil.show(context, "服务ID不正确");
		}
		initViews();
	}

	/**
	 * 执行请求
	 */
	private void requestDealInfo() {
		// The URL is the ip resource, a colon, the port resource and the dealInfo path, read back
		// with sb.toString() when the request is built.
		StringBuffer sb = new StringBuffer();
		sb.append(getResources().getString(R.string.http_request_ip)).append(":")
				.append(getResources().getString(R.string.http_request_port))
				.append("/mobileInterface/property/management/dealInfo")
				.toString();

		// A Volley POST with a JSON body: replies go to createResponseListener and network
		// failures go to the base class's createErrorListener.
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.POST, sb.toString(), buildRequestBody(),
				createResponseListener(), createErrorListener());

		addToRequestQueue(jsonObjectRequest);
	}

	private JSONObject buildRequestBody() {
		JSONObject body = new JSONObject();
		// If put throws, the body becomes null and the request is built with no JSON body.
		try {
			body.put("serviceId", serviceId);
			body.put("serviceCode", serviceCode);
			Log.i("11111", body + "");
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
				// A result code of 1 counts as success; any other code shows the server's message
				// instead of filling the fields.
				if (getHttpResultStr(response) == 1) {
					startTime = getHttpResultDataField(response, "startTime");
					finishTime = getHttpResultDataField(response, "finishTime");
					solveFlag = getHttpResultDataField(response, "solveFlag");
					payType = getHttpResultDataField(response, "payType");
					materialCost = getHttpResultDataField(response,
							"materialCost");
					moneyCost = getHttpResultDataField(response, "moneyCost");
					processDescr = getHttpResultDataField(response,
							"processDescr");
					acceptFlag = getHttpResultDataField(response, "acceptFlag");
					startTimeInput.setText(startTime);
					endTimeInput.setText(finishTime);
					// Only "0" shows unresolved; any other value, such as "1", shows resolved.
					if (solveFlag.equals("0")) {
						solveInput.setText("未解决");
					} else {
						solveInput.setText("已解决");
					}
					// Only "1" shows accepted; any other value, including null, shows not
					// accepted.
					acceptInput.setText("1".equals(acceptFlag) ? "客户已验收" : "客户未验收");
					Log.i("0", startTime);
					materialInput.setText(materialCost);
					moneyInput.setText(moneyCost);
					descriptionInput.setText(processDescr);
					// "0" shows cash and any other value shows bank transfer. This matches the
					// list position ProgressSalesTypeOrderActivity stores when the pay method is
					// picked: cash is 0 and bank transfer is 1.
					if (payType.equals("0")) {
						payMethodInput.setText("现金");
					} else {
						payMethodInput.setText("银行划帐");
					}

				} else {
					ToastUtil.show(context, getHttpResultMsg(response));
				}
			}
		};
	}

	protected void initViews() {
		ImageView v = (ImageView) findViewById(R.id.img_back);
		v.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		startTimeInput = (EditText) findViewById(R.id.start_time);
		endTimeInput = (EditText) findViewById(R.id.end_time);
		// In this layout rg_1 and rg_2 are text fields that show the status, not radio groups.
		solveInput = (EditText) findViewById(R.id.rg_1);
		acceptInput = (EditText) findViewById(R.id.rg_2);
		submitButton = (Button) findViewById(R.id.btn_sumbmit);
		materialInput = (EditText) findViewById(R.id.using_material);
		moneyInput = (EditText) findViewById(R.id.using_money);
		descriptionInput = (EditText) findViewById(R.id.descripe);
		payMethodInput = (EditText) findViewById(R.id.paymethod);
		backButton = (ImageView) findViewById(R.id.img_back);
		evaluateButton = (Button) findViewById(R.id.evlue);
		// The evaluate click is handed to WaitingForEvaluationClickListener, which gets this
		// activity.
		evaluateButton.setOnClickListener(new WaitingForEvaluationClickListener(this));

		// Replaces the listener set on the same img_back view at the top of initViews; both only
		// finish the activity.
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Runs last so every EditText is bound before the response listener writes into them.
		requestDealInfo();
	}
}

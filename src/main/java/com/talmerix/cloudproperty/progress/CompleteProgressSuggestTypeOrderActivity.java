/*
 * Shows how a complaint or suggestion order was handled. onCreate runs initViews only when both
 * the order id and service code extras are present. initViews binds four text fields, hides the
 * submit button, wires back and evaluate, then calls requestDealInfo. requestDealInfo POSTs the
 * two ids to the dealInfo endpoint. On a success code, the listener fills the reason, measures,
 * result and description fields from the response data; otherwise it shows the server message as a
 * toast.
 */
package com.talmerix.cloudproperty.progress;

import android.os.Bundle;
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
 * 投诉建议进度
 */
public class CompleteProgressSuggestTypeOrderActivity extends
		CloudPropertyBaseActivity {

	EditText reasonInput;
	EditText measureInput;
	EditText resultInput;
	EditText descriptionInput;

	Button submitButton;
	Button evaluateButton;
	ImageView backButton;

	/**
	 * Both default to "" but are only sent after onCreate has replaced them with the intent
	 * extras.
	 */
	String serviceId = "";
	String serviceCode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_completeprogresssuggestionsorder);
		// When either extra is missing, initViews is skipped entirely, so no views are bound, no
		// listeners are set and no request is sent; only the toast appears.
		if (getIntent().hasExtra("order_id")
				&& getIntent().hasExtra("service_code")) {
			serviceId = getIntent().getStringExtra("order_id");
			serviceCode = getIntent().getStringExtra("service_code");
			initViews();
		} else {
			ToastUtil.show(context, "服务ID不正确");
		}
	}

	/**
	 * 执行请求
	 */
	private void requestDealInfo() {
		StringBuffer sb = new StringBuffer();
		// The URL is the ip resource, a colon, the port resource and the dealInfo path;
		// sb.toString() below reads it back.
		sb.append(getResources().getString(R.string.http_request_ip)).append(":")
				.append(getResources().getString(R.string.http_request_port))
				.append("/mobileInterface/property/management/dealInfo")
				.toString();

		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.POST, sb.toString(), buildRequestBody(),
				createResponseListener(), createErrorListener());

		addToRequestQueue(jsonObjectRequest);
	}

	/**
	 * If put throws, the body becomes null and the request goes out with no JSON body.
	 */
	private JSONObject buildRequestBody() {
		JSONObject body = new JSONObject();
		try {
			body.put("serviceId", serviceId);
			body.put("serviceCode", serviceCode);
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
				// A code of 1 counts as success; any other code leaves the fields empty and shows
				// the server message.
				if (getHttpResultStr(response) == 1) {
					// The values are kept only in locals and are not stored in the activity, so
					// they live on only in the text fields.
					String reason = getHttpResultDataField(response, "reason");
					String dealMeasures = getHttpResultDataField(response,
							"dealMeasures");
					String dealResult = getHttpResultDataField(response,
							"dealResult");
					String processDescr = getHttpResultDataField(response,
							"processDescr");
					reasonInput.setText(reason);
					measureInput.setText(dealMeasures);
					resultInput.setText(dealResult);
					descriptionInput.setText(processDescr);

				} else {
					ToastUtil.show(context, getHttpResultMsg(response));
				}
			}
		};
	}

	protected void initViews() {
		reasonInput = (EditText) findViewById(R.id.reason_analysis);
		measureInput = (EditText) findViewById(R.id.measure);
		resultInput = (EditText) findViewById(R.id.result);
		descriptionInput = (EditText) findViewById(R.id.descripe);

		submitButton = (Button) findViewById(R.id.btn_sumbmit);
		evaluateButton = (Button) findViewById(R.id.evlue);
		backButton = (ImageView) findViewById(R.id.img_back);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		reasonInput = (EditText) findViewById(R.id.reason_analysis);
		measureInput = (EditText) findViewById(R.id.measure);
		resultInput = (EditText) findViewById(R.id.result);
		descriptionInput = (EditText) findViewById(R.id.descripe);

		submitButton = (Button) findViewById(R.id.btn_sumbmit);
		// The submit button is hidden; the lines below repeat the hide, so only back and evaluate
		// stay active on this screen.
		submitButton.setVisibility(View.GONE);
		evaluateButton = (Button) findViewById(R.id.evlue);
		submitButton.setVisibility(View.GONE);
		// The evaluate click is handed to WaitingForEvaluationClickListener, which gets this
		// activity.
		evaluateButton.setOnClickListener(new WaitingForEvaluationClickListener(this));

		// Runs after every view is bound, because the response listener writes straight into the
		// four fields.
		requestDealInfo();
	}
}

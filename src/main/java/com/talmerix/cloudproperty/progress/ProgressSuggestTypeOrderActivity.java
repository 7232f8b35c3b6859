/*
 * A form for recording how a complaint or suggestion order was handled. onCreate reads the orderid
 * and serviceCode extras and always runs initViews, which binds four text fields plus the back and
 * submit buttons. Submit calls requestDealInfo, which POSTs both ids and the four field texts to
 * the deal endpoint. On a success code the listener does nothing more and the screen stays open;
 * any other code shows the server message as a toast.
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
import com.talmerix.cloudproperty.util.ToastUtil;

import org.json.JSONObject;

/**
 * 投诉建议订单进度
 */
public class ProgressSuggestTypeOrderActivity extends
		CloudPropertyBaseActivity {

	EditText reasonInput;
	EditText measureInput;
	EditText resultInput;
	EditText descriptionInput;

	Button submitButton;
	ImageView backButton;

	/**
	 * There is no initializer, so if the extras are missing both stay null and JSONObject.put
	 * leaves their keys out of the body.
	 */
	private String serviceId;
	private String serviceCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_progresssuggestionsorder);
		// A missing extra only shows a toast; the form is still bound and can still be submitted.
		if (getIntent().hasExtra("orderid")
				&& getIntent().hasExtra("serviceCode")) {
			this.serviceId = getIntent().getStringExtra("orderid");
			this.serviceCode = getIntent().getStringExtra("serviceCode");
		} else {
			ToastUtil.show(context, "服务ID不正确");
		}
		initViews();
	}

	/**
	 * 执行请求
	 */
	final void requestDealInfo() {
		// The URL is the ip resource, a colon, the port resource and the same deal path the sales
		// form posts to.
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
	 * Each field is sent exactly as typed, and empty text is allowed because nothing is checked
	 * before submit. If put throws, the body becomes null.
	 */
	private JSONObject buildRequestBody() {
		JSONObject body = new JSONObject();
		try {
			body.put("serviceId", serviceId);
			body.put("serviceCode", serviceCode);
			body.put("reason", reasonInput.getText().toString());
			body.put("dealMeasures", measureInput.getText().toString());
			body.put("dealResult", resultInput.getText().toString());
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
				// On success nothing happens: the activity does not finish and the fields keep
				// their text.
				if (getHttpResultStr(response) == 1) {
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
		backButton = (ImageView) findViewById(R.id.img_back);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		submitButton = (Button) findViewById(R.id.btn_sumbmit);
		// Each tap builds and queues a new request from the current field texts.
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				requestDealInfo();
			}
		});

	}
}

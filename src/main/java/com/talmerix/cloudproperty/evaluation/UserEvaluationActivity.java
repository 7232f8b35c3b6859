/*
 * Shows the evaluation recorded for one service order. onCreate reads the order id and service
 * code from the launching intent, binds the two rating bars, the two text views and the back
 * arrow, and then posts both values as JSON to the estimate endpoint. The reply goes to an
 * EvaluationResponseListener built with this activity. Failures go to the error listener supplied
 * by the base class.
 */
package com.talmerix.cloudproperty.evaluation;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.activity.CloudPropertyBaseActivity;

import org.json.JSONObject;

public class UserEvaluationActivity extends CloudPropertyBaseActivity {

	RatingBar ratingSatisfaction,ratingServiceEfficiency;
	TextView opinionText,evaluateTypeText;
	private ImageView backImage;	
	
	private String orderId,serviceCode;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userevaluation);
		
		// Either extra may be null when the caller leaves it out, and the value is passed into the
		// request JSON unchanged.
		orderId = getIntent().getStringExtra("order_id");
		serviceCode = getIntent().getStringExtra("service_code");
		
		// The view fields are bound before the request goes out, so they are already set when a
		// response can arrive.
		initViews();
		loadData();
	}

	protected void initViews() {
		ratingSatisfaction = (RatingBar) findViewById(R.id.rating_satisfaction);
		ratingServiceEfficiency = (RatingBar) findViewById(R.id.rating_serviceefficiency);
		evaluateTypeText = (TextView) findViewById(R.id.tx_evaluateType);
		opinionText = (TextView) findViewById(R.id.tx_opinion);
		backImage = (ImageView) findViewById(R.id.img_back);
		backImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * 请求JSON参数：{"serviceId":"xxxx","serviceCode":"xxx"}
	 */
	private JSONObject buildRequestJson() {
		// Builds the POST body by putting the stored order id under "serviceId" and the service
		// code under "serviceCode".
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("serviceId", orderId);
			jsonObject.put("serviceCode", serviceCode);
			System.out.println("----用户评价  getPic----");
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the method returns null, and loadData hands that straight to the request
			// as its body.
			jsonObject = null;
		}
		return jsonObject;
	}
	
	private Response.Listener<JSONObject> createResponseListener() { 
		return new EvaluationResponseListener(this);
	}
	
	protected void loadData() {
		// The URL is the IP string resource, then ":", then the port resource, then the path, for
		// example "<ip>:<port>/mobileInterface/property/management/estimate".
		StringBuffer sb = new StringBuffer();
		sb.append(getResources().getString(R.string.http_request_ip)).append(":");
		sb.append(getResources().getString(R.string.http_request_port)).append("/mobileInterface/property/management/estimate");
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.POST, 
				sb.toString(), 
				buildRequestJson(), createResponseListener(), createErrorListener());
        // The request is only queued here, so the log line below runs before any reply is handled.
        addToRequestQueue(jsonObjectRequest);
		System.out.println("----用户评价  sbf----"+sb);
	}
	
}

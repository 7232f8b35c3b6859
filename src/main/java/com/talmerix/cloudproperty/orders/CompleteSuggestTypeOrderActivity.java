/*
 * Shows the details of one suggestion-type order in its completed state and links to its
 * completion progress. onCreate sets the layout and runs initViews, which binds the views, keeps
 * only the completion-status button visible and then calls requestDetails. The POST body from
 * buildParams carries the fixed serviceCode "0001"; the response listener decodes the reply into
 * orderBean and fills the text fields, the status badge and the voice and picture lists. onClick
 * closes the screen or starts CompleteProgressSuggestTypeOrderActivity, passing the user id from
 * orderBean when it has loaded.
 */
package com.talmerix.cloudproperty.orders;

import android.app.AlertDialog;
import android.app.Dialog;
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
import com.talmerix.cloudproperty.orders.bean.NotreceiveSuggestTypeOrderBean;
import com.talmerix.cloudproperty.progress.CompleteProgressSuggestTypeOrderActivity;
import com.talmerix.cloudproperty.vo.LoadInfoVo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Finish suggest order details
 */
public class CompleteSuggestTypeOrderActivity extends
		CloudPropertyBaseActivity implements View.OnClickListener {

	private ImageView backImage;
	private Button confirmButton;
	private Button completionStatusButton;
	private Button processButton;
	
	private TextView titleText;
	TextView typeText;
	TextView contentText;
	TextView orderNumText;
	TextView treatmentProgressText;
	TextView timeText;
	TextView nameText;
	TextView phoneText;
	TextView roomNameText;
	TextView departmentText;
	TextView personnelText;
	TextView completeTimeText;
	ScrollViewIncludeListView imageList;
	ScrollViewIncludeListView radioList;

	/**
	 * Null until a reply with code "100" decodes; onClick checks it before reading the user id.
	 */
	NotreceiveSuggestTypeOrderBean orderBean;

	/**
	 * Initialize the control
	 */
	protected void initViews() {

		backImage = (ImageView) findViewById(R.id.img_back);
		backImage.setOnClickListener(this);
		confirmButton = (Button) findViewById(R.id.btn_confirmation);
		completionStatusButton = (Button) findViewById(R.id.btn_completionstatus);
		processButton = (Button) findViewById(R.id.btn_process);
		processButton = (Button) findViewById(R.id.btn_process);
		//Hide the button
		confirmButton.setVisibility(View.GONE);
		completionStatusButton.setVisibility(View.VISIBLE);
		processButton.setVisibility(View.GONE);
		completionStatusButton.setOnClickListener(this);
		
		titleText = (TextView) findViewById(R.id.tx_title);
		titleText.setText(this.getIntent().getStringExtra("title"));
		typeText = (TextView) findViewById(R.id.tx_type);
		contentText = (TextView) findViewById(R.id.tx_content);
		orderNumText = (TextView) findViewById(R.id.order_number);
		treatmentProgressText = (TextView) findViewById(R.id.tx_treatmentprogress);
		timeText = (TextView) findViewById(R.id.time);
		nameText = (TextView) findViewById(R.id.tx_name);
		phoneText = (TextView) findViewById(R.id.tx_phone);
		roomNameText = (TextView) findViewById(R.id.tx_roomname);
		departmentText = (TextView) findViewById(R.id.tx_department);
		personnelText = (TextView) findViewById(R.id.tx_personnel);
		completeTimeText = (TextView) findViewById(R.id.tx_completetime);
		imageList = (ScrollViewIncludeListView)findViewById(R.id.gv_img);
		radioList = (ScrollViewIncludeListView)findViewById(R.id.gv_radio);
		
		// Queued after all views are bound, because the response listener writes into them.
		requestDetails();
		
	}

	/**
	 * Service order interface
	 */
    private void requestDetails(){
		// The URL is built from the http_request_ip and http_request_port resources as
		// <ip>:<port>/mobileInterface/property/management/details.
		StringBuffer sbUrl = new StringBuffer();
		sbUrl.append(getResources().getString(R.string.http_request_ip)).append(":").append(getResources().getString(R.string.http_request_port));
		sbUrl.append("/mobileInterface/property/management/details").toString();	
		
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, sbUrl.toString(), buildParams(), createResponseListener(), createErrorListener());
		addToRequestQueue(jsonObjectRequest);
    }
    
    /**
     * orderNo comes from the "forncode" extra, but serviceCode is the fixed "0001" rather than an
     * Intent extra; if any put throws, null is returned.
     */
    private JSONObject buildParams() {
		JSONObject jsonobj = new JSONObject();
		try {
			jsonobj.put("orderNo", this.getIntent().getStringExtra("forncode"));
			jsonobj.put("userId", LoadInfoVo.getInstance().getUserId());
			jsonobj.put("serviceCode", "0001");

		} catch (Exception e) {
			jsonobj = null;
			e.printStackTrace();
		}
		return jsonobj;
	}
    
    private Response.Listener<JSONObject> createResponseListener() {
    	return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					String errorCode = response.getString("error");
					// request success
					if ("100".equals(errorCode)) {
						// Only code "100" fills the screen, and other codes leave the views as
						// they are.
						JSONObject orderJSON = response.getJSONObject("results");
						orderBean = JsonUtils.fromJson(orderJSON.toString(), NotreceiveSuggestTypeOrderBean .class);
						if (orderBean != null) {
							
							typeText.setText(orderBean.getServiceTypeStr());
							contentText.setText(orderBean.getServiceContent());
							orderNumText.setText(orderBean.getServiceOrderNo());
							// The service time goes through DateTimeUtil.formatTimeString, while
							// the completion time below uses formatDateTimeString and is set only
							// for a non-empty value.
							timeText.setText(DateTimeUtil.formatTimeString(orderBean.getServiceTimeStr()));
							nameText.setText(orderBean.getDisplayName());
							phoneText.setText(orderBean.getMobile());
							roomNameText.setText(orderBean.getSmallCommunityCode());
							departmentText.setText(orderBean.getOrgName());
							personnelText.setText(orderBean.getServiceUserId());
							if(orderBean.getCustomerOverTime() != null && !orderBean.getCustomerOverTime().equals(""))
								completeTimeText.setText(DateTimeUtil.formatDateTimeString(orderBean.getCustomerOverTime()));
							
							//"0"-processing,"1"-processed
							if (orderBean.getServiceStatus() != null && !orderBean.getServiceStatus().equals("")) {
								// Status "1" paints the badge complete_green and any other
								// non-empty value paints it red; the badge text itself comes from
								// getServiceStatusStr.
								if (orderBean.getServiceStatus().equals("1")) 
									treatmentProgressText.setBackgroundResource(R.color.complete_green);
								else
									treatmentProgressText.setBackgroundResource(R.color.red);
								treatmentProgressText.setText(orderBean.getServiceStatusStr());
								
							}
							
							// Voice and picture lists get an adapter only when they are non-null
							// and non-empty; no heading is hidden when they are empty.
							if(orderBean.getVoiceUrlList() != null){
							if(orderBean.getVoiceUrlList().size()!=0){
								ServiceOrderVoiceAdapter voiceAdapter = new ServiceOrderVoiceAdapter(CompleteSuggestTypeOrderActivity.this,orderBean.getVoiceUrlList());
							    radioList.setAdapter(voiceAdapter);
							}
									
							}
							
							if(orderBean.getPicUrlList() != null){
							if(orderBean.getPicUrlList().size()!=0){
								ServiceOrderPictureAdapter pictureAdapter = new ServiceOrderPictureAdapter(CompleteSuggestTypeOrderActivity.this,orderBean.getPicUrlList());
							    imageList.setAdapter(pictureAdapter);
							}
									
							}
						}
					}
				} catch (JSONException e) {
					// A missing "error" or "results" key ends here and shows the exception text in
					// an ERROR dialog.
					e.printStackTrace();
					Dialog dialog = new AlertDialog.Builder(CompleteSuggestTypeOrderActivity.this).setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_alert)).setTitle("ERROR").setMessage(e.toString()).create();
					dialog.show();
				}

			}
		};
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_completionstatus:
			// jump to the completion
			Intent progressIntent = new Intent(this,CompleteProgressSuggestTypeOrderActivity.class);
			// A tap before the details load sends a null userid, because orderBean is still null;
			// service_code matches the fixed "0001" used in the request.
			progressIntent.putExtra("userid", orderBean == null ? null : orderBean.getUserId());
			progressIntent.putExtra("service_code", "0001");
			progressIntent.putExtra("order_id", this.getIntent().getStringExtra("orderid"));
			startActivity(progressIntent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set first so that the findViewById calls in initViews can find their
		// views.
		setContentView(R.layout.activity_notreceivesuggesttypeorder);
		initViews();
	}
}

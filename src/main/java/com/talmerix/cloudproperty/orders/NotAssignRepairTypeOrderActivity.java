/*
 * Shows a repair-type order that is still waiting to be assigned and opens the assignment
 * confirmation from it. onCreate sets the layout and runs initViews, which binds the views, shows
 * the assign button, hides ll_assign_order when present and then calls requestDetails. That method
 * logs and POSTs the body from buildParams, which fixes serviceCode to "0002", and the response
 * listener decodes orderBean and fills the fields and media lists. The assign button reaches
 * openAssignConfirm through onClick, and that method forwards extras from the launching Intent to
 * AssignOrderConfirmActivity.
 */
package com.talmerix.cloudproperty.orders;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.talmerix.cloudproperty.vo.LoadInfoVo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Assign repair order details
 */
public class NotAssignRepairTypeOrderActivity  extends CloudPropertyBaseActivity implements View.OnClickListener{

	private ImageView backImage;
	private TextView titleText;
	Button assignButton;
	
	TextView typeText;
	TextView contentText;
	TextView orderNumText;
	TextView createTimeText;
	TextView timeText;
	TextView orderStatusText;
	TextView nameText;
	TextView phoneText;
	TextView departmentText;
	TextView personnelText;
	TextView addressText;
	TextView completeTimeText;
	ScrollViewIncludeListView imageList;
	ScrollViewIncludeListView radioList;
	
	/**
	 * Written only by the response listener after a reply with code "100" decodes.
	 */
	NotreceiveRepairTypeOrderBean orderBean;

	/**
	 * The URL is <ip>:<port>/mobileInterface/property/management/details, built from two string
	 * resources; the body is built once, and the same object is both logged and sent.
	 */
	private void requestDetails() {
		StringBuffer sbUrl = new StringBuffer();
		sbUrl.append(getResources().getString(R.string.http_request_ip)).append(":").append(getResources().getString(R.string.http_request_port));
		sbUrl.append("/mobileInterface/property/management/details").toString();

		String url = sbUrl.toString();
		JSONObject param = buildParams();
		// The debug log holds the full URL and request body, including the user id.
		Log.d("请求数据:", "URL:" + url + " param" + param);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, param, createResponseListener(), createErrorListener());
		addToRequestQueue(jsonObjectRequest);
	}

	/**
	 * orderNo comes from the "forncode" extra and serviceCode is the fixed "0002"; if any put
	 * throws, null is returned.
	 */
	private JSONObject buildParams() {
		JSONObject jsonobj = new JSONObject();
		try {
			jsonobj.put("orderNo", this.getIntent().getStringExtra("forncode"));
			jsonobj.put("userId", LoadInfoVo.getInstance().getUserId());
			jsonobj.put("serviceCode", "0002");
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
					//request success
					if ("100".equals(errorCode)) {
						// Reached only for code "100"; other codes leave the screen unfilled.
						JSONObject orderJSON = response.getJSONObject("results");
						orderBean = JsonUtils.fromJson(orderJSON.toString(), NotreceiveRepairTypeOrderBean.class);
						if (orderBean != null) {

							typeText.setText(orderBean.getServiceTypeStr());
							contentText.setText(orderBean.getServiceContent());
							orderNumText.setText(orderBean.getServiceOrderNo());
							// The creation time string is parsed as a long before formatting, so
							// getServiceTimeStr has to hold a plain decimal number here; the
							// appointment start time goes to DateTimeUtil.formatDate as the bean
							// returns it.
							createTimeText.setText(DateTimeUtil.formatDateTime(Long.parseLong(orderBean.getServiceTimeStr())));
							timeText.setText(DateTimeUtil.formatDate(orderBean.getAppointmentStartTime()));
							
							if (orderBean.getServiceStatus() != null && !orderBean.getServiceStatus().equals("")) {
								
								// Codes 0 to 10 each pick a string resource for orderStatusText,
								// and any other number leaves its text unchanged.
								int orderStatus = Integer.parseInt(orderBean.getServiceStatus());
								switch(orderStatus){
								case 0:
									orderStatusText.setText(getResources().getString(R.string.orders_order_status_evaluate));
									break;
								case 1:
									orderStatusText.setText(getResources().getString(R.string.orders_order_status_robbingorder));
									break;
								case 2:
									orderStatusText.setText(getResources().getString(R.string.orders_order_status_processing));
									break;
								case 3:
									orderStatusText.setText(getResources().getString(R.string.orders_order_status_repairfinish));
									break;
								case 4:
									orderStatusText.setText(getResources().getString(R.string.orders_order_status_deduction));
									break;
								case 5:
									orderStatusText.setText(getResources().getString(R.string.orders_order_status_cancel));
									break;
								case 6:
									orderStatusText.setText(getResources().getString(R.string.orders_order_status_leave));
									break;
								case 7:
									orderStatusText.setText(getResources().getString(R.string.orders_order_status_good));
									break;
								case 8:
									orderStatusText.setText(getResources().getString(R.string.orders_order_status_delivery));
									break;
								case 9:
									orderStatusText.setText(getResources().getString(R.string.orders_order_status_obligation));
									break;
								case 10:
									orderStatusText.setText(getResources().getString(R.string.orders_order_status_obligationsucced));
									break;
								}
									
							}
							
							// Here nameText shows getServiceUserId and personnelText shows
							// getAccountName, whereas the suggestion and retail screens show
							// getDisplayName and getServiceUserId in those places.
							nameText.setText(orderBean.getServiceUserId());
							phoneText.setText(orderBean.getMobile());
							departmentText.setText(orderBean.getOrgName());
							personnelText.setText(orderBean.getAccountName());
							// Joins the small community code, the b community code and the
							// property area with single spaces; for "A", "B" and "120" the text
							// reads "A B 120".
							addressText.setText(orderBean.getSmallCommunityCode()+" "+orderBean.getbCommunityCode()+" "+orderBean.getPropertyArea());
							
							if(orderBean.getCustomerOverTime() != null && !orderBean.getCustomerOverTime().equals(""))
								completeTimeText.setText(DateTimeUtil.formatDateTimeString(orderBean.getCustomerOverTime()));

							// The voice and picture lists get adapters only when non-null and
							// non-empty; otherwise those list views stay without an adapter.
							if(orderBean.getVoiceUrlList() != null){
							if(orderBean.getVoiceUrlList().size()!=0){
							    ServiceOrderVoiceAdapter voiceAdapter = new ServiceOrderVoiceAdapter(NotAssignRepairTypeOrderActivity.this,orderBean.getVoiceUrlList());
                                radioList.setAdapter(voiceAdapter);
							            }
									
							}
							
							if(orderBean.getPicUrlList() != null){
							if(orderBean.getPicUrlList().size()!=0){
								ServiceOrderPictureAdapter pictureAdapter = new ServiceOrderPictureAdapter(NotAssignRepairTypeOrderActivity.this,orderBean.getPicUrlList());
							    imageList.setAdapter(pictureAdapter);
							}
									
							}
						}
					} 	
					} catch (JSONException e) {
						// A missing "error" or "results" key ends here and shows the exception
						// text in an ERROR dialog.
						e.printStackTrace();
						Dialog dialog = new AlertDialog.Builder(NotAssignRepairTypeOrderActivity.this).setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_alert)).setTitle("ERROR").setMessage(e.toString()).create();
						dialog.show();
					}

			}
		};
	}
	
	/**
	 * Click to assign the button
	 */
	private void openAssignConfirm(){
		// smallCommunityCode is read as a String array and forwarded as one; serviceId comes from
		// "orderid" and serviceCode from the "type" extra, not from the fixed "0002" sent in the
		// request.
		final Intent assignConfirmIntent = new Intent(this, AssignOrderConfirmActivity.class);
		assignConfirmIntent.putExtra("smallCommunityCode", this.getIntent().getStringArrayExtra("smallCommunityCode"));
		assignConfirmIntent.putExtra("serviceId", this.getIntent().getStringExtra("orderid"));
		assignConfirmIntent.putExtra("serviceCode", this.getIntent().getStringExtra("type"));
		startActivity(assignConfirmIntent);
	}

	/**
	 * Initialize the control
	 */
	protected void initViews() {

		backImage = (ImageView) findViewById(R.id.img_back);
		backImage.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.tx_title);
		titleText.setText(this.getIntent().getStringExtra("title"));

		// The assign button is forced visible and is the only action on this screen apart from
		// back.
		assignButton = (Button) findViewById(R.id.btn_assign);
		assignButton.setVisibility(View.VISIBLE);
		assignButton.setOnClickListener(this);

		typeText = (TextView) findViewById(R.id.tx_type);
		contentText = (TextView) findViewById(R.id.tx_content);
		orderNumText = (TextView) findViewById(R.id.order_number);
		createTimeText = (TextView) findViewById(R.id.creat_time);
		timeText = (TextView) findViewById(R.id.time);
		orderStatusText = (TextView) findViewById(R.id.order_statios);
		nameText = (TextView) findViewById(R.id.tx_name);
		phoneText = (TextView) findViewById(R.id.tx_phone);
		departmentText = (TextView) findViewById(R.id.tx_department);
		personnelText = (TextView) findViewById(R.id.tx_personnel);
		addressText = (TextView) findViewById(R.id.tx_address);
		completeTimeText = (TextView) findViewById(R.id.tx_completetime);
		imageList = (ScrollViewIncludeListView)findViewById(R.id.gv_img);
		radioList = (ScrollViewIncludeListView)findViewById(R.id.gv_radio);

		// findViewById returns null when the layout lacks ll_assign_order, so the check lets this
		// code run whether or not that view exists.
		View assignOrderView = findViewById(R.id.ll_assign_order);
		if (assignOrderView != null) {
			assignOrderView.setVisibility(View.GONE);
		}

		// Called after every view is bound, because the response listener writes into those
		// fields.
		requestDetails();

	}

	@Override
	public void onClick(View v) {
		// Back closes the screen, the assign button opens the confirmation, and any other id is
		// ignored.
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_assign:
			openAssignConfirm();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before initViews so that its findViewById calls can resolve.
		setContentView(R.layout.activity_notreceiverepairtypeorder);
		initViews();
	}
}

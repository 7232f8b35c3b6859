/*
 * Shows a retail-type order that is still waiting to be assigned and opens the assignment
 * confirmation from it. onCreate sets the layout, which it shares with the completed retail
 * screen, and runs initViews; that creates the inflater, shows the assign button, hides the other
 * three buttons and ll_assign_order, and then calls requestDetails. The body from buildParams
 * takes serviceCode from the "type" extra, and the response listener decodes orderBean and fills
 * the text fields, the voice and picture lists and one inflated row per goods entry. onClick
 * routes the assign button to openAssignConfirm.
 */
package com.talmerix.cloudproperty.orders;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.activity.CloudPropertyBaseActivity;
import com.talmerix.cloudproperty.custom.view.ScrollViewIncludeListView;
import com.talmerix.cloudproperty.orders.bean.NotreceiveSalesTypeOrderBean;
import com.talmerix.cloudproperty.vo.LoadInfoVo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Assign retail order details
 */
public class NotAssignSalesTypeOrderActivity extends
CloudPropertyBaseActivity implements View.OnClickListener{

	private ImageView backImage;
	private Button confirmButton;
	private Button completionStatusButton;
	private Button processButton;
	Button assignButton;
	
	private TextView titleText;
	TextView typeText;
	TextView statusText;
	TextView orderStatusText;
	TextView paymentTypeText;
	TextView orderNumText;
	TextView orderTimeText;
	TextView serverTimeText;
	TextView confirmTimeText;
	TextView goodsDescText;
	TextView userNameText;
	TextView userPhoneText;
	TextView userRoomText;
	TextView departmentText;
	TextView personnelText;
	TextView completeTimeText;
	TextView orderSoundsText;
	TextView orderImagesText;
    ScrollViewIncludeListView imageList;
    ScrollViewIncludeListView radioList;
    LinearLayout goodsParentLayout;
    
    /**
     * Created at the start of initViews; the goods loop in the response listener inflates its rows
     * with it.
     */
    LayoutInflater layoutInflater;
    
    /**
     * Written only by the response listener, after a reply with code "100" decodes to a non-null
     * bean.
     */
    NotreceiveSalesTypeOrderBean orderBean;


	/**
	 * The URL is the http_request_ip and http_request_port resources joined by a colon plus the
	 * details path, for example <ip>:<port>/mobileInterface/property/management/details.
	 */
	private void requestDetails(){
		StringBuffer sbUrl = new StringBuffer();
		sbUrl.append(getResources().getString(R.string.http_request_ip)).append(":").append(getResources().getString(R.string.http_request_port));
		sbUrl.append("/mobileInterface/property/management/details").toString();	
		
		// buildParams runs twice here, once for this log line and once for the request, so two
		// separate bodies are built from the same extras and user id.
		Log.d("请求数据:", "URL:"+sbUrl.toString()+" param"+buildParams());
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, sbUrl.toString(), buildParams(), createResponseListener(), createErrorListener());
		addToRequestQueue(jsonObjectRequest);
    }
	
    /**
     * The "forncode" extra becomes orderNo and the "type" extra becomes serviceCode, with userId
     * from LoadInfoVo; if any put throws, null is returned.
     */
    private JSONObject buildParams() {
		JSONObject jsonobj = new JSONObject();
		try {
			jsonobj.put("orderNo", this.getIntent().getStringExtra("forncode"));
			jsonobj.put("userId", LoadInfoVo.getInstance().getUserId());
			jsonobj.put("serviceCode", this.getIntent().getStringExtra("type"));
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
					// A reply without an "error" key throws JSONException and goes to the catch
					// block below.
					String errorCode = response.getString("error");
					// request success
					if ("100".equals(errorCode)) {
						// Only code "100" reaches here; any other code leaves the views unfilled
						// and shows no message.
						JSONObject orderJSON = response.getJSONObject("results");
						orderBean = JsonUtils.fromJson(orderJSON.toString(),
								NotreceiveSalesTypeOrderBean .class);
						// A null bean leaves the screen as the layout defined it.
						if (orderBean != null) {
							
							typeText.setText(orderBean.getServiceTypeStr());

							if (orderBean.getServiceStatus() != null && !orderBean.getServiceStatus().equals("")) {
								
								// Codes 0 to 10 each select one string resource for statusText,
								// and any other number leaves the text unchanged.
								int orderStatus = Integer.parseInt(orderBean.getServiceStatus());
								switch(orderStatus){
								case 0:
									statusText.setText(getResources().getString(R.string.orders_order_status_evaluate));
									break;
								case 1:
									statusText.setText(getResources().getString(R.string.orders_order_status_robbingorder));
									break;
								case 2:
									statusText.setText(getResources().getString(R.string.orders_order_status_processing));
									break;
								case 3:
									statusText.setText(getResources().getString(R.string.orders_order_status_repairfinish));
									break;
								case 4:
									statusText.setText(getResources().getString(R.string.orders_order_status_deduction));
									break;
								case 5:
									statusText.setText(getResources().getString(R.string.orders_order_status_cancel));
									break;
								case 6:
									statusText.setText(getResources().getString(R.string.orders_order_status_leave));
									break;
								case 7:
									statusText.setText(getResources().getString(R.string.orders_order_status_good));
									break;
								case 8:
									statusText.setText(getResources().getString(R.string.orders_order_status_delivery));
									break;
								case 9:
									statusText.setText(getResources().getString(R.string.orders_order_status_obligation));
									break;
								case 10:
									statusText.setText(getResources().getString(R.string.orders_order_status_obligationsucced));
									break;
								}
							}
							
							if (orderBean.getAttributeStatus() != null && !orderBean.getAttributeStatus().equals("")) {
								// An attributeStatus of 0 hides orderStatusText and any other
								// number shows it; a null or empty value leaves it as it was.
								int attributeStatus = Integer.parseInt(orderBean.getAttributeStatus());
								if(0 == attributeStatus)
									orderStatusText.setVisibility(View.GONE);
								else
									orderStatusText.setVisibility(View.VISIBLE);
							}
							
							// These are shown as the bean holds them, and only the completion time
							// goes through DateTimeUtil, when it is non-empty.
							paymentTypeText.setText(orderBean.getPayMeansMannerStr());
							orderNumText.setText(orderBean.getServiceOrderNo());
							orderTimeText.setText(orderBean.getServiceTimeStr());
							serverTimeText.setText(orderBean.getServerDateStr());
							confirmTimeText.setText(orderBean.getServiceSuree());
							goodsDescText.setText(orderBean.getServiceContent());
							userNameText.setText(orderBean.getDisplayName());
							userPhoneText.setText(orderBean.getMobile());
							userRoomText.setText(orderBean.getSmallCommunityCode());
							departmentText.setText(orderBean.getOrgName());
							personnelText.setText(orderBean.getServiceUserId());
							if(orderBean.getCustomerOverTime() != null && !orderBean.getCustomerOverTime().equals(""))
								completeTimeText.setText(DateTimeUtil.formatDateTimeString(orderBean.getCustomerOverTime()));
							
							// A non-empty voice list gets ServiceOrderVoiceAdapter on radioList; a
							// null or empty one hides the orderSoundsText heading instead.
							if(orderBean.getVoiceUrlList() != null){
							if(orderBean.getVoiceUrlList().size()!=0){
								ServiceOrderVoiceAdapter voiceAdapter = new ServiceOrderVoiceAdapter(NotAssignSalesTypeOrderActivity.this,orderBean.getVoiceUrlList());
							    radioList.setAdapter(voiceAdapter);
							}
							else{
							  orderSoundsText.setVisibility(View.GONE);
							}			
							}
                        else{
                           orderSoundsText.setVisibility(View.GONE);
                        }
							
							
							// Pictures follow the same rule with imageList and the orderImagesText
							// heading.
							if(orderBean.getPicUrlList() != null){
							if(orderBean.getPicUrlList().size()!=0){
								ServiceOrderPictureAdapter pictureAdapter = new ServiceOrderPictureAdapter(NotAssignSalesTypeOrderActivity.this,orderBean.getPicUrlList());
							    imageList.setAdapter(pictureAdapter);
							}
							else{
                               orderImagesText.setVisibility(View.GONE);
                            }			
							}
                        else{
                        	orderImagesText.setVisibility(View.GONE);
                        }
							// Each goods entry becomes an items_goods row with name, count and
							// price; a null or empty list adds no rows.
							if(orderBean.getGoodsServiceDTOList() != null){
							if(orderBean.getGoodsServiceDTOList().size()!=0){
								for(int i=0;i<orderBean.getGoodsServiceDTOList().size();i++){
									 final View convertView = layoutInflater.inflate(R.layout.items_goods, null);
									// commodity
									 TextView tx_goods_name = (TextView) convertView.findViewById(R.id.tx_goods_name);
									 TextView txt_goods_count = (TextView) convertView.findViewById(R.id.txt_goods_count);
									 TextView tx_goods_price = (TextView) convertView.findViewById(R.id.tx_goods_price);
									// Commodity Name
									 tx_goods_name.setText(orderBean.getGoodsServiceDTOList().get(i).getCommodityName());
										// number of commodities
									 txt_goods_count.setText(orderBean.getGoodsServiceDTOList().get(i).getServiceNum());
										// commodity price
									 tx_goods_price.setText(orderBean.getGoodsServiceDTOList().get(i).getCommodityPrices());
								
									  // The row image shows background_img_default while
									  // ImageLoader fetches getMainImgUrl and background_img_error
									  // if the fetch fails.
									  ImageLoader.ImageListener imageListener = ImageLoader.getImageListener((ImageView) convertView.findViewById(R.id.img_goods_image), R.drawable.background_img_default, R.drawable.background_img_error);
									  LoadImgUtils.instance().getiImageLoader().get(orderBean.getGoodsServiceDTOList().get(i).getMainImgUrl(), imageListener);
									
									
									 // Index i keeps the rows in list order in front of any
									 // existing children; two goods go to positions 0 and 1.
									 goodsParentLayout.addView(convertView, i);
									 }
							}
							}
						}
					}
				} catch (JSONException e) {
					// A missing "error" or "results" key ends here and shows the exception text in
					// an ERROR dialog.
					e.printStackTrace();
					Dialog dialog = new AlertDialog.Builder(
							NotAssignSalesTypeOrderActivity.this)
							.setIcon(
									getResources()
											.getDrawable(
													android.R.drawable.ic_dialog_alert))
							.setTitle("ERROR").setMessage(e.toString())
							.create();
					dialog.show();
				}

			}
		};
    }
	
	/**
	 * Click to assign the button
	 */
	private void openAssignConfirm(){
		// smallCommunityCode is forwarded as a String array, serviceId comes from the "orderid"
		// extra and serviceCode from the "type" extra.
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

		// Created before anything else so that it exists before the request below is queued.
		this.layoutInflater = LayoutInflater.from(this);
		
		backImage = (ImageView) findViewById(R.id.img_back);
		backImage.setOnClickListener(this);
		
		titleText = (TextView) findViewById(R.id.tx_title);
		titleText.setText(this.getIntent().getStringExtra("title"));

		// The assign button is forced visible and is the main action on this screen.
		assignButton = (Button) findViewById(R.id.btn_assign);
		assignButton.setVisibility(View.VISIBLE);
		assignButton.setOnClickListener(this);
		
		
		
		// The same layout serves the completed retail screen, so all three of its bottom buttons
		// are hidden here.
		confirmButton = (Button) findViewById(R.id.btn_confirmation);
		completionStatusButton = (Button) findViewById(R.id.btn_completionstatus);
		processButton = (Button) findViewById(R.id.btn_process);
		// hide the button
		confirmButton.setVisibility(View.GONE);
		completionStatusButton.setVisibility(View.GONE);
		processButton.setVisibility(View.GONE);
		confirmButton.setOnClickListener(this);
		
		typeText = (TextView) findViewById(R.id.tx_type);
		statusText = (TextView) findViewById(R.id.tx_status);
		orderStatusText = (TextView) findViewById(R.id.tx_order_status);
		paymentTypeText = (TextView) findViewById(R.id.tx_order_payment_type);
		orderNumText = (TextView) findViewById(R.id.tx_ordernum);
		orderTimeText = (TextView) findViewById(R.id.tx_ordertime);
		serverTimeText = (TextView) findViewById(R.id.tx_servertime);
		confirmTimeText = (TextView) findViewById(R.id.tx_confirmTime);
		goodsDescText = (TextView) findViewById(R.id.tx_gooddesc);
		userNameText = (TextView) findViewById(R.id.tx_username);
		userPhoneText = (TextView) findViewById(R.id.tx_userphone);
		userRoomText = (TextView) findViewById(R.id.tx_userroom);
		departmentText = (TextView) findViewById(R.id.tx_department);
		personnelText = (TextView) findViewById(R.id.tx_personnel);
		completeTimeText = (TextView) findViewById(R.id.tx_completetime);
		orderSoundsText = (TextView) findViewById(R.id.tx_ordersounds);
		orderImagesText = (TextView) findViewById(R.id.tx_orderimages);
		imageList = (ScrollViewIncludeListView)findViewById(R.id.gv_img);
		radioList = (ScrollViewIncludeListView)findViewById(R.id.gv_radio);
		goodsParentLayout = (LinearLayout)findViewById(R.id.ll_goodsparent);
		
		// findViewById returns null when the layout has no ll_assign_order, so the check guards
		// the hide call.
		View assignOrderView = findViewById(R.id.ll_assign_order);
		if (assignOrderView != null) {
			assignOrderView.setVisibility(View.GONE);
		}

		// Queued last, after every field the response listener fills has been bound.
		requestDetails();

	}

	@Override
	public void onClick(View v) {
		// Back closes the screen, the assign button opens the confirmation, and other ids fall to
		// default.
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
		// The layout is set before initViews so that its view lookups resolve.
		setContentView(R.layout.activity_notreceivesalestypeorderdetail);
		initViews();
	}
}

/*
 * Shows the detail of an unaccepted sales work order, with goods, payment, time and attachment
 * fields, and lets the user confirm it. The flow matches the repair screen: onCreate sets the
 * layout, initViews binds the views, shows only the confirm button and starts loadDetails, and a
 * confirm click runs submitConfirm. Unlike the repair screen, both requests take their service
 * code from the launching intent's type extra instead of a constant. Replies go to
 * NotreceiveSalesDetailsListener and NotreceiveSalesConfirmListener, each built with this
 * activity.
 */
package com.talmerix.cloudproperty.orders;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.activity.CloudPropertyBaseActivity;
import com.talmerix.cloudproperty.custom.view.ScrollViewIncludeListView;
import com.talmerix.cloudproperty.orders.bean.NotreceiveSalesTypeOrderBean;
import com.talmerix.cloudproperty.vo.LoadInfoVo;

import org.json.JSONObject;

/**
 * 未受理的营销类型工单详情
 */

public class NotreceiveSalesTypeOrderActivity extends CloudPropertyBaseActivity implements View.OnClickListener {
    /**
     * Package-private, like the view fields below, so listeners in this package that receive this
     * activity can reach it.
     */
    NotreceiveSalesTypeOrderBean orderBean;

    TextView typeText; //工单类型
    TextView statusText; //工单内容
    Button confirmButton; //确认按钮
    TextView orderNumText; //工单编号
    TextView orderStatusText; //状态
    TextView orderTimeText; //下单时间
    TextView serverTimeText; //服务时间
    TextView goodsDescText; //商品描述
    TextView usernameText; //客户名
    TextView userPhoneText; //客户电话
    TextView userRoomText; //客户房间
    TextView departmentText; //责任部门
    TextView personnelText; //执行人员
    TextView completeTimeText; //预计完成时间
    ScrollViewIncludeListView imageList; //预览工单图片
    ScrollViewIncludeListView radioList; //预览工单录音
    /**
     * goodsLayout and inflater are assigned in initViews and are package-private, so classes in
     * this package can reach them.
     */
    LinearLayout goodsLayout; //商品列表
    LayoutInflater inflater;
    TextView orderSoundsText; //工单录音
    TextView orderImagesText; //工单图片附件
    TextView paymentTypeText; //支付方式
    TextView confirmTimeText; //确认时间
    private Button completionStatusButton;
    private Button processButton;

    /**
     * 工单详情
     */
    private void loadDetails() {
        StringBuffer sb = new StringBuffer();
        sb.append(getResources().getString(R.string.http_request_ip)).append(":").append(getResources().getString(R.string.http_request_port))
                .append("/mobileInterface/property/management/details").toString();
        // A POST whose body comes from buildDetailsParams. A success goes to detailsListener and a
        // failure goes to the base class error listener.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, sb.toString(), buildDetailsParams(),
                detailsListener(), createErrorListener());
        addToRequestQueue(jsonObjectRequest);
    }

    /**
     * 封装请求参数
     */
    private JSONObject buildDetailsParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            // A missing extra makes getStringExtra return null, and put with a null value leaves
            // the key out.
            jsonObject.put("orderNo", getIntent().getStringExtra("forncode"));
            jsonObject.put("userId", LoadInfoVo.getInstance().getUserId());
            // The service code is the type extra passed by the caller, so this screen sends
            // whatever code it was opened with.
            jsonObject.put("serviceCode", getIntent().getStringExtra("type"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 请求返回监听器
     */
    private Response.Listener<JSONObject> detailsListener() {
        // A fresh listener per request, given this activity as its argument.
        return new NotreceiveSalesDetailsListener(NotreceiveSalesTypeOrderActivity.this);
    }

    /**
     * 确认工单
     */
    private void submitConfirm() {
        // Same address scheme as loadDetails, with the confirm path instead.
        StringBuffer sb = new StringBuffer();
        sb.append(getResources().getString(R.string.http_request_ip)).append(":").append(getResources().getString(R.string.http_request_port))
                .append("/mobileInterface/property/management/confirm").toString();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, sb.toString(), buildConfirmParams(),
                confirmListener(), createErrorListener());
        addToRequestQueue(jsonObjectRequest);
    }

    /**
     * 封装请求参数
     */
    private JSONObject buildConfirmParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The confirm body has two keys: serviceId from the orderid extra and serviceCode from
            // the type extra.
            jsonObject.put("serviceId", getIntent().getStringExtra("orderid"));

            jsonObject.put("serviceCode", getIntent().getStringExtra("type"));
        } catch (Exception e) {
            // put declares JSONException. On that path the method returns null.
            e.printStackTrace();
            jsonObject = null;
        }
        return jsonObject;
    }

    /**
     * 请求返回监听器
     */
    private Response.Listener<JSONObject> confirmListener() {
        return new NotreceiveSalesConfirmListener(NotreceiveSalesTypeOrderActivity.this);
    }

    private ImageView backImage;
    private TextView titleText;

    protected void initViews() {
        // Created from this activity before any view lookup.
        inflater = LayoutInflater.from(this);
        backImage = (ImageView) findViewById(R.id.img_back);
        backImage.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.tx_title);
        titleText.setText(getIntent().getStringExtra("title"));

        confirmButton = (Button) findViewById(R.id.btn_confirmation);
        completionStatusButton = (Button) findViewById(R.id.btn_completionstatus);
        processButton = (Button) findViewById(R.id.btn_process);

        // Of the three shared action buttons, only confirm is shown on an unaccepted order, and
        // only it is wired to onClick.
        confirmButton.setVisibility(View.VISIBLE);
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
        usernameText = (TextView) findViewById(R.id.tx_username);
        userPhoneText = (TextView) findViewById(R.id.tx_userphone);
        userRoomText = (TextView) findViewById(R.id.tx_userroom);
        departmentText = (TextView) findViewById(R.id.tx_department);
        personnelText = (TextView) findViewById(R.id.tx_personnel);
        completeTimeText = (TextView) findViewById(R.id.tx_completetime);
        orderSoundsText = (TextView) findViewById(R.id.tx_ordersounds);
        orderImagesText = (TextView) findViewById(R.id.tx_orderimages);

        imageList = (ScrollViewIncludeListView) findViewById(R.id.gv_img);
        radioList = (ScrollViewIncludeListView) findViewById(R.id.gv_radio);
        goodsLayout = (LinearLayout) findViewById(R.id.ll_goodsparent);

        // Called last so that all view fields are bound before a reply can arrive.
        loadDetails();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notreceivesalestypeorderdetail);
        initViews();
    }

    @Override
    public void onClick(View v) {
        // Only the back image and the confirm button are registered, so any other id matches no
        // case.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_confirmation:
                submitConfirm();
                break;
        }
    }

}

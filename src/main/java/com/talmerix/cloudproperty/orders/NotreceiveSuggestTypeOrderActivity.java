/*
 * Shows the detail of an unaccepted consultation or suggestion work order, and lets the user
 * confirm it. onCreate sets the layout, and initViews binds the views, shows only the confirm
 * button and calls loadDetails. loadDetails POSTs the order number, the user id and the fixed
 * service code "0001" to the details endpoint. A confirm click runs submitConfirm, which POSTs to
 * the confirm endpoint. Replies go to NotreceiveSuggestDetailsListener and
 * NotreceiveSuggestConfirmListener, each built with this activity, and failures go to the base
 * class error listener.
 */
package com.talmerix.cloudproperty.orders;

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
import com.talmerix.cloudproperty.vo.LoadInfoVo;

import org.json.JSONObject;

/**
 * 未受理的咨询建议类型工单详情
 */

public class NotreceiveSuggestTypeOrderActivity extends CloudPropertyBaseActivity implements View.OnClickListener {
    /**
     * Package-private, like the view fields, so listeners in this package that receive this
     * activity can reach it.
     */
    NotreceiveSuggestTypeOrderBean orderBean;

    TextView typeText; //工单类型
    TextView contentText; //工单内容
    Button confirmButton; //确认按钮
    TextView orderNumberText; //工单编号
    TextView treatmentProgressText; //受理进度
    TextView timeText; //服务时间
    TextView nameText;//客户姓名
    TextView phoneText; //手机号
    TextView roomNameText; //住房名称
    TextView departmentText; //责任单位
    TextView personnelText; //执行人员
    TextView completeTimeText; //完成时间
    ScrollViewIncludeListView imageList; //预览工单图片
    ScrollViewIncludeListView radioList; //预览工单录音
    private Button completionStatusButton;
    private Button processButton;

    /**
     * 工单详情
     */
    private void loadDetails() {
        StringBuffer sb = new StringBuffer();
        sb.append(getResources().getString(R.string.http_request_ip)).append(":").append(getResources().getString(R.string.http_request_port))
                .append("/mobileInterface/property/management/details").toString();
        // A POST whose body comes from buildDetailsParams, queued through the base class.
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
            // A missing forncode extra gives null, and put with null leaves the orderNo key out of
            // the body.
            jsonObject.put("orderNo", getIntent().getStringExtra("forncode"));
            jsonObject.put("userId", LoadInfoVo.getInstance().getUserId());
            jsonObject.put("serviceCode", "0001");
        } catch (Exception e) {
            e.printStackTrace();
            jsonObject = null;
        }
        return jsonObject;
    }

    /**
     * 请求返回监听器
     */
    private Response.Listener<JSONObject> detailsListener() {
        // Built anew for each request with this activity as its argument.
        return new NotreceiveSuggestDetailsListener(NotreceiveSuggestTypeOrderActivity.this);
    }

    /**
     * 确认工单
     */
    private void submitConfirm() {
        // Same address scheme as loadDetails, with the confirm path.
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
            // Confirm identifies the order by the orderid extra, unlike the forncode extra used
            // for details. It also sends the same fixed code "0001".
            jsonObject.put("serviceId", getIntent().getStringExtra("orderid"));

            jsonObject.put("serviceCode", "0001");
        } catch (Exception e) {
            // A put failure makes the method return null.
            e.printStackTrace();
            jsonObject = null;
        }
        return jsonObject;
    }

    /**
     * 请求返回监听器
     */
    private Response.Listener<JSONObject> confirmListener() {
        return new NotreceiveSuggestConfirmListener(NotreceiveSuggestTypeOrderActivity.this);
    }

    private ImageView backImage;
    private TextView titleText;

    /**
     * Called once from onCreate after setContentView. Without the layout, findViewById would
     * return null and setOnClickListener would throw.
     */
    protected void initViews() {

        backImage = (ImageView) findViewById(R.id.img_back);
        backImage.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.tx_title);
        titleText.setText(getIntent().getStringExtra("title"));

        confirmButton = (Button) findViewById(R.id.btn_confirmation);
        completionStatusButton = (Button) findViewById(R.id.btn_completionstatus);
        processButton = (Button) findViewById(R.id.btn_process);

        // Only the confirm button is shown and wired up. The completion and progress buttons are
        // hidden on an unaccepted order.
        confirmButton.setVisibility(View.VISIBLE);
        completionStatusButton.setVisibility(View.GONE);
        processButton.setVisibility(View.GONE);

        confirmButton.setOnClickListener(this);

        typeText = (TextView) findViewById(R.id.tx_type);
        contentText = (TextView) findViewById(R.id.tx_content);
        orderNumberText = (TextView) findViewById(R.id.order_number);
        // This layout has progress and room fields where the repair layout has address, status and
        // creation time fields.
        treatmentProgressText = (TextView) findViewById(R.id.tx_treatmentprogress);
        timeText = (TextView) findViewById(R.id.time);
        nameText = (TextView) findViewById(R.id.tx_name);
        phoneText = (TextView) findViewById(R.id.tx_phone);
        roomNameText = (TextView) findViewById(R.id.tx_roomname);
        departmentText = (TextView) findViewById(R.id.tx_department);
        personnelText = (TextView) findViewById(R.id.tx_personnel);
        completeTimeText = (TextView) findViewById(R.id.tx_completetime);
        imageList = (ScrollViewIncludeListView) findViewById(R.id.gv_img);
        radioList = (ScrollViewIncludeListView) findViewById(R.id.gv_radio);

        // Runs after every view is bound, so a reply never finds an unassigned field.
        loadDetails();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notreceivesuggesttypeorder);
        initViews();
    }

    @Override
    public void onClick(View v) {
        // Only the back image and the confirm button use this listener.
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

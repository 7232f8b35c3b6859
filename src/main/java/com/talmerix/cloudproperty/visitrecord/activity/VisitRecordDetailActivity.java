/*
 * Shows one visitor pass or goods release record, chosen by the Intent extras it was started with.
 * onCreate binds the header and the twelve content views and sets the title from the "title"
 * extra. It then calls loadDetail, which picks a detail endpoint from the "type" extra and POSTs a
 * JSON body of the "id" and "infoId" extras through the base class's request queue. Replies and
 * errors go to listener objects built from this activity.
 */
package com.talmerix.cloudproperty.visitrecord.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.activity.CloudPropertyBaseActivity;

import org.json.JSONObject;

public class VisitRecordDetailActivity extends CloudPropertyBaseActivity implements
        View.OnClickListener {

    /** 头部返回按钮 */
    private ImageView backButton;
    /** 头部标题 */
    private TextView titleText;
    /**
     * The content views and the divider are package-private, so other classes in this package,
     * such as the listeners created below, can reach them directly.
     */
    TextView contentText1;
    TextView contentText2;
    TextView contentText3;
    TextView contentText4;
    TextView contentText5;
    TextView contentText6;
    TextView contentText7;
    TextView contentText8;
    TextView contentText9;
    TextView contentText10;
    TextView contentText11;
    TextView contentText12;
    View dividerView;

    private void loadDetail() {
        StringBuffer urlBuffer = new StringBuffer();
        // Type 0 builds the visitor pass detail path and type 1 the goods release path, both from
        // the host and port string resources; an absent "type" extra reads as 0.
        if (0 == getIntent().getIntExtra("type", 0)) {
            urlBuffer.append(getResources().getString(R.string.http_request_ip)).append(":")
                    .append(getResources().getString(R.string.http_request_port))
                    .append("/mobileInterface/visitor/visitorPass/listDetails");
        } else if (1 == getIntent().getIntExtra("type", 0)) {
            urlBuffer.append(getResources().getString(R.string.http_request_ip)).append(":")
            .append(getResources().getString(R.string.http_request_port))
            .append("/mobileInterface/visitor/VisitorPermitThrough/listDetails");
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                urlBuffer.toString(), buildParams(), createResponseListener(), createErrorListener());
        addToRequestQueue(jsonObjectRequest);
    }

    private JSONObject buildParams() {
        JSONObject params = new JSONObject();
        try {
            // getStringExtra returns null for an absent extra, and org.json's put with a null
            // value removes the key, so a missing id or infoId is left out of the body rather than
            // sent as null.
            params.put("id", getIntent().getStringExtra("id"));
            params.put("infoId", getIntent().getStringExtra("infoId"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitrecorddetail);

        titleText = (TextView) findViewById(R.id.tx_title);
        backButton = (ImageView) findViewById(R.id.img_back);
        titleText.setText(getIntent().getStringExtra("title"));
        backButton.setOnClickListener(this);

        contentText1 = (TextView) findViewById(R.id.tx_1);
        contentText2 = (TextView) findViewById(R.id.tx_2);
        contentText3 = (TextView) findViewById(R.id.tx_3);
        contentText4 = (TextView) findViewById(R.id.tx_4);
        contentText5 = (TextView) findViewById(R.id.tx_5);
        contentText6 = (TextView) findViewById(R.id.tx_6);
        contentText7 = (TextView) findViewById(R.id.tx_7);
        contentText8 = (TextView) findViewById(R.id.tx_8);
        contentText9 = (TextView) findViewById(R.id.tx_9);
        contentText10 = (TextView) findViewById(R.id.tx_10);
        contentText11 = (TextView) findViewById(R.id.tx_11);
        contentText12 = (TextView) findViewById(R.id.tx_12);
        dividerView = findViewById(R.id.view_12);

        // Runs after every findViewById call, so all views are bound before the request is sent
        // and any reply is handled.
        loadDetail();
    }

    private Response.Listener<JSONObject> createResponseListener() {
        return new DetailResponseListener(this);
    }

    @Override
    protected Response.ErrorListener createErrorListener() {
       return new DetailErrorListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener in onCreate, so it is the only
        // case handled.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

}

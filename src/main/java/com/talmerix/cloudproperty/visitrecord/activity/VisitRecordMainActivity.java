/*
 * Lists visitor passes or goods releases for the signed-in user and opens a chosen one in
 * VisitRecordDetailActivity. loadList picks the list endpoint from listType and POSTs the user id
 * from the LoadInfoVo singleton together with pageIndex. Replies, errors, pull-to-refresh, the
 * back button and tab changes are handled by helper listener objects that are given this activity.
 * A row click reads id and infoId from records and passes them on with a type of 0 or 1, which the
 * detail screen uses to choose its own endpoint.
 */
package com.talmerix.cloudproperty.visitrecord.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.activity.CloudPropertyBaseActivity;
import com.talmerix.cloudproperty.visitrecord.adapter.VisitRecordAdapter;
import com.talmerix.cloudproperty.vo.LoadInfoVo;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 访客通行
 *
 */
public class VisitRecordMainActivity extends CloudPropertyBaseActivity implements AdapterView.OnItemClickListener{

    private ImageView backButton;
    PullToRefreshListView recordList;
    VisitRecordAdapter adapter;
    List<Map<String, Object>> records;
    private RadioGroup radioGroup;
    /**
     * listType selects the list endpoint in loadList; it starts at 0, so the first load fetches
     * visitor passes.
     */
    int listType = 0;//0为访客通行证 1为物品通行
    boolean firstLoad = true;
    int pageCount = 0;
    /**
     * Pages are counted from 1, and the index is sent as a string, so page 1 goes out as "1".
     */
    int pageIndex = 1;

    final void loadList() {
        StringBuffer urlBuffer = new StringBuffer();
        if (0 == listType) {
            urlBuffer.append(getResources().getString(R.string.http_request_ip)).append(":")
                    .append(getResources().getString(R.string.http_request_port))
                    .append("/mobileInterface/visitor/visitorPass/list");
        } else if (1 == listType) {
            urlBuffer.append(getResources().getString(R.string.http_request_ip)).append(":")
                      .append(getResources().getString(R.string.http_request_port))
                      .append("/mobileInterface/visitor/VisitorPermitThrough/list");
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                urlBuffer.toString(), buildParams(), createResponseListener(), createErrorListener());
        addToRequestQueue(jsonObjectRequest);
    }

    private JSONObject buildParams() {
        JSONObject params = new JSONObject();
        try {
            // A null user id drops the key from the body, because org.json's put removes the
            // mapping for a null value.
            params.put("userId", LoadInfoVo.getInstance().getUserId());
            params.put("pageIndex", String.valueOf(pageIndex));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitrecordmain);

        backButton = (ImageView) findViewById(R.id.img_back);
        backButton.setOnClickListener(new BackClickListener(this));

        recordList = (PullToRefreshListView)findViewById(R.id.pull_record);
        recordList.setOnItemClickListener(this);
        recordList.setOnRefreshListener(new RefreshListener(this));
        // The first page is requested as soon as the list is bound, before the radio group and its
        // change listener are set up.
        loadList();

        radioGroup = (RadioGroup)findViewById(R.id.rg_pass);
        TextView messageText = (TextView)findViewById(R.id.tx_message);
        radioGroup.setOnCheckedChangeListener(new CheckedChangeListener(this, messageText));
    }

    private Response.Listener<JSONObject> createResponseListener() {
        return new MainResponseListener(this);
    }

    @Override
    protected Response.ErrorListener createErrorListener() {
       return new MainErrorListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent jumpIntent = new Intent(VisitRecordMainActivity.this,
                 VisitRecordDetailActivity.class);
        // The detail type follows the checked radio button, not listType: radio_persion sends type
        // 0 and radio_goods sends type 1, and these must match the branches in the detail screen's
        // loadDetail.
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.radio_persion:
                jumpIntent.putExtra("title", "访客通行");
                // position is reduced by one because the code treats list position 1 as the first
                // record, so a tap on position 3 opens records.get(2).
                jumpIntent.putExtra("id", records.get(position - 1).get("id").toString());
                jumpIntent.putExtra("infoId", records.get(position-1).get("infoId").toString());
                jumpIntent.putExtra("type", 0);
                startActivity(jumpIntent);
                break;
            case R.id.radio_goods:
                jumpIntent.putExtra("title", "物品放行");
                jumpIntent.putExtra("id", records.get(position - 1).get("id").toString());
                jumpIntent.putExtra("infoId", records.get(position-1).get("infoId").toString());
                jumpIntent.putExtra("type", 1);
                startActivity(jumpIntent);
                break;
        }
    }

}

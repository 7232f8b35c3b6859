/*
 * Shows the details of a scanned visitor pass and lets the user confirm release. onCreate binds
 * the labels and the confirm button, then calls loadList, which POSTs the user id and the intent's
 * "num" extra to a listResult endpoint. Its listener fills the labels and reveals the confirm
 * button when the passage place is "全部". Tapping that button calls confirm, which POSTs to the
 * matching affirmRelease endpoint and closes the screen on success. In both requests the intent's
 * "type" extra chooses the endpoint family: "02" selects the VisitorPermitThrough paths, and any
 * other value, including none, selects the visitorPass paths.
 */
package com.talmerix.cloudproperty.scanresult;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.activity.CloudPropertyBaseActivity;
import com.talmerix.cloudproperty.vo.LoadInfoVo;

import org.json.JSONObject;

/**
 * Description: 扫码结果界面
 * @className: ScanresultActivity
 */
public class ScanresultActivity extends CloudPropertyBaseActivity implements View.OnClickListener {

	/**
	 * 返回按钮
	 */
	private ImageView img_back;

	/**
	 * 小区
	 */
	TextView xiaoqu;

	/**
	 * 来访人
	 */
	TextView laifangren;

	/**
	 * 被访人
	 */
	TextView beifangren;

	/**
	 * 备用来访人
	 */
	TextView beiyonglaifangren;

	/**
	 * 电话号码
	 */
	TextView phonenumb;

	/**
	 * 来访时间
	 */
	TextView laifangtime;

	/**
	 * 来访事由
	 */
	TextView laifangshiyou;

	/**
	 * 放行时间
	 */
	TextView fangxingtime;

	/**
	 * 通行场所
	 */
	TextView tongxingchangsuo;

	TextView tenthItem;

	View xian10;

	Button btn;

	/**
	 * 请求访客详情
	 * @Title: loadList
	 */
	private void loadList() {
		// The URL is built from the ip and port string resources as ip + ":" + port + "/" + path,
		// the same way confirm builds its URL.
		StringBuffer urlBuffer = new StringBuffer();
		String urlPath = "mobileInterface/visitor/visitorPass/listResult";
		// This check must match the one in confirm, so that details and release go to the same
		// endpoint family.
		if ("02".equals(getIntent().getStringExtra("type"))) {
			urlPath = "mobileInterface/visitor/VisitorPermitThrough/listResult";
		}
		String url = urlBuffer.append(getResources().getString(R.string.http_request_ip)).append(":").append(getResources().getString(R.string.http_request_port)).append("/").append(urlPath).toString();
		// The request runs asynchronously; the labels are filled later in listListener, and any
		// network or server error only shows the shared toast.
		addToRequestQueue(new JsonObjectRequest(Method.POST, url, getlistParam(), listListener(), listErrorListener()));
	}

	/**
	 * 获取访客详情参数
	 * @Title: getlistParam
	 * @return 参数列表
	 */
	private JSONObject getlistParam() {
		JSONObject object = new JSONObject();
		try {
			object.put("userId", LoadInfoVo.getInstance().getUserId());
			// The "num" extra is the pass id and is sent under the key "id". If put throws, the
			// trace is only printed and the request goes out with whatever keys were already
			// added.
			object.put("id", getIntent().getStringExtra("num"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}

	/**
	 * 返回访客详情
	 * @Title: listListener
	 * @return 返回访客详情
	 */
	private Listener<JSONObject> listListener() {
		return new Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject json) {
				try {
					// getString throws when "errorCode" is missing; the empty catch below then
					// ends the handler with every label left as laid out.
					String code = json.getString("errorCode");
					// Only the code "1" fills the labels; any other code leaves the screen
					// unchanged with no message.
					if ("1".equals(code)) {
						// "returnData" is read as a string and parsed again, so the server may
						// send it either as JSON text or as a nested object.
						JSONObject jsonres = new JSONObject(json.getString("returnData"));
						if (null != jsonres) {
							// optString gives the text "null" for a JSON null, which is shown as
							// "-", so {"orgName":null} displays "所属小区：-". A missing key gives "",
							// which leaves the label with nothing after the colon.
							xiaoqu.setText("所属小区：" + ("null".equals(jsonres.optString("orgName")) ? "-" : null == jsonres.optString("orgName") ? "-" : jsonres.optString("orgName")));
							laifangren.setText("来访人：" + ("null".equals(jsonres.optString("laifangren")) ? "-" : null == jsonres.optString("laifangren") ? "-" : jsonres.optString("laifangren")));
							beifangren.setText("被访人：" + ("null".equals(jsonres.optString("beifangren")) ? "-" : null == jsonres.optString("beifangren") ? "-" : jsonres.optString("beifangren")));
							beiyonglaifangren.setText("备用来访人：" + ("null".equals(jsonres.optString("beiyonglaifangren")) ? "-" : null == jsonres.optString("beiyonglaifangren") ? "-" : jsonres.optString("beiyonglaifangren")));
							phonenumb.setText("电话号码：" + ("null".equals(jsonres.optString("phone")) ? "-" : null == jsonres.optString("phone") ? "-" : jsonres.optString("phone")));
							laifangtime.setText("来访时间：" + ("null".equals(jsonres.optString("laifangtime")) ? "-" : null == jsonres.optString("laifangtime") ? "-" : jsonres.optString("laifangtime")));
							laifangshiyou.setText("来访事由：" + ("null".equals(jsonres.optString("laifangshiyou")) ? "-" : null == jsonres.optString("laifangshiyou") ? "-" : jsonres.optString("laifangshiyou")));
							fangxingtime.setText("放行时间：" + ("null".equals(jsonres.optString("fangxingtime")) ? "-" : null == jsonres.optString("fangxingtime") ? "-" : jsonres.optString("fangxingtime")));
							tongxingchangsuo.setText("通行场所：" + ("null".equals(jsonres.optString("tongxingchangsuo")) ? "-" : null == jsonres.optString("tongxingchangsuo") ? "-" : jsonres.optString("tongxingchangsuo")));
							// The raw value is compared, so only an exact "全部" shows the confirm
							// button and its divider; any other value keeps their layout
							// visibility.
							if ("全部".equals(jsonres.optString("tongxingchangsuo"))) {
								btn.setVisibility(View.VISIBLE);
								xian10.setVisibility(View.VISIBLE);
							}
						}
					}
				} catch (Exception e) {
				}
			}
		};
	}

	/**
	 * 确认放行
	 * @Title: confirm
	 */
	private void confirm() {
		StringBuffer urlBuffer = new StringBuffer();
		String urlPath = "mobileInterface/visitor/visitorPass/affirmRelease";
		if ("02".equals(getIntent().getStringExtra("type"))) {
			urlPath = "mobileInterface/visitor/VisitorPermitThrough/affirmRelease";
		}
		String url = urlBuffer.append(getResources().getString(R.string.http_request_ip)).append(":").append(getResources().getString(R.string.http_request_port)).append("/").append(urlPath).toString();
		addToRequestQueue(new JsonObjectRequest(Method.POST, url, getconfirmParam(), getconfirmListener(), listErrorListener()));
	}

	/**
	 * 获取确认参数
	 * @Title: getconfirmParam
	 * @return 参数
	 */
	private JSONObject getconfirmParam() {
		JSONObject object = new JSONObject();
		try {
			object.put("userId", LoadInfoVo.getInstance().getUserId());
			// The pass id goes under "visitorPermitId" for type "02" and under "visitorId"
			// otherwise; the value is the same "num" extra in both cases.
			if ("02".equals(getIntent().getStringExtra("type"))) {
				object.put("visitorPermitId", getIntent().getStringExtra("num"));
			} else {
				object.put("visitorId", getIntent().getStringExtra("num"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}

	/**
	 * 返回确认结果
	 * @Title: getconfirmListener
	 * @return 返回
	 */
	private Listener<JSONObject> getconfirmListener() {
		return new Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject json) {
				try {
					String code = json.getString("errorCode");
					// On success the screen is closed. On failure the server's "msgInfo" is shown;
					// if that key is missing, getString throws and only a stack trace is printed.
					if ("1".equals(code)) {
						Toast.makeText(context, "确认成功", Toast.LENGTH_SHORT).show();
						finish();
					} else {
						Toast.makeText(context, json.getString("msgInfo"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	}

	@Override
	protected ErrorListener listErrorListener() {
		return new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(context, "服务器异常", Toast.LENGTH_SHORT).show();
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_confirmacross:
			// Each tap sends a new release request, because nothing here disables the button while
			// one is in flight.
			confirm();
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, or they would return null.
		setContentView(R.layout.activity_scanresult);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		xiaoqu = (TextView) findViewById(R.id.tx_1);
		laifangren = (TextView) findViewById(R.id.tx_2);
		beifangren = (TextView) findViewById(R.id.tx_3);
		beiyonglaifangren = (TextView) findViewById(R.id.tx_4);
		phonenumb = (TextView) findViewById(R.id.tx_5);
		laifangtime = (TextView) findViewById(R.id.tx_6);
		laifangshiyou = (TextView) findViewById(R.id.tx_7);
		fangxingtime = (TextView) findViewById(R.id.tx_8);
		tongxingchangsuo = (TextView) findViewById(R.id.tx_9);
		tenthItem = (TextView) findViewById(R.id.tx_10);
		xian10 = findViewById(R.id.view_10);
		btn = (Button) findViewById(R.id.btn_confirmacross);
		btn.setOnClickListener(this);
		// The request is sent only after every label is bound, because the response listener
		// writes to these fields.
		loadList();
	}
}

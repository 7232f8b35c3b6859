/*
 * Shows the More tab. It shows the app version and routes four rows through one click listener
 * that picks the target by view id: a feedback screen, the about screen, a web page, or the phone
 * dialer. initData is empty, so all setup happens in initView.
 */
package com.talmerix.cloudproperty.more.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.base.BaseActivity;
import com.talmerix.cloudproperty.common.activity.MyWebViewActivity;
import com.talmerix.cloudproperty.common.utils.SystemUtils;

/**
 * @ClassName: MoreActivity
 * @Description:更多界面
 */
public class MoreActivity extends BaseActivity{

	/**
	 * @Fields tvTitle : 标题
	 */
	private TextView tvTitle;
	
	/**
	 * @Fields txVersion : 版本号
	 */
	private TextView txVersion;
	
	/**
	 * @Fields llSugFeedback : 建议反馈 
	 */
	private LinearLayout llSugFeedback;
	
	/**
	 * @Fields llAboutUs : 关于我们
	 */
	private LinearLayout llAboutUs;
	
	/**
	 * Row that opens the dialer with the service number.
	 */
	private LinearLayout llContactUs;
	
	/**
	 * Row that opens a fixed web page in MyWebViewActivity.
	 */
	private LinearLayout llScannogram;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.more_activity_more);
		
		// initView must run after setContentView, because findViewById only finds views in the
		// layout that has been set.
		initView();
		
		initData();
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void initView() {
		tvTitle = (TextView) this.findViewById(R.id.tvTitle);
		tvTitle.setText(R.string.str_more);
		txVersion = (TextView) this.findViewById(R.id.txVersion);
		txVersion.setText("V" + SystemUtils.getVersion(this));
		llSugFeedback = (LinearLayout) this.findViewById(R.id.llSugFeedback);
		// myOnClickListener is a field initializer, so it is already assigned when onCreate calls
		// initView, even though it is declared below.
		llSugFeedback.setOnClickListener(myOnClickListener);
		llAboutUs = (LinearLayout) this.findViewById(R.id.llAboutUs);
		llAboutUs.setOnClickListener(myOnClickListener);
		llScannogram = (LinearLayout) this.findViewById(R.id.llScannogram);
		llScannogram.setOnClickListener(myOnClickListener);
		llContactUs = (LinearLayout) this.findViewById(R.id.llContactUs);
	    llContactUs.setOnClickListener(myOnClickListener);
	}
	
	/**
	 * @category 点击监听
	 */
	private View.OnClickListener myOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Ids not listed here fall through and do nothing.
			switch (v.getId()) {
			case R.id.llSugFeedback:
				startActivity(new Intent(MoreActivity.this, MoreSuggestActivity.class));
				break;
			case R.id.llAboutUs:
				startActivity(new Intent(MoreActivity.this, AboutUsActivity.class));
				break;
			case R.id.llScannogram:
				toWebViewActivity("https://app-backend.example/scanRemark/goThreeList");
				break;
			case R.id.llContactUs:// 联系我们：拨打客服电话
				// ACTION_DIAL only opens the dialer with the number filled in; the user must still
				// place the call.
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000-000-000")));
				break;
			}
		}

	};
	/**
	 * Passes the target address to MyWebViewActivity under the extra key "url".
	 */
	private void toWebViewActivity(String url) {
		Intent intent = new Intent(this,MyWebViewActivity.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}
}

/*
 * Shows the about screen: tapping the back image closes the activity, and the version text shows
 * the app version prefixed with V.
 */
package com.talmerix.cloudproperty.more.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.common.utils.SystemUtils;

public class AboutUsActivity extends Activity{
	private ImageView backLl;
	private TextView tvversion;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_activity_aboutus);
		backLl =(ImageView) findViewById(R.id.imgBack);
		backLl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AboutUsActivity.this.finish();
			}
		});
		tvversion = (TextView)findViewById(R.id.tvVersion);
		// A version string of 1.2 from SystemUtils is shown as V1.2.
		tvversion.setText("V"+SystemUtils.getVersion(this));
	}
	
}

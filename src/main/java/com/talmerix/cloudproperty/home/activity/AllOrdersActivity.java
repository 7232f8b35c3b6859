/*
 * Hosts the work order screen, where three tab labels drive a ViewPager of OrdersFragment pages
 * created by index 0 to 2. The starting page comes from the "position" intent extra, both at
 * creation and when a new intent reaches the running activity. The activity keeps itself in a
 * static field so other code can reach its title, right icon and right text views while it is
 * alive.
 */
package com.talmerix.cloudproperty.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.base.BaseActivity;
import com.talmerix.cloudproperty.home.fragment.OrdersFragment;

/**
 * 工单：未处理、处理中、已完结三个标签页
 */
public class AllOrdersActivity extends BaseActivity {
	/**
	 * Set in onCreate and cleared in onDestroy only if it still points at this instance, so an
	 * older instance being destroyed does not clear a newer one.
	 */
	private static AllOrdersActivity context;
	private TextView tvTitle;
	private ImageView imgRight;
	private TextView tvRight;
	private ViewPager viewPager;
	private TextView[] tabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_activity_all_orders);
		context = this;
		// initView must run first because showPosition needs the ViewPager that it builds.
		initView();
		initData();
	}

	@Override
	public void initView() {
		findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(R.string.str_home_orders);
		imgRight = (ImageView) findViewById(R.id.imgRight);
		tvRight = (TextView) findViewById(R.id.tvRight);
		tabs = new TextView[] { (TextView) findViewById(R.id.tvUndeal),
				(TextView) findViewById(R.id.tvDealing), (TextView) findViewById(R.id.tvFinish) };
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		for (int i = 0; i < tabs.length; i++) {
			// Copied into a final local so each listener captures its own index rather than the
			// loop variable.
			final int position = i;
			tabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(position);
				}
			});
		}
		// A limit of tabs.length - 1, here 2, keeps all three pages alive so switching tabs does
		// not rebuild them.
		viewPager.setOffscreenPageLimit(tabs.length - 1);
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return OrdersFragment.newInstance(position);
			}

			@Override
			public int getCount() {
				return tabs.length;
			}
		});
	}

	@Override
	public void initData() {
		showPosition(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		showPosition(intent);
	}

	private void showPosition(Intent intent) {
		viewPager.setCurrentItem(intent.getIntExtra("position", 0));
	}

	public int getNowPosition() {
		return viewPager.getCurrentItem();
	}

	public static Context getContext() {
		return context;
	}

	public TextView getTvTitle() {
		return tvTitle;
	}

	public ImageView getImgRight() {
		return imgRight;
	}

	public TextView getTvRight() {
		return tvRight;
	}

	@Override
	protected void onDestroy() {
		if (context == this) {
			context = null;
		}
		super.onDestroy();
	}
}

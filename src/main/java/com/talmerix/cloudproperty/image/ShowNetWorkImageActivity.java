/*
 * Displays a full-screen, swipeable set of images whose URLs come from the "urls" intent extra. It
 * opens on the page whose URL equals the "nowImage" extra. initViews makes one blank ImageView
 * page per URL and one dot indicator per URL, and highlights the dot at the starting index. It
 * passes the pages to MyPagerAdapter and registers an ImagePageChangeListener built with this
 * activity. The image loader and display options are kept in fields next to the dots array.
 * onDestroy drops the view references.
 */
package com.talmerix.cloudproperty.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.util.ImageLoaderProvider;

import java.util.ArrayList;
import java.util.List;

public class ShowNetWorkImageActivity extends Activity {

	private ViewPager viewPager;
	private LinearLayout pointContainer;
	private List<View> pageViews;
    
    ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	
	/**
	 * Its length sets both the page count and the dot count, so the pages and dots stay
	 * index-aligned.
	 */
	String[] imageUrls;
    private ImageView tempDot = null;
    
    ImageView[] dots = null;

	private void initViews() {
        imageLoader = ImageLoaderProvider.getImageLoader(this);
    	// A loading, empty-URI or failed image all show the same placeholder. RGB_565 stores 2
    	// bytes per pixel instead of 4 for ARGB_8888, which halves bitmap memory.
    	displayOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.no_picture) //设置图片在下载期间显示的图片
        .showImageForEmptyUri(R.drawable.no_picture)//设置图片Uri为空或是错误的时候显示的图片
        .showImageOnFail(R.drawable.no_picture)  //设置图片加载/解码过程中错误时候显示的图片
        .resetViewBeforeLoading(true)  //设置图片在下载前是否重置，复位
        .cacheOnDisk(true) //设置下载的图片是否缓存在SD卡中
        .imageScaleType(ImageScaleType.EXACTLY)
        .bitmapConfig(Bitmap.Config.RGB_565) //设置图片的解码配置
        .considerExifParams(true) //考虑图片的EXIF参数
        .displayer(new FadeInBitmapDisplayer(300))//是否图片加载好后渐入的动画时间
        .build();//构建完成
    	
    	// The intent must carry "urls", because a missing array makes the length read below throw.
    	imageUrls = getIntent().getStringArrayExtra("urls");
    	String checkUrl = getIntent().getStringExtra("nowImage");
    	
    	// Stays 0, the first page, when "nowImage" is absent or matches no URL.
    	int nowImage = 0;
	    
    	viewPager = findViewById(R.id.image_pager);
    	pointContainer = findViewById(R.id.viewGroup);
		pageViews = new ArrayList<View>();
		int len = imageUrls.length;
		for (int i = 0; i < len; i++) {
			// The loop never breaks, so with duplicate URLs the last match wins. For example, urls
			// [a, b, a] with checkUrl a gives nowImage 2.
			if (checkUrl != null && checkUrl.equals(imageUrls[i])) {
				nowImage = i;
			}
			ImageView imageView = new ImageView(this);
			pageViews.add(imageView);
		}
		
		dots = new ImageView[imageUrls.length];
	    for (int i = 0; i < imageUrls.length; i++) {
	           tempDot = new ImageView(this);
	        	// The dot size and margins are in pixels: 20×20 with 5 px left/right and 10 px
	        	// top/bottom margins, giving 30 px per dot horizontally.
	        	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20,20); 
	        	// 设置小圆点距离
	        	params.setMargins(5,10,5,10); 
	        	tempDot.setLayoutParams(params); 
	        	tempDot.setPadding(5, 5, 5, 5);
	        	dots[i] =tempDot;
	        	// Only the dot matching the starting page gets the focus background; the rest get
	        	// the blur background.
	        	if (i == nowImage) {
	        		dots[i].setBackgroundResource(R.drawable.banner_dian_focus);// 小点获得焦点时的背景
	        	} else {
	        		dots[i].setBackgroundResource(R.drawable.banner_dian_blur);// 小点没有获得焦点时的背景
	        	}
	        	// 把小圆点加入到ll内
	        	pointContainer.addView(dots[i]);
	   } 

		//显示的界面
		MyPagerAdapter adapter = new MyPagerAdapter(this, pageViews);
		// The adapter is set before setCurrentItem, since the pager can only jump to a page it
		// already has.
		viewPager.setAdapter(adapter);
		//设置当前为默认的图片
		viewPager.setCurrentItem(nowImage);
		
	    viewPager.setOnPageChangeListener(new ImagePageChangeListener(this));
	    
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fullscreen flag is set before setContentView, so the layout is first drawn without
		// the status bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		setContentView(R.layout.activity_show_networkimage);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// All held views and arrays are released here; the activity must not touch them after
		// destruction.
		viewPager = null;
		pointContainer = null;
		tempDot = null;
		dots = null;
		pageViews = null;
		System.gc();
	}
	
}

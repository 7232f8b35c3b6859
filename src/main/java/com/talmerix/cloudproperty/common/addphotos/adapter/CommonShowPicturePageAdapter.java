/*
 * ViewPager adapter that builds one full-size ImageView per entry in datas and lets ImageLoader
 * fill it. StringUtils.pathToUrl first turns local absolute paths into file addresses, and network
 * addresses pass through.
 */
package com.talmerix.cloudproperty.common.addphotos.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmerix.cloudproperty.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看图片的每一页：本地路径或网络地址的图片
 */
public class CommonShowPicturePageAdapter extends PagerAdapter {

    private Context context;
    private List<String> datas;

    public CommonShowPicturePageAdapter(Context context, List<String> datas) {
        this.context = context;
        // Copies the caller's list, so later edits to it don't change the page count unless
        // updateDatas is called; null gives zero pages.
        this.datas = datas == null ? new ArrayList<String>() : new ArrayList<String>(datas);
    }

    /** 页面持有自己的列表：页数只在这里通知后才变 */
    public void updateDatas(List<String> datas) {
        this.datas = new ArrayList<String>(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so an identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageLoader.getInstance().displayImage(StringUtils.pathToUrl(datas.get(position)), imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page after notifyDataSetChanged, so
        // updateDatas shows new images even at unchanged positions.
        return POSITION_NONE;
    }
}

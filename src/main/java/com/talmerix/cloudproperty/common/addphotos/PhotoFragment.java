/*
 * Shows one album as a three-column grid and toggles each photo's choose flag on tap. Its input
 * comes from the arguments Bundle: count is how many photos are already held, and list is the
 * album's PhotoInfo list inside a PhotoSerializable. After each change the grid is refreshed, and
 * the whole list, chosen and unchosen alike, goes to the host activity's
 * OnPhotoSelectClickListener. The limit is read from the shared PhotoNumsBean at tap time.
 */
package com.talmerix.cloudproperty.common.addphotos;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.common.addphotos.bean.PhotoInfo;
import com.talmerix.cloudproperty.common.addphotos.bean.PhotoNumsBean;
import com.talmerix.cloudproperty.common.addphotos.bean.PhotoSerializable;
import com.talmerix.cloudproperty.common.utils.ToastUtils;

import java.util.List;

/**
 * 一个相册的图片：点击选中或取消，已有的(count)加选中的不超过PhotoNumsBean的数量
 */
public class PhotoFragment extends Fragment {

    public interface OnPhotoSelectClickListener {
        void onPhotoSelectClickListener(List<PhotoInfo> list);
    }

    private OnPhotoSelectClickListener onPhotoSelectClickListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is cast, so the host activity must implement OnPhotoSelectClickListener or
        // attaching throws ClassCastException.
        onPhotoSelectClickListener = (OnPhotoSelectClickListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must have been set; getInt gives 0 when count is absent.
        final int count = getArguments().getInt("count");
        final List<PhotoInfo> list = ((PhotoSerializable) getArguments().getSerializable("list")).getList();
        GridView gridView = new GridView(getActivity());
        gridView.setNumColumns(3);
        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Object getItem(int position) {
                return list.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.common_item_photo, parent,
                            false);
                }
                ImageLoader.getInstance().displayImage(
                        ImageDownloader.Scheme.FILE.wrap(list.get(position).getPath_absolute()),
                        (ImageView) convertView.findViewById(R.id.img_photo));
                ((CheckBox) convertView.findViewById(R.id.cb_photo)).setChecked(list.get(position).isChoose());
                return convertView;
            }
        };
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PhotoInfo photoInfo = list.get(position);
                int max = PhotoNumsBean.getInstant().getNumber();
                // Only a new selection is checked; unselecting always goes through. With max 9,
                // count 3 and 6 chosen here, 9 >= 9, so a seventh pick is refused with a toast.
                // While PhotoNumsBean's number is still 0, every new pick is refused.
                if (!photoInfo.isChoose() && count + chosen(list) >= max) {
                    ToastUtils.showToast(getActivity(), getString(R.string.photo_max_tips, max));
                    return;
                }
                // The flag lives on the PhotoInfo itself, so the change shows in the list object
                // handed to the listener.
                photoInfo.setChoose(!photoInfo.isChoose());
                adapter.notifyDataSetChanged();
                onPhotoSelectClickListener.onPhotoSelectClickListener(list);
            }
        });
        return gridView;
    }

    /**
     * Counts only this list's chosen photos; picks outside it reach the limit only through count.
     */
    private int chosen(List<PhotoInfo> list) {
        int n = 0;
        for (PhotoInfo photoInfo : list) {
            if (photoInfo.isChoose()) {
                n++;
            }
        }
        return n;
    }
}

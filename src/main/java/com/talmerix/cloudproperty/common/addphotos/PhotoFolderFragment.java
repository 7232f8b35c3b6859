/*
 * Builds an album list from the device's MediaStore images. loadFolders fills folderNames and
 * folders, the ListView adapter reads both by position, and a tap hands that album's PhotoInfo
 * list to the host activity through OnPageLodingClickListener. The two collections are kept in
 * step: folderNames gives row order and index lookup, and folders maps each name to its photos.
 * onAttach must run before any tap, since it supplies the listener.
 */
package com.talmerix.cloudproperty.common.addphotos;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.common.addphotos.bean.PhotoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册列表：手机里的图片(MediaStore)按文件夹列出，点击后把该相册的图片交给页面
 */
public class PhotoFolderFragment extends Fragment {

    /**
     * Receives the very list object that folders holds for the tapped row, not a copy.
     */
    public interface OnPageLodingClickListener {
        void onPageLodingClickListener(List<PhotoInfo> list);
    }

    private OnPageLodingClickListener onPageLodingClickListener;

    private final List<String> folderNames = new ArrayList<>();
    /**
     * Keyed by album display name. Every list in it has at least one photo, because a key is only
     * put just before its first photo is added.
     */
    private final Map<String, List<PhotoInfo>> folders = new LinkedHashMap<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is cast, so attaching to an activity that doesn't implement the interface
        // throws ClassCastException.
        onPageLodingClickListener = (OnPageLodingClickListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs on each view creation; loadFolders clears both collections first, so rows aren't
        // duplicated when the view is rebuilt.
        loadFolders();
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return folderNames.size();
            }

            @Override
            public Object getItem(int position) {
                return folders.get(folderNames.get(position));
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.common_item_photo_folder,
                            parent, false);
                }
                List<PhotoInfo> photos = folders.get(folderNames.get(position));
                ((TextView) convertView.findViewById(R.id.tv_folder_name)).setText(
                        folderNames.get(position) + "（" + photos.size() + "）");
                // Index 0 is the album's most recently modified photo, thanks to the query's
                // descending sort, so it serves as the cover.
                ImageLoader.getInstance().displayImage(
                        ImageDownloader.Scheme.FILE.wrap(photos.get(0).getPath_absolute()),
                        (ImageView) convertView.findViewById(R.id.img_folder));
                return convertView;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onPageLodingClickListener.onPageLodingClickListener(folders.get(folderNames.get(position)));
            }
        });
        return listView;
    }

    /**
     * 查询媒体库的图片，按所在文件夹分组（新的在前）
     */
    private void loadFolders() {
        folderNames.clear();
        folders.clear();
        // Only the path and album-name columns are read; cursor indexes 0 and 1 below follow this
        // projection's order.
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " desc");
        // A null cursor leaves both collections empty, which gives an empty list.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            String name = cursor.getString(1);
            // Rows with no path, or whose file is gone from disk, are dropped, so the counts shown
            // reflect files that exist now.
            if (path == null || !new File(path).exists()) {
                continue;
            }
            // Grouping is by display name, not by directory path, so folders with the same name
            // share one entry.
            if (!folders.containsKey(name)) {
                folderNames.add(name);
                folders.put(name, new ArrayList<PhotoInfo>());
            }
            folders.get(name).add(new PhotoInfo(path));
        }
        cursor.close();
    }
}

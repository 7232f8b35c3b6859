/*
 * Provides a volley ImageLoader backed by a 4 MB in-memory LRU bitmap cache. Both are rebuilt
 * whenever RequestManager hands out a different request queue.
 */
package com.talmerix.cloudproperty.orders;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.talmerix.cloudproperty.volley.RequestManager;

/**
 * 商品图片：volley 的 ImageLoader，内存缓存
 */
public class LoadImgUtils {

	private static LoadImgUtils instance;
	private final RequestQueue queue = RequestManager.getRequestQueue();
	private final ImageLoader imageLoader;

	private LoadImgUtils() {
		final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Entries are sized in bytes, so the 4 * 1024 * 1024 limit is a byte budget; for
				// example, a 100x100 ARGB_8888 bitmap costs 40000 bytes.
				return bitmap.getByteCount();
			}
		};
		imageLoader = new ImageLoader(queue, new ImageLoader.ImageCache() {
			@Override
			public Bitmap getBitmap(String url) {
				return cache.get(url);
			}

			@Override
			public void putBitmap(String url, Bitmap bitmap) {
				cache.put(url, bitmap);
			}
		});
	}

	public static LoadImgUtils instance() {
		if (instance == null || instance.queue != RequestManager.getRequestQueue()) {
			instance = new LoadImgUtils();
		}
		return instance;
	}

	public ImageLoader getiImageLoader() {
		return imageLoader;
	}
}

/*
 * Image helpers for the camera album folder and for shrinking photos. startCompressImage runs
 * decodeFile and then saveBitmap on the shared thread pool and reports the new file to a Handler.
 * decodeFile reads only the bounds first, uses computeSampleSize to pick a power-of-two factor for
 * a 1920*1080 pixel budget, then decodes for real. saveBitmap writes a JPEG and recycles the
 * bitmap.
 */
package com.talmerix.cloudproperty.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;

import com.talmerix.cloudproperty.debug.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具：相机照片的相册目录、解码的采样率、压缩
 */
public class ImageUtils {

    private static final String ALBUM_NAME = "CloudProperty";

    /**
     * 相机照片存放的相册目录（不存在则创建）
     */
    public static File getAlbumDir() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ALBUM_NAME);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 解码的采样率（2的幂）：缩到像素数不超过maxNumOfPixels、短边不超过minSideLength为止，-1表示不限
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int sampleSize = 1;
        // Doubles while either limit is still exceeded. For a 4000*3000 image with a 2073600
        // budget, the pixel count is 12000000 at 1, 3000000 at 2 and 750000 at 4, so 4 is
        // returned. The product is taken in long to avoid int overflow. For a short side of 1000
        // and a minSideLength of 200, it doubles to 4, where halving again would give 125.
        while ((maxNumOfPixels > 0
                && (long) (options.outWidth / sampleSize) * (options.outHeight / sampleSize) > maxNumOfPixels)
                || (minSideLength > 0
                && Math.min(options.outWidth, options.outHeight) / (sampleSize * 2) >= minSideLength)) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /**
     * 在线程中压缩图片到FileUtils.getSdPath()，完成后发送what，obj为新图片的路径
     */
    public static void startCompressImage(final Handler handler, final int what, final String path) {
        ThreadPoolUtil.getInstant().execute(new Runnable() {
            @Override
            public void run() {
                // Named by the current time in milliseconds, inside FileUtils.getSdPath().
                File file = new File(FileUtils.getSdPath(), System.currentTimeMillis() + ".jpg");
                if (saveBitmap(decodeFile(path), file)) {
                    // Nothing is sent when decoding or saving fails, so the caller gets no message
                    // in that case.
                    handler.sendMessage(handler.obtainMessage(what, file.getAbsolutePath()));
                }
            }
        });
    }

    /**
     * 按1920*1080的像素数采样解码图片，失败时为null
     */
    public static Bitmap decodeFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call fills only outWidth and outHeight and returns no
        // bitmap.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = computeSampleSize(options, -1, 1920 * 1080);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 以JPEG(质量80)保存并回收图片，成功返回true
     */
    public static boolean saveBitmap(Bitmap bitmap, File file) {
        if (bitmap == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            LogUtil.error(ImageUtils.class.getSimpleName(), e.getMessage());
            return false;
        } finally {
            // Recycled on every path, including a failed compress, so callers must not use the
            // bitmap afterwards.
            bitmap.recycle();
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                LogUtil.error(ImageUtils.class.getSimpleName(), e.getMessage());
            }
        }
    }
}

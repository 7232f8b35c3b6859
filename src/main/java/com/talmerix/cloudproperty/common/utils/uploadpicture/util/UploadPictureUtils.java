/*
 * Uploads one local image or a list of them to remote object storage and reports the result to a
 * caller-supplied handler. Each upload call first asks UploadPictureBiz for an upload token,
 * passing a storage space name, and gets the reply as a message on an internal handler. On a valid
 * token, a worker thread downsamples each image, writes it as a JPEG to a temporary file and hands
 * it to UploadManager. Completion callbacks post messages back to the internal handler, which
 * forwards an UploadPictureVo to the caller under the caller's own success or failure message
 * codes.
 */
package com.talmerix.cloudproperty.common.utils.uploadpicture.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.talmerix.cloudproperty.application.MyApplication;
import com.talmerix.cloudproperty.common.utils.ImageUtils;
import com.talmerix.cloudproperty.common.utils.MyHandlerUtils;
import com.talmerix.cloudproperty.common.utils.RequestDataBase;
import com.talmerix.cloudproperty.common.utils.SystemUtils;
import com.talmerix.cloudproperty.common.utils.ThreadPoolUtil;
import com.talmerix.cloudproperty.common.utils.uploadpicture.biz.UploadPictureBiz;
import com.talmerix.cloudproperty.common.utils.uploadpicture.bizimpl.UploadPictureBizImpl;
import com.talmerix.cloudproperty.common.utils.uploadpicture.message.UploadPictureMessage;
import com.talmerix.cloudproperty.common.utils.uploadpicture.vo.UploadPictureTokenVo;
import com.talmerix.cloudproperty.common.utils.uploadpicture.vo.UploadPictureVo;
import com.talmerix.cloudproperty.debug.LogUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：上传图片的公共类
 */
public class UploadPictureUtils {

    /**
     * Internal handler that receives token and upload results. It is created only when the
     * constructor gets an Activity; while it is null, both upload methods do nothing.
     */
    private MyHandlerUtils myHandler;

    private UploadPictureBiz uploadPictureBiz;

    /**
     * Request body holder reused for every token request; each upload call adds a fresh JSON
     * object to it.
     */
    private RequestDataBase base;

    /**
     * Last token reply; its getData() value is passed to UploadManager as the upload token.
     */
    private UploadPictureTokenVo uploadPictureTokenVo;

    private UploadManager uploadManager;

    /**
     * Path for single-image mode. It is read again when a failure is reported, so it must stay set
     * until the result arrives.
     */
    private String imagePath;

    private Activity activity;

    /**
     * Chooses the mode the handler answers in: false sends a single result, true sends the success
     * and failure lists.
     */
    private boolean isUploadList = false;

    private static final int SIZETYPE_B = 1;//获取文件大小单位为B的double值

    private static final int SIZETYPE_KB = 2;//获取文件大小单位为KB的double值

    private static final int SIZETYPE_MB = 3;//获取文件大小单位为MB的double值

    private static final int SIZETYPE_GB = 4;//获取文件大小单位为GB的double值

    /**
     * Paths for list mode. The list version of startUpload compares the result count against its
     * size to decide when every image has finished.
     */
    private List<String> imagePaths;

    /**
     * Result lists shared between upload callbacks and the handler. Each upload call replaces both
     * with new lists, so results from an earlier batch are not counted in the next one.
     */
    private ArrayList<String> successPaths = new ArrayList<String>();

    private ArrayList<String> failPaths = new ArrayList<String>();

    /**
     * Both message codes are chosen by the caller and are what myHandlerUtils receives. The
     * internal codes stay inside this class.
     */
    public UploadPictureUtils(Context context, final MyHandlerUtils myHandlerUtils,
                              final int uploadSuccessMessage, final int uploadFailMessage) {
        imagePaths = new ArrayList<String>();
        base = new RequestDataBase();
        uploadPictureTokenVo = new UploadPictureTokenVo();
        if (uploadManager == null) {
            uploadManager = new UploadManager();
        }//上传管理类
        uploadPictureBiz = UploadPictureBizImpl.getInstance();
        // A Context that is not an Activity leaves myHandler null, because the upload thread needs
        // activity.getApplication() for the temporary directory.
        if (context instanceof Activity) {
            activity = (Activity) context;
            myHandler = new MyHandlerUtils(activity) {
                @Override
                public void handleMessage(final Message msg) {
                    super.handleMessage(msg);
                    //判断上下文是否有效
                    if (!activity.isFinishing()) {
                        // Messages that arrive after the activity has started finishing are
                        // dropped, so the caller is never told about them.
                        switch (msg.what) {
                            case UploadPictureMessage.GETUPLOADTOKENSUCCESS://获取上传凭证成功
                                uploadPictureTokenVo = (UploadPictureTokenVo) msg.obj;
                                // A code of 0 is the only reply treated as a usable token; any
                                // other code, or a null reply, is reported as an upload failure.
                                if (uploadPictureTokenVo != null && uploadPictureTokenVo.getCode() == 0) {
                                    // isUploadList was set by whichever upLoadPicture overload
                                    // made the token request, so it picks the matching startUpload
                                    // overload.
                                    if (!isUploadList) {
                                        if (!TextUtils.isEmpty(imagePath)) {
                                            startUpload(imagePath, uploadPictureTokenVo.getData());
                                        }
                                    } else {
                                        if (imagePaths != null && imagePaths.size() > 0) {
                                            startUpload(imagePaths, uploadPictureTokenVo.getData());
                                        }
                                    }
                                } else {//获取上传凭证失败 依然通知上传失败
                                    // Sent back to this same handler, so a token failure ends in
                                    // the UPLOADPICTUREFAIL case below and the caller gets its
                                    // failure code.
                                    myHandler.sendEmptyMessage(UploadPictureMessage.UPLOADPICTUREFAIL);
                                }
                                break;
                            case UploadPictureMessage.GETUPLOADTOKENFAIL://获取token失败
                                // Shows a toast first, then goes through the normal failure path
                                // below.
                                Toast.makeText(activity, "申请上传凭证失败!",
                                        Toast.LENGTH_LONG).show();
                                myHandler.sendEmptyMessage(UploadPictureMessage.UPLOADPICTUREFAIL);
                                break;
                            case UploadPictureMessage.UPLOADPICTURESUCCESS://上传成功
                                // Removing a still-queued success message of the same code means
                                // the caller sees only the newest result, not a stale one from an
                                // earlier upload.
                                myHandlerUtils.removeMessages(uploadSuccessMessage);//去除上次上传的消息
                                if (!isUploadList) {
                                    Message message = new Message();
                                    message.what = uploadSuccessMessage;
                                    UploadPictureVo vo = new UploadPictureVo();
                                    // In single mode msg.obj holds the key read from the server's
                                    // JSON reply.
                                    vo.setSuccessPath(msg.obj.toString());
                                    message.obj = vo;
                                    myHandlerUtils.sendMessage(message);
                                } else {
                                    Message message = new Message();
                                    message.what = uploadSuccessMessage;
                                    UploadPictureVo vo = new UploadPictureVo();
                                    // The live lists are handed over, not copies; in list mode
                                    // this message comes only after every path has a result.
                                    vo.setSuccessPaths(successPaths);
                                    vo.setFailPaths(failPaths);
                                    message.obj = vo;
                                    myHandlerUtils.sendMessage(message);
                                }
                                break;
                            case UploadPictureMessage.UPLOADPICTUREFAIL://上传失败
                                myHandlerUtils.removeMessages(uploadFailMessage);//去除上次上传的消息
                                Message message = new Message();
                                message.what = uploadFailMessage;
                                UploadPictureVo vo = new UploadPictureVo();
                                vo.setSuccessPaths(successPaths);
                                // On failure the fail list is rebuilt from the requested paths.
                                // For example, a list of three paths gives failPaths of all three,
                                // while successPaths keeps whatever had already succeeded.
                                failPaths.clear();
                                failPaths.addAll(isUploadList ? imagePaths : Collections.singletonList(imagePath));
                                vo.setFailPaths(failPaths);
                                message.obj = vo;
                                myHandlerUtils.sendMessage(message);
                                break;
                            default:
                                break;
                        }
                    }
                }
            };
        }
    }

    /**
     * 描述:上传图片
     */
    public void upLoadPicture(String filePath, int space) {
        // Nothing happens when myHandler is null, and no callback is sent.
        if (myHandler != null) {
            isUploadList = false;
            this.imagePath = filePath;
            // New lists are created instead of cleared, so callbacks still running from an earlier
            // batch write into the old lists.
            successPaths = new ArrayList<String>();
            failPaths = new ArrayList<String>();
            JSONObject obj = new JSONObject();
            try {
                // The request body is {"token": spaceName}. For example, space 3 sends "property".
                obj.put(TOKEN, getSpaceName(space));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            base.addData(obj);
            // The result comes back asynchronously on myHandler as GETUPLOADTOKENSUCCESS or
            // GETUPLOADTOKENFAIL, and the upload itself starts only from there.
            uploadPictureBiz.getUploadToken(myHandler, base, UploadPictureMessage.GETUPLOADTOKENSUCCESS,
                    UploadPictureMessage.GETUPLOADTOKENFAIL, UploadPictureTokenVo.class);
        }
    }

    /**
     * 描述:上传图片（pathList）
     */
    public void upLoadPicture(List<String> filePaths, int space) {
        if (myHandler != null) {
            getSpaceName(space);
            isUploadList = true;
            // The caller's list is kept by reference and read again later by the handler and the
            // upload loop.
            this.imagePaths = filePaths;
            successPaths = new ArrayList<String>();
            failPaths = new ArrayList<String>();
            JSONObject obj = new JSONObject();
            try {
                obj.put(TOKEN, getSpaceName(space));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            base.addData(obj);
            uploadPictureBiz.getUploadToken(myHandler, base, UploadPictureMessage.GETUPLOADTOKENSUCCESS,
                    UploadPictureMessage.GETUPLOADTOKENFAIL, UploadPictureTokenVo.class);
        }
    }

    /***
     * 描述:开始上传图片
     */
    private void startUpload(final String imagePath, final String upToken) {
        // Decoding, compression and the upload call run on the pool thread, off the UI thread.
        // Results return only through myHandler messages.
        ThreadPoolUtil.getInstant().execute(new Runnable() {
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                // The deadline is given in epoch seconds, one hour ahead. For example, 5,000,999
                // ms gives 5000 + 3600 = 8600.
                params.put(DEADLINE, String.valueOf(System.currentTimeMillis() / 1000 + 3600));
                UploadOptions uploadOptions = new UploadOptions(params, null, false, null, null);
                // The temporary file name is the current millisecond count plus the original
                // extension. For example, "/a/photo.jpg" at 1000 ms becomes "1000.jpg".
                final String localAvatarName = System.currentTimeMillis() + imagePath.substring(imagePath
                        .lastIndexOf("."));
                try {
                    MyApplication myApplication = (MyApplication) activity.getApplication();
                    File dir = myApplication.getSdPath();
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    final File file = new File(dir, localAvatarName);
                    // The empty file is created up front; saveFile overwrites it with the
                    // compressed image.
                    if (!file.exists()) {
                        try {
                            file.createNewFile();
                        } catch (Exception e) {
                            LogUtil.error(UploadPictureUtils.class.getSimpleName(), e.getMessage());
                        }
                    }
                    Bitmap bitmap = null;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inDither = false;
                    options.inPurgeable = true;
                    options.inTempStorage = new byte[12 * 1024];
                    // With inJustDecodeBounds set, the first decode only reads the image size,
                    // which the sample size is computed from.
                    options.inJustDecodeBounds = true;
                    File tempFile = new File(imagePath);
                    //获取原路径中的文件大小的double值
                    getFileOrFilesSize(imagePath, SIZETYPE_KB);
                    FileInputStream fs = null;
                    try {
                        fs = new FileInputStream(tempFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (fs != null) {
                            // Size-only decode of the path; the pixel decode below reads from the
                            // separate stream fs.
                            BitmapFactory.decodeFile(imagePath, options);
                            // 1920 * 1080 = 2,073,600 is passed as the pixel limit used to pick
                            // the sample size.
                            options.inSampleSize = ImageUtils.computeSampleSize(options, -1, 1920 * 1080);
                            options.inJustDecodeBounds = false;
                            // The full decode happens only after inJustDecodeBounds is cleared;
                            // otherwise it would return no bitmap.
                            bitmap = BitmapFactory.decodeStream(fs,
                                    null, options);
                            if (bitmap != null) {
                                // If decoding gives null, nothing is written, and the empty
                                // temporary file is still uploaded.
                                saveFile(bitmap, file.getAbsolutePath());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // 通知java垃圾回收器
                        if (bitmap != null && !bitmap.isRecycled()) {
                            // The bitmap is recycled only after saveFile has compressed it, since
                            // saveFile needs its pixels.
                            bitmap.recycle();
                            System.gc();
                        }
                        if (fs != null) {
                            fs.close();
                        }
                    }
                    // The remote key is built from uptime milliseconds followed by the string from
                    // SystemUtils.getMac.
                    String uploadPath = SystemClock.uptimeMillis()
                            + SystemUtils.getMac(activity);
                    // UploadManager reports the result later through complete(). Only there is the
                    // temporary file deleted and the result posted.
                    uploadManager.put(file, uploadPath, upToken, new UpCompletionHandler() {
                        public void complete(String key, ResponseInfo info, JSONObject
                                jsonData) {
                            //info：上传返回的信息 如果成功返回的是OK 可以通过info.isOK()是否成功
                            //jsonData：  服务端返回的具体信息 大部分时候是反回一个hash值
                            if (info.isOK()) {
                                try {
                                    // The server's JSON "key" value is what the caller receives as
                                    // the success path.
                                    String imageUrl = jsonData.optString(KEY);
                                    Message msg = new Message();
                                    msg.what = UploadPictureMessage.UPLOADPICTURESUCCESS;
                                    msg.obj = imageUrl;
                                    myHandler.sendMessage(msg);
                                } catch (Exception e) {
                                    myHandler.sendEmptyMessage(UploadPictureMessage.UPLOADPICTUREFAIL);
                                }
                            } else {
                                myHandler.sendEmptyMessage(UploadPictureMessage.UPLOADPICTUREFAIL);
                            }
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    }, uploadOptions);
                } catch (Exception e) {
                    // An exception before put() is reported as an upload failure through the same
                    // handler path.
                    LogUtil.error(UploadPictureUtils.class.getSimpleName(), e.getMessage());
                    myHandler.sendEmptyMessage(UploadPictureMessage.UPLOADPICTUREFAIL);
                }
            }
        });
    }

    /**
     * Writes the bitmap as JPEG at quality 80 to filePath, creating the file if needed. The flush
     * before close makes sure the buffered bytes reach the file.
     */
    private void saveFile(Bitmap bm, String filePath) throws IOException {
        File myCaptureFile = new File(filePath);
        if (!myCaptureFile.exists()) {
            myCaptureFile.createNewFile();
        }
        BufferedOutputStream bos = new BufferedOutputStream(new
                FileOutputStream(myCaptureFile));
        //压缩
        bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        bos.flush();
        bos.close();
    }

    /**
     * Starts every path in the list on one pool thread. put() returns before the upload finishes,
     * so the callbacks finish in any order and are counted rather than ordered.
     */
    private void startUpload(final List<String> imagePaths, final String upToken) {
        ThreadPoolUtil.getInstant().execute(new Runnable() {
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put(DEADLINE, String.valueOf(System.currentTimeMillis() / 1000 + 3600));
                UploadOptions uploadOptions = new UploadOptions(params, null, false, null, null);
                // Each path gets its own temporary file, which its own callback deletes.
                for (final String path : imagePaths) {
                    // The name comes from the current milliseconds, so two paths with the same
                    // extension handled in the same millisecond get the same name.
                    final String localAvatarName = System.currentTimeMillis() + path.substring(path
                            .lastIndexOf("."));
                    try {
                        MyApplication myApplication = (MyApplication) activity.getApplication();
                        File dir = myApplication.getSdPath();
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        final File file = new File(dir, localAvatarName);
                        // The same downsample-and-compress steps as the single-image version, done
                        // separately for each path.
                        Bitmap bitmap = null;
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        options.inDither = false;
                        options.inPurgeable = true;
                        options.inTempStorage = new byte[12 * 1024];
                        File tempFile = new File(path);
                        //获取原路径中的文件大小的double值
                        getFileOrFilesSize(path, SIZETYPE_KB);
                        FileInputStream fs = null;
                        try {
                            fs = new FileInputStream(tempFile);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (fs != null) {
                                BitmapFactory.decodeFile(path, options);
                                options.inSampleSize = ImageUtils.computeSampleSize(options, -1, 1920 * 1080);
                                options.inJustDecodeBounds = false;
                                bitmap = BitmapFactory.decodeStream(fs,
                                        null, options);
                                if (bitmap != null) {
                                    saveFile(bitmap, file.getAbsolutePath());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // 通知java垃圾回收器
                            if (bitmap != null && !bitmap.isRecycled()) {
                                bitmap.recycle();
                                System.gc();
                            }
                            if (fs != null) {
                                fs.close();
                            }
                        }
                        String uploadPath = SystemClock.uptimeMillis()
                                + SystemUtils.getMac(activity);
                        uploadManager.put(file, uploadPath, upToken, new UpCompletionHandler() {
                            public void complete(String key, ResponseInfo info, JSONObject
                                    jsonData) {
                                //info：上传返回的信息 如果成功返回的是OK 可以通过info.isOK()是否成功
                                //jsonData：  服务端返回的具体信息 大部分时候是反回一个hash值
                                if (info.isOK()) {
                                    try {
                                        String imageUrl = jsonData.optString(KEY);
                                        // Success stores the remote key; the caller gets remote
                                        // keys in successPaths and local paths in failPaths.
                                        successPaths.add(imageUrl);
                                    } catch (Exception e) {
                                        failPaths.add(path);
                                    }
                                } else {
                                    failPaths.add(path);
                                }
                                // The batch is finished when successes plus failures equal the
                                // list size. For example, with three paths, two successes and one
                                // failure make 3, and the result is sent once.
                                if (failPaths.size() + successPaths.size() == imagePaths.size()) {
                                    myHandler.sendEmptyMessage(UploadPictureMessage.UPLOADPICTURESUCCESS);
                                }
                                if (file.exists()) {
                                    file.delete();
                                }

                            }
                        }, uploadOptions);
                    } catch (Exception e) {
                        // A failure before put() counts toward the same total, so a batch where
                        // some images never reach put() can still finish.
                        LogUtil.error(UploadPictureUtils.class.getSimpleName(), e.getMessage());
                        failPaths.add(path);
                        // The success code is sent even when some paths failed; the handler
                        // reports both lists together.
                        if (failPaths.size() + successPaths.size() == imagePaths.size()) {
                            myHandler.sendEmptyMessage(UploadPictureMessage.UPLOADPICTURESUCCESS);
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns the size of a file, or of a folder and everything under it, in the chosen unit,
     * rounded to two decimals.
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        File file = new File(filePath);
        long blockSize = 0;
        try {
            // If listing or reading throws, blockSize stays 0 and the result is 0.
            if (file.isDirectory()) {
                blockSize = getFileSizes(file);
            } else {
                blockSize = getFileSize(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error("获取文件大小", "获取失败!");
        }
        // For example, 1536 bytes with SIZETYPE_KB gives 1.5.
        return formatFileSize(blockSize, sizeType);
    }

    /**
     * 获取指定文件大小
     */
    private static long getFileSize(File file) throws Exception {
        long size = 0;
        // A missing file is created empty and counts as 0 bytes. An existing file is measured with
        // FileInputStream.available().
        if (file.exists()) {
            FileInputStream fis = new FileInputStream(file);
            size = fis.available();
            fis.close();
        } else {
            file.createNewFile();
            LogUtil.error("获取文件大小", "文件不存在!");
        }
        return size;
    }

    /**
     * 获取指定文件夹大小
     */
    private static long getFileSizes(File f) throws Exception {
        long size = 0;
        // Recurses into subfolders, adding the sizes of all files found under f.
        File flist[] = f.listFiles();
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getFileSizes(flist[i]);
            } else {
                size = size + getFileSize(flist[i]);
            }
        }
        return size;
    }

    /**
     * 转换文件大小
     */
    private static double formatFileSize(long fileS, int sizeType) {
        // The US symbols make the decimal separator a dot, so Double.valueOf can parse the
        // formatted text on any device locale.
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        double fileSizeLong = 0;
        switch (sizeType) {
            case SIZETYPE_B:
                // The "#.00" pattern always keeps two decimals. For example, 1536 / 1024 = 1.5
                // formats as "1.50", and 1 / 1024 formats as ".00", which parses to 0.0.
                fileSizeLong = Double.valueOf(df.format((double) fileS));
                break;
            case SIZETYPE_KB:
                // 1024 bytes per KB; the MB and GB cases divide by 1024 squared and 1024 cubed.
                fileSizeLong = Double.valueOf(df.format((double) fileS / 1024));
                break;
            case SIZETYPE_MB:
                fileSizeLong = Double.valueOf(df.format((double) fileS / 1048576));
                break;
            case SIZETYPE_GB:
                fileSizeLong = Double.valueOf(df.format((double) fileS / 1073741824));
                break;
            // An unknown sizeType returns 0.0.
            default:
                break;
        }
        return fileSizeLong;
    }

    /**
     * Maps the caller's space number to the name sent in the token request.
     */
    private String getSpaceName(int module) {
        //space:品牌-brand 商品-goods 门店-store admin： 物业-property 运营-operate 广告-advert 订单-order 个人信息-myinfo
        String spaceName = "";
        // Only the numbers 0 to 8 are mapped; any other value leaves the name empty and sends it
        // that way.
        switch (module) {
            case 0://品牌
                spaceName = BRAND;
                break;
            case 1://商品
                spaceName = GOODS;
                break;
            case 2://门店
                spaceName = STORE;
                break;
            case 3://物业
                spaceName = PROPERTY;
                break;
            case 4://运营
                spaceName = OPERATE;
                break;
            case 5://广告
                spaceName = ADVERT;
                break;
            case 6://订单
                spaceName = ORDER;
                break;
            case 7://个人信息
                spaceName = MYINFO;
                break;
            case 8://物业报修
                spaceName = PROPERTYSERVICE;
                break;
            default:
                break;
        }
        return spaceName;
    }

    /**
     * JSON field name for the space name in the token request.
     */
    private static final String TOKEN = "token";

    /**
     * Field in the upload reply that holds the stored object's key.
     */
    private static final String KEY = "key";

    private static final String BRAND = "brand";//品牌

    private static final String GOODS = "goods";//商品

    private static final String STORE = "store";//门店

    private static final String PROPERTY = "property";//物业

    private static final String OPERATE = "operate";//运营

    private static final String ADVERT = "advert";//广告

    private static final String ORDER = "order";//订单

    private static final String MYINFO = "myinfo";//个人信息

    private static final String PROPERTYSERVICE = "propertyservice";//报修

    /**
     * UploadOptions parameter that carries the deadline in epoch seconds.
     */
    private static final String DEADLINE = "deadline";
}

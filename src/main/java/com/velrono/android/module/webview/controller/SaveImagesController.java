/*
 * Saves a list of remote images into the device's photo storage and reports one combined outcome
 * to a callback. A caller enters through handleSaveImages, which checks the storage permissions
 * and requests them if needed; saveImages starts one image-loader request per URL only once they
 * are granted. Each downloaded byte array is written on a background worker, and the result is
 * posted back to the calling thread. Before Android Q the image goes to a folder under the SD card
 * path; from Q on it goes to DCIM through MediaStore. The batch counter, result map and failure
 * list are shared fields, and the final callback fires when the number of finished URLs reaches
 * the list size.
 */
package com.velrono.android.module.webview.controller;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.widget.Toast;

import com.ali.auth.third.core.util.IOUtils;
import com.velrono.android.application.VelronoApplication;
import com.velrono.android.base.general.runtimepermission.PermissionManager;
import com.velrono.android.base.general.util.FileUtil;
import com.velrono.android.base.general.util.SDCardUtil;
import com.velrono.android.basicarc.manager.UserActLogCenter;
import com.velrono.android.basicarc.util.BackgroundWorker;
import com.velrono.android.basicarc.util.VelronoConfig;
import com.velrono.android.basicarc.util.VelronoLog;
import com.velrono.android.basicarc.util.VelronoToast;
import com.velrono.android.basicarc.util.LoadingUtils;
import com.velrono.android.basicarc.util.imageloader.ImageJob;
import com.velrono.android.basicarc.util.imageloader.ImageRequestConfig;
import com.velrono.android.basicarc.util.imageloader.ImageUtil;
import com.velrono.android.basicarc.util.imageloader.implement.ImageData;
import com.velrono.android.basicarc.util.imageloader.implement.ImageListener;
import com.velrono.android.basicarc.util.imageloader.model.ImageError;
import com.velrono.android.basicarc.util.imageloader.utils.ImageFileTypeHelper;
import com.velrono.android.lib.R;
import com.velrono.android.module.webview.module.jsbridge.SaveImagesHandler;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SaveImagesController {

    private static final String Tag = SaveImagesController.class.getSimpleName();
    /**
     * Two album subfolder names under the cache directory; saveImage2File tries PICTURES_CN first
     * and uses PICTURES_EN only if the first parent directory cannot be made.
     */
    private static final String PICTURES_EN = "samplealbum/";
    private static final String PICTURES_CN = "示例相册/";
    private static final String PREFIX = "picture_";
    private static final String EXTENSION_JPG = ".jpg";
    private static final String EXTENSION_PNG = ".png";
    private static final String EXTENSION_GIF = ".gif";
    private static final String EXTENSION_BMP = ".bmp";
    private static final String EXTENSION_TIF = ".tif";
    /**
     * Held weakly so the controller does not keep the Activity alive; showResultToast does nothing
     * once the reference has been cleared.
     */
    private WeakReference<Activity> mWRActivity;

    // 下载图片总数量
    private int mDownloadImgNum = 0;
    // 储存下载结果
    // 0:失败 1：成功
    private Map<String, Integer> mResultMap = new HashMap<>();
    // 储存下载失败图片的url
    private List<String> mFailURLList = new ArrayList<>();

    /**
     * Both permissions must already be held for the direct path; otherwise both are requested
     * together.
     */
    private final String[] PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    public SaveImagesController(WeakReference<Activity> weakReference) {
        mWRActivity = weakReference;
    }

    /**
     * Results come back only through callBack. If permissions are already held and the list is
     * null or empty, no callback fires at all.
     */
    public void handleSaveImages(List<String> imgUrls, SaveImagesHandler.SaveResultCallback callBack) {
        checkPermission(imgUrls, callBack);
    }

    /**
     * Denial, whether plain or permanent, ends the whole request with savedFail rather than a
     * per-URL result, and each outcome logs its own event key first.
     */
    private void checkPermission(final List<String> imgUrls, final SaveImagesHandler.SaveResultCallback callBack) {
        if (PermissionManager.hasPermissions(VelronoApplication.instance, PERMISSIONS)) {
            saveImages(imgUrls, callBack);
        } else {
            UserActLogCenter.onEvent(VelronoApplication.instance, "perm_ilp_s");
            PermissionManager.getInstance(VelronoApplication.instance).requestPermissions(R.string.write_external_sdcard_perm_rationale, new PermissionManager.PermissionCallbacks() {
                @Override
                public void onSomePermissionsDenied(List<String> deniedPermissions, List<String> permanentlyDeniedPermissions) {
                    UserActLogCenter.onEvent(VelronoApplication.instance, "perm_ilp_d");
                    callBack.savedFail();
                }

                @Override
                public void onSomePermissionsPermanentlyDenied(List<String> permissions, List<String> deniedPermissions, List<String> permanentlyDeniedPermissions) {
                    UserActLogCenter.onEvent(VelronoApplication.instance, "perm_ilp_pd");
                    callBack.savedFail();
                }

                @Override
                public void onAllPermissionsGranted() {
                    UserActLogCenter.onEvent(VelronoApplication.instance, "perm_ilp_g");
                    saveImages(imgUrls, callBack);
                }
            }, PERMISSIONS);
        }
    }

    private void saveImages(final List<String> imgUrls, final SaveImagesHandler.SaveResultCallback callBack) {
        // The counter, result map and failure list restart on each call. Completion is decided by
        // comparing the counter with imgUrls.size().
        mDownloadImgNum = 0;
        mResultMap = new HashMap<>();
        mFailURLList = new ArrayList<>();
        if (imgUrls == null || imgUrls.isEmpty()) {
            return;
        }
        // Loader callbacks may arrive in any order, so completion is counted rather than tracked
        // by index. Duplicate URLs share one map key, so the map can hold fewer entries than
        // imgUrls.size() while the counter still reaches it.
        for (int i = 0; i < imgUrls.size(); i++) {
            downloadImage(VelronoApplication.instance, imgUrls.get(i), new FileCreatedCallBack() {
                @Override
                public void onSuccess(SaveFileResult file, String url) {
                    mDownloadImgNum++;
                    // 0:失败 1：成功;
                    mResultMap.put(url, 1);

                    VelronoLog.d(Tag, "onSuccess:");

                    // With 3 URLs, whichever callback finishes third reports the batch; reaching
                    // it here still passes the failure count, e.g. 1 if one earlier URL failed.
                    if (mDownloadImgNum == imgUrls.size()) {
                        callBack.savedSuccess(mResultMap, mFailURLList.size());
                    }
                }

                @Override
                public void onFail(String imgUrl) {
                    recordUserAction("saved_album_r", imgUrl, false);
                    mDownloadImgNum++;
                    // 0:失败 1：成功;
                    mResultMap.put(imgUrl, 0);
                    VelronoLog.d(Tag, "onFail:");
                    mFailURLList.add(imgUrl);

                    if (mDownloadImgNum == imgUrls.size()) {
                        // Only a batch in which every URL failed reports savedFail: 3 of 3 failed
                        // gives savedFail, while 2 of 3 failed gives savedSuccess with a count of
                        // 2.
                        if (mFailURLList.size() == imgUrls.size()) {
                            callBack.savedFail();
                        } else {
                            callBack.savedSuccess(mResultMap, mFailURLList.size());
                        }
                    }

                }
            });
        }
    }

    /**
     * The context parameter is passed through to the file-writing step, while the loader itself is
     * given the application instance.
     */
    private void downloadImage(final Context context, final String imgUrl, final FileCreatedCallBack callBack) {

        // Asks the loader for byte data; only a BYTE_ARRAY result with non-null data goes on to be
        // written.
        ImageRequestConfig imageRequestConfig = new ImageRequestConfig().setRequestByteData(true);
        ImageUtil.with(VelronoApplication.instance).loadImage(imgUrl, imageRequestConfig, new ImageListener() {
            @Override
            public void onStart(ImageJob job) {

            }

            @Override
            public void onSuccess(ImageData data, ImageJob request, boolean isFromMemory) {
                // The download is logged as a success before the bytes are checked or written.
                recordUserAction("saved_album_d", imgUrl, true);
                if (data.getType() == ImageData.Type.BYTE_ARRAY && data.getData() != null) {
                    byte[] byteArray = (byte[]) data.getData();
                    asyncSaveFile2SDCard(context, byteArray, callBack, imgUrl);
                }
            }

            @Override
            public void onError(ImageError error, ImageJob request) {
                recordUserAction("saved_album_d", imgUrl, false);
                callBack.onFail(imgUrl);
            }
        });
    }

    /**
     * Holds exactly one of the two values: a File for the pre-Q path or a content Uri for the
     * MediaStore path, with the other field left null.
     */
    public static class SaveFileResult {
        public final File file;
        public final Uri uri;

        public SaveFileResult(File file) {
            this.file = file;
            this.uri = null;
        }

        public SaveFileResult(Uri uri) {
            this.uri = uri;
            this.file = null;
        }
    }

    /**
     * Returns null when the SD path is unavailable or neither parent directory can be made. On Q
     * and later it always returns an object, but its uri is null if the write failed, which the
     * caller treats as a failure.
     */
    private SaveFileResult saveImage2File(Context context, String fileName, byte[] bytes) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            String sdcardPath = SDCardUtil.getSDPath();
            if (sdcardPath != null) {
                // The first folder whose parent directory can be ensured is used; a write error
                // there does not fall back to the second folder.
                File file = new File(sdcardPath + VelronoConfig.VELRONO_CACHE_DIR + PICTURES_CN + fileName);
                if (FileUtil.makesureParentDirExist(file)) {
                    return new SaveFileResult(writeFile(context, bytes, file));
                }

                file = new File(sdcardPath + VelronoConfig.VELRONO_CACHE_DIR + PICTURES_EN + fileName);
                if (FileUtil.makesureParentDirExist(file)) {
                    return new SaveFileResult(writeFile(context, bytes, file));
                }
            }
        } else {
            return new SaveFileResult(writeImageToDCIM29(context, fileName, bytes));
        }
        return null;
    }

    /**
     * Inserts a MediaStore row under DCIM with the generated display name, then streams the bytes
     * into the Uri the resolver returns. Returns null on IOException, and the stream is closed in
     * the finally block either way.
     */
    private static Uri writeImageToDCIM29(Context context, String fileName, byte[] bytes) {
        ContentValues outputContentValues = new ContentValues();
        //设置系统文件名
        outputContentValues.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName);
        //文件类型为图片
        outputContentValues.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        //设置相对路径
        outputContentValues.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM);

        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, outputContentValues);

        OutputStream outputStream = null;
        try {
            outputStream = resolver.openOutputStream(uri);
            outputStream.write(bytes);
            outputStream.flush();
            return uri;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(outputStream);
        }

        return null;
    }

    /**
     * Any exception, including one from createNewFile or the write, yields null. The media scan
     * runs only after a successful flush, and both streams are closed quietly in the finally
     * block.
     */
    private File writeFile(Context context, byte[] bytes, File file) {
        FileOutputStream fileOutputStream = null;
        BufferedOutputStream bos = null;
        try {
            file.createNewFile();
            fileOutputStream = new FileOutputStream(file);
            bos = new BufferedOutputStream(fileOutputStream);
            bos.write(bytes);
            bos.flush();

            updateAlbum(context, file);
            return file;
        } catch (Exception e) {
            // 写入失败时返回 null
        } finally {
            IOUtils.closeQuietly(fileOutputStream);
            IOUtils.closeQuietly(bos);
        }
        return null;
    }

    /**
     * The two outcomes that one image save reports; saveImages supplies a fresh instance for each
     * URL.
     */
    private abstract class FileCreatedCallBack {
        public abstract void onSuccess(SaveFileResult file, String url);

        public abstract void onFail(String imgUrl);
    }

    private void asyncSaveFile2SDCard(final Context context, final byte[] data, final FileCreatedCallBack callBack, final String imgUrl) {
        // Created on the thread that calls this method, so the posted result runs back on that
        // thread, not on the background worker.
        final Handler handler = new Handler();
        BackgroundWorker.runBackground(new Runnable() {
            @Override
            public void run() {
                // 保存到SD卡中的文件名
                String fileExtension = getFileExtension(data);
                // The extension comes from the bytes themselves, not from the URL.
                String fileName = generateFileName(fileExtension);
                final SaveFileResult saveFileResult = saveImage2File(context, fileName, data);
                // 回到UI线程返回结果
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            // An object with neither field set, as returned after a failed
                            // MediaStore write, also counts as a failure.
                            if (saveFileResult == null || (saveFileResult.file == null && saveFileResult.uri == null)) {
                                callBack.onFail(imgUrl);
                            } else {
                                callBack.onSuccess(saveFileResult, imgUrl);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Maps the batch outcome to one of three messages: true with 0 failures means all saved, true
     * with more than 0 means some saved, and false means all failed.
     */
    public void showResultToast(boolean saveSuccess, int failImgNum) {
        final Activity activity = mWRActivity.get();
        if (activity != null) {
            if (saveSuccess) {
                // 全部图片下载成功
                if (failImgNum == 0) {
                    VelronoToast.makeText(activity, R.string.save_images_suc_all, Toast.LENGTH_LONG).show();
                } else { // 部分图片保存成功
                    VelronoToast.makeText(activity, R.string.save_images_suc_part, Toast.LENGTH_LONG).show();
                }
            } else {
                // 全部失败
                VelronoToast.makeText(activity, R.string.save_images_fail, Toast.LENGTH_LONG).show();
            }
        }
    }

    private String generateFileName(String fileExtension) {
        // Example: "picture_" plus a random UUID plus ".png", so repeated saves of the same URL
        // get distinct names.
        return PREFIX + UUID.randomUUID().toString() + fileExtension;
    }

    private String getFileExtension(byte[] data) {
        int imageType = ImageFileTypeHelper.getImageType(data);
        // Maps the helper's type code to an extension: 1 and 6 give .png, 2 gives .bmp, 3 gives
        // .gif, 4 gives .tif, and 5 or any other value gives .jpg.
        if (imageType == 1) {
            return EXTENSION_PNG;
        } else if (imageType == 2) {
            return EXTENSION_BMP;
        } else if (imageType == 3) {
            return EXTENSION_GIF;
        } else if (imageType == 4) {
            return EXTENSION_TIF;
        } else if (imageType == 5) {
            return EXTENSION_JPG;
        } else if (imageType == 6) {
            return EXTENSION_PNG;
        } else {
            return EXTENSION_JPG;
        }
    }

    // 通知相册更新
    private void updateAlbum(Context context, File file) {
        // Indexes the new path so the image shows in the gallery. It runs only on the pre-Q file
        // path; the MediaStore path inserts its own row instead.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
    }

    /**
     * For "saved_album_empty" no values are logged; "saved_album_d" adds the url and a success or
     * fail state; any other action, e.g. "saved_album_r", logs only the url.
     */
    public void recordUserAction(String userAction, String imgUrl, boolean isSuccess) {
        HashMap<String, String> values = new HashMap<>();
        if (!userAction.equals("saved_album_empty")) {
            values.put("url", imgUrl);
            if (userAction.equals("saved_album_d")) {
                values.put("state", isSuccess ? "success" : "fail");
            }
        }
        UserActLogCenter.onEvent(VelronoApplication.instance, userAction, values);
    }

    /**
     * Only hides the loading view for the given activity; pending downloads and writes keep
     * running and still report to their callbacks.
     */
    public void destroy(Activity activity) {
        LoadingUtils.getInstance().hideLoadingView(activity);
    }

}

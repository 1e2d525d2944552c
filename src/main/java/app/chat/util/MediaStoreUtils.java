/*
 * Saves images and videos where the system gallery can find them, and loads bitmaps from a URL or
 * from base64 text. saveToGallery is the main image path. Below Android Q it asks for
 * WRITE_EXTERNAL_STORAGE, then on an IO thread writes through MediaStore, falls back to a file in
 * a Pictures subfolder and requests a media scan; from Q on it only inserts into MediaStore with a
 * relative path. Results reach SaveCallback on the main thread, where an empty path means failure.
 * saveVideoToAlbum likewise splits by API level, either copying into DCIM or inserting a
 * MediaStore row built by buildVideoValues.
 */
package app.chat.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.ui.dialog.DialogNormal;
import app.ui.toast.CustomToast;
import app.logging.AppLog;
import app.permission.PermissionCallback;
import app.permission.PermissionHelper;
import app.rx.RxUtils;
import app.util2.UriUtils;
import app.image.ImageLoader2;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class MediaStoreUtils {
    /**
     * Alias for saveImageToMediaStore, used by the pre-Q gallery path.
     */
    public static String saveImage(Context context, Bitmap bitmap) {
        return saveImageToMediaStore(context, bitmap);
    }

    /**
     * Alias for saveBitmapToFile, used as the pre-Q fallback when the MediaStore write gives no
     * path.
     */
    public static String saveImageToFile(Bitmap bitmap, File filesDir) {
        return saveBitmapToFile(bitmap, filesDir);
    }

    /**
     * Receives the saved path on the main thread. It is an empty string when the MediaStore write
     * failed.
     */
    public interface SaveCallback {
        void onResult(String filePath);
    }

    public static Bitmap base64ToBitmap(String base64Data) {
        try {
            String data;
            // Data URIs of the form "data:image/png;base64,<payload>" keep only the segment after
            // the first comma, while plain base64 is used whole. Invalid base64, a null input or
            // bytes BitmapFactory cannot decode all end in null.
            if (base64Data.contains(",")) {
                data = base64Data.split(",")[1];
            } else {
                data = base64Data;
            }
            AppLog.logDebugScoped("MediaStoreUtils", "base64ToBitmap");
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            AppLog.logDebugScoped("MediaStoreUtils", "Bitmap size : " + bytes.length);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception ignore) {
            AppLog.logException(ignore);
        }
        return null;
    }

    //复制文件
    public static boolean copyFileToStream(String oldPath, OutputStream newPath) {
        // Copies in 2048-byte chunks and, after a full copy, closes both the input and the given
        // output stream, so the caller's stream cannot be reused. Returns false when the source
        // file does not exist or when any read or write throws.
        AppLog.logDebugScoped("MediaStoreUtils", "copyFile : " + oldPath);
        try {
            File oldFile = new File(oldPath);
            if (oldFile.exists()) {
                //获取文件字节输入流
                InputStream stream = new FileInputStream(oldPath);
                int bytesSum = 0;
                //设置一次读取的字节数大小
                byte[] buffer = new byte[2048];
                int byteRead;
                while ((byteRead = stream.read(buffer)) != -1) {
                    bytesSum += byteRead;
                    //输出拷贝的文件大小
                    System.out.println(bytesSum);
                    //输出拷贝文件
                    newPath.write(buffer, 0, byteRead);
                }
                //关闭输入流
                stream.close();
                //关闭输出流
                newPath.close();
                return true;
            }
        } catch (Exception e) {
            AppLog.logErrorTrace("MediaStoreUtils", e);
        }
        return false;
    }

    @SuppressLint({"InlinedApi", "ObsoleteSdkInt"})
    public static ContentValues buildVideoValues(@NonNull File videoFile, long currentTimeMillis, String videoFormat) {
        // Format "flv" becomes MIME "video/x-flv"; any other format is used as the subtype as-is,
        // e.g. "mp4" gives "video/mp4". All three date columns get the same timestamp, and SIZE is
        // the file's length at call time, which is 0 for a missing file.
        String videoMime = "flv".equals(videoFormat) ? "x-flv" : videoFormat;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, videoFile.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, videoFile.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/" + videoMime);
        values.put(MediaStore.Video.Media.DATE_TAKEN, currentTimeMillis);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, currentTimeMillis);
        values.put(MediaStore.Video.Media.DATE_ADDED, currentTimeMillis);
        values.put(MediaStore.Video.Media.DATA, videoFile.getAbsolutePath());
        values.put(MediaStore.Video.Media.SIZE, videoFile.length());
        return values;
    }

    @SuppressLint("InlinedApi")
    public static String saveImageToMediaStore(Context context, Bitmap bitmap) {
        // Names follow Picture_yyyy-MM-dd-HH-mm-ss.jpg, so two saves within the same second get
        // the same display name.
        String timeStamp = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA).format(new Date());
        String fileName = "Picture_" + timeStamp + ".jpg";
        AppLog.logDebugScoped("MediaStoreUtils", "fileName: " + fileName);
        // 设置图片参数
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DESCRIPTION, "jalrotro");
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.TITLE, fileName);

        // 文件存入相册目录
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // RELATIVE_PATH is set only on Q and later; older releases insert the row without it.
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/梦幻助手/");
        }

        // 声明一个Uri，稍后保存后返回到这里
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        OutputStream outputStream = null;
        try {
            outputStream = context.getContentResolver().openOutputStream(uri); // 获得图片的流信息
            // Writes JPEG at quality 100. The returned path is whatever UriUtils.getFilePath
            // resolves for the new content URI.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream); // 使用压缩方式，将bitmap保存至uri指向的文件
            outputStream.flush();
            return UriUtils.getFilePath(context, uri);
        } catch (Exception e) {
            AppLog.logErrorTrace("MediaStoreUtils", e);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {

                }
            }
        }
        // The empty string is the failure signal that saveToGallery tests for.
        return "";
    }

    @SuppressLint("CheckResult")
    public static void loadBitmap(Context context, String urlOrBase64, ImageLoader2.ImageCallback callback) {
        // Any text starting with "http", https included, is loaded by Glide, which reports a
        // failed load as null. Everything else is treated as base64, decoded on an IO thread and
        // delivered on the main thread.
        if (urlOrBase64.startsWith("http")) {
            com.bumptech.glide.Glide.with(context).asBitmap()
                    .load(urlOrBase64)
                    .into(new SimpleTarget<Bitmap>() {

                        @Override public void onResourceReady(@NonNull Bitmap resource,
                                @Nullable Transition<? super Bitmap> transition) {
                            callback.onLoaded(resource);
                        }

                        @Override public void onLoadFailed(@Nullable Drawable placeholder) {
                            callback.onLoaded(null);
                        }
                    });
        } else {
            RxUtils.<Bitmap>createObservable(() -> base64ToBitmap(urlOrBase64))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callback::onLoaded);
        }
    }

    public static String saveBitmapToFile(Bitmap bitmap, File dirFile) {
        // 首先保存图片

        String timeStamp = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA).format(new Date());
        String fileName = "Picture_" + timeStamp + ".jpg";
        AppLog.logDebugScoped("MediaStoreUtils", "fileName: " + fileName);
        // Uses the same timestamped name as saveImageToMediaStore. The method returns the file's
        // absolute path in every case, because exceptions from the write are logged, not rethrown.
        File file = new File(dirFile, fileName);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG,
                    100, fileOutputStream);

            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            AppLog.logErrorTrace("MediaStoreUtils", e);
        }
        return file.getAbsolutePath();
    }

    @SuppressLint("CheckResult")
    public static void saveToGallery(Context context, Bitmap bitmap, SaveCallback func) {
        // A null context or bitmap returns silently without calling func.
        if (null == context || null == bitmap) return;
        AppLog.logDebugScoped("MediaStoreUtils", "saveToGallery");

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) { // < Q 动态校验权限

            PermissionHelper.with(context).request(new PermissionCallback() {
                @SuppressLint("CheckResult")
                @Override
                public void onGranted() {
                    RxUtils.<String>createObservable(() -> {
                        try {
                            // Tries MediaStore first. An empty path switches to writing a file
                            // under the public Pictures directory, creating the subfolder if it is
                            // missing.
                            String realPath = saveImage(context, bitmap);
                            AppLog.logDebugScoped("MediaStoreUtils", "realPath: " + realPath);
                            if (TextUtils.isEmpty(realPath)) {
                                File filesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "梦幻助手");
                                if (!filesDir.exists()) {
                                    filesDir.mkdir();
                                }
                                realPath = saveImageToFile(bitmap, filesDir);
                            }
                            if (!TextUtils.isEmpty(realPath)) {

                                // The scan broadcast asks the media scanner to index the saved
                                // file so it appears in the gallery.
                                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(realPath))));
                            }
                            return realPath;
                        } catch (Exception e) {
                            AppLog.logErrorTrace("MediaStoreUtils", e);
                            return "";
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(realPath -> {
                        if (func != null) {
                            func.onResult(realPath);
                        }
                        // The toast reflects whether a path was produced; the callback has already
                        // received the same value, empty on failure.
                        if (TextUtils.isEmpty(realPath)) {
                            new CustomToast(context, "保存图片失败", Toast.LENGTH_SHORT).show();
                        } else {
                            new CustomToast(context, "保存图片成功", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onDenied(boolean shouldShowRequestPermissionRationale) {
                    // On denial only an explanatory dialog is shown, and func is never called.
                    new DialogNormal.Builder(context)
                            .setMessage("无法访问相册，请在手机设置中打开梦幻助手的相册权限")
                            .setLeftButtonAction("我知道了", null)
                            .build(true);
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return;
        }

        // On Q and later no permission is requested and no toast is shown, so the callback alone
        // reports the result.
        RxUtils.<String>createObservable(() -> saveImageToMediaStore(context, bitmap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(realPath -> {
                    if (func != null) {
                        func.onResult(realPath);
                    }
                });
    }

    @SuppressLint("CheckResult")
    public static void saveToFilesDir(Context context, Bitmap bitmap, SaveCallback func) {
        // Saves into the app's private files directory without any permission request. Because
        // saveBitmapToFile always returns a path, func gets one even if the write failed.
        RxUtils.<String>createObservable(() -> saveBitmapToFile(bitmap, context.getFilesDir()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(filePath -> {
                    if (func != null) {
                        func.onResult(filePath);
                    }
                });
    }

    public static boolean saveVideoToAlbum(Context context, String videoFile, String videoFormat) {
        AppLog.logDebugScoped("MediaStoreUtils", "saveVideoToAlbum() videoFile = [" + videoFile + "]");
        // Below Q the file is copied into DCIM; from Q on a MediaStore video row is inserted.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ?
                saveVideoToLegacyAlbum(context, videoFile) :
                saveVideoToSystemAlbum(context, videoFile, videoFormat);
    }



    public static boolean saveVideoToLegacyAlbum(Context context, String videoFile) {
        File dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

        File videoFileToSave = new File(videoFile);
        // The copy goes to the root of public DCIM under the source's file name. An existing file
        // with that name is truncated and overwritten by FileOutputStream.
        File destFile = new File(dcimDir, videoFileToSave.getName());

        FileInputStream inputStream = null;
        BufferedOutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(videoFileToSave);
            outputStream = new BufferedOutputStream(new FileOutputStream(destFile));
            byte[] buffer = new byte[1024];
            int bytesRead = 0;
            while ((bytesRead = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, bytesRead);
            }
            // scanFile registers the copied file with the media store as video. Its callback only
            // logs the resulting path and URI.
            MediaScannerConnection.scanFile(context, new String[]{destFile.getAbsolutePath()},
                    new String[]{"video/*"},
                    (path, uri) -> AppLog.logDebugScoped("MediaStoreUtils", "scanFile: [" + path + " : " + String.valueOf(uri) + "]"));
            return true;
        } catch (Exception e) {
            AppLog.logErrorTrace("MediaStoreUtils", e);
        } finally {
            try {
                if (inputStream != null) inputStream.close();
                if (outputStream != null) outputStream.close();
            } catch (IOException e) {
                AppLog.logErrorTrace("MediaStoreUtils", e);
            }
        }
        return false;
    }

    public static boolean saveVideoToSystemAlbum(Context context, String videoFile, String videoFormat) {
        try {
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = MediaStoreUtils.buildVideoValues(new File(videoFile), System.currentTimeMillis(), videoFormat);
            Uri localUri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            // A null row URI means the insert was refused, which is reported as false.
            if (localUri == null) {
                return false;
            }
            AppLog.logDebugScoped("MediaStoreUtils", "saveVideoToSystemAlbum localUri = [" + localUri.getPath() + "]");
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                // With a target SDK below Q no bytes are copied, and the row carries only the
                // metadata from buildVideoValues, including the source's DATA path. Otherwise the
                // file is streamed into the row, and copyFileToStream closes that stream.
                if (context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.Q) {
                    // targetSdk < 29 时不复制文件
                } else {
                    try {
                        copyFileToStream(videoFile, context.getContentResolver().openOutputStream(localUri));
                    } catch (IOException e) {
                        AppLog.logErrorTrace("MediaStoreUtils", e);
                    }
                }
            }
            // true is returned once the scan broadcast is sent, without looking at
            // copyFileToStream's result.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri));
            return true;
        } catch (Exception e) {
            AppLog.logErrorTrace("MediaStoreUtils", e);
        }
        return false;
    }
}

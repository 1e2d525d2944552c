/*
 * Downloads a hybrid package zip into the app files directory under a checksum-based name. It then
 * unzips the zip into the target folder, parses the package's resource config and deletes the zip.
 * Results go to an optional FileDownloadCallback: onFailure for bad parameters, download errors or
 * unzip errors, and onFinish with the zip size on success. When mOnlyWifi is set and the network
 * type is not "WIFI", the method returns without downloading and never calls the callback.
 */
package com.kwai.yoda.hybrid;

import android.text.TextUtils;
import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.async.Async;
import com.kwai.yoda.cache.ResourceCache;
import com.kwai.yoda.logger.ResultType;
import com.kwai.yoda.util.NetUtil;
import com.kwai.yoda.util.YodaLogUtil;

import java.io.File;
import java.util.concurrent.ThreadPoolExecutor;

public class YodaHttpRequest {

    public static final String TAG = "YodaHttpRequest";

    /**
     * A holder class, so the three-thread pool is created only when UNZIP_EXCUTOR is first used.
     * It is passed to the download request as its executor.
     */
    public static final class ExcutorHolder {
        public static final ThreadPoolExecutor UNZIP_EXCUTOR = Async.newFixedThreadPoolExecutor(
                TAG,
                3);
    }


    public static void download(
            String hyId,
            String url,
            boolean mOnlyWifi,
            String checkSum,
            File upZipPath,
            FileDownloadCallback callback) {
        // Both values are required because the local file name is built from the checksum and the
        // URL.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(checkSum)) {
            if (callback != null) {
                callback.onFailure(ResultType.PARAMETER_ERROR, "params invalid");
            }
            return;
        }

            if (!mOnlyWifi || "WIFI".equals(NetUtil.getNetType(
                    Azeroth.get().getContext()))) {
                // The request is tagged with the checksum and saved under getFileNameFromUrl's
                // name in the files directory.
                AndroidNetworking.download(
                        url,
                        Azeroth.get().getContext().getFilesDir()
                                .getAbsolutePath(),
                        getFileNameFromUrl(url, checkSum))
                        .setTag(checkSum)
                        .setPriority(Priority.MEDIUM)
                        .setExecutor(ExcutorHolder.UNZIP_EXCUTOR)
                        .build()
                        .startDownload(new DownloadListener() {
                            @Override
                            public void onDownloadComplete() {
                                // Rebuilds the same path the download wrote to, so both name
                                // computations must stay identical.
                                String zipPath =
                                        Azeroth.get().getContext().getFilesDir()
                                                + File.separator
                                                + getFileNameFromUrl(url, checkSum);
                                try {
                                    ZipUtil.unZipFolder(
                                            zipPath,
                                            upZipPath.getAbsolutePath());
                                    // Runs only after a successful unzip, so the extracted files
                                    // for hyId are in place.
                                    ResourceCache.parseResourceConfig(hyId);
                                } catch (Exception e) {
                                    YodaLogUtil.w(TAG, Log.getStackTraceString(e));
                                    if (callback != null) {
                                        callback.onFailure(ResultType.UNZIP_ERROR, e.getMessage());
                                    }
                                    // On failure the zip is deleted and onFinish is never called;
                                    // files already extracted into upZipPath stay there.
                                    new File(zipPath).delete();
                                    return;
                                }
                                File file = new File(zipPath);
                                // onFinish gets the zip size in bytes and is called only if the
                                // zip still exists; the zip is deleted afterwards.
                                if (file.exists()) {
                                    if (callback != null) {
                                        callback.onFinish(file.length());
                                    }
                                    file.delete();
                                }
                            }

                            @Override
                            public void onError(ANError error) {
                                YodaLogUtil.e(TAG, "error message : " + error.getErrorDetail());
                                if (callback != null) {
                                    callback.onFailure(
                                            ResultType.FETCH_URL_ERROR,
                                            error.getMessage());
                                }
                            }
                        });
            }
    }

    /**
     * Example: URL ".../pkg/app.v2.zip" with checksum "abc" gives the last segment "app.v2.zip",
     * then its last extension ".zip", so the result is "abc.zip". A last segment with no '.' makes
     * substring(-1) throw.
     */
    public static String getFileNameFromUrl(String urlStr, String checkSum) {
        String name = urlStr.substring(urlStr.lastIndexOf('/') + 1);
        return checkSum + name.substring(name.lastIndexOf('.'));
    }


}

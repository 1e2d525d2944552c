/*
 * Uploads a local file in three network steps and reports the outcome through UploadCallback.
 * uploadFile first rejects a missing file, a missing login token or no network, then requests an
 * upload token. uploadToServer posts the file as a multipart form to the token's first endpoint.
 * After an HTTP success it asks the server to finish the upload with the same token, and that
 * reply supplies the host and URI handed to onComplete. Every failure path calls onError with its
 * own code, and the pre-checks and non-2xx responses also send a tracking event through
 * reportUploadResult; the callback may be null and each call to it is guarded.
 */
package com.kwai.sdk.combus.util;

import android.text.TextUtils;

import com.kwai.sdk.combus.ApiService;
import com.kwai.sdk.combus.bean.UpLoadFinishUrl;
import com.kwai.sdk.combus.bean.UploadToken;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.combus.analytics.EventTracker;
import com.kwai.sdk.combus.rx.RxSchedulers;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 文件上传工具类
 */
public class FileUploadUtil {
    /**
     * Receives the result of uploadFile. onError codes: 9001 for a missing file, 9002 for no login
     * token, 1000 for no network or a failed token or finish request, and 9003 for a bad token, a
     * bad finish reply or a transport failure; any other code is the HTTP status of a non-2xx
     * upload response.
     */
    public interface UploadCallback {
        void onComplete(String host, String uri);

        void onError(int code, String msg);
    }

    /**
     * Second stage, called only from uploadFile after the token has been checked. The form part is
     * named "file", its filename is what getFileNameSuffix returns, and its MIME type is derived
     * from the file path.
     */
    private static void uploadToServer(final File file, final UploadCallback callback, final UploadToken uploadToken) {
        RequestBody fileBody = RequestBody.create(MediaType.parse(IOUtils.getMimeType(file.getAbsolutePath())), file);
        // Only the first endpoint is used; the caller guarantees the list is non-empty. The setting
        // jalrotro.api.root, when set, names the server in place of the endpoint's host.
        String endpoint = uploadToken.getHttpEndpointList().get(0);
        String root = System.getProperty(com.kwai.sdk.combus.net.UrlConfig.ROOT_PROPERTY);
        final String url = root == null ? "https://" + endpoint : root.replaceAll("/+$", "") + endpoint.replaceFirst("^[^/]*", "");
        MultipartBody getBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", getFileNameSuffix(file), fileBody)
                .build();
        // Starts from KwaiHttp's default builder plus an "upload: 1" header; enqueue makes this
        // method return at once, and the result arrives later in the callback below.
        Request.Builder builder = KwaiHttp.getDefaultRequestBuild().url(url).header("upload", "1").post(getBody);
        Call call = KwaiHttp.ins().getOkHttpClient().newCall(builder.build());
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure with no HTTP response is reported to the callback as 9003,
                // but no tracking event is sent for it.
                Logger2.error("FileUploadUtil", " call : " + call);
                Logger2.error("FileUploadUtil", e.getLocalizedMessage(), e);

                if (callback != null) {
                    callback.onError(9003, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is never read; status code, message and isSuccessful come from the
                // status line, so they remain usable after close.
                response.close();
                if (response.isSuccessful()) {
                    Logger2.info("FileUploadUtil", "upload success : " + url);
                    // The finish request reuses the token from the first step. Only its reply, not
                    // the upload response, supplies the host and URI.
                    KwaiHttp.ins().getService(ApiService.class).finishUpload(uploadToken.getToken())
                            .compose(RxSchedulers.<UpLoadFinishUrl>applySchedulers())
                            .subscribe(new Consumer<UpLoadFinishUrl>() {
                                @Override
                                public void accept(UpLoadFinishUrl upLoadFinishUrl) throws Exception {
                                    // A null reply, a false success flag, or a null or empty uri
                                    // or host all count as failure and give 9003.
                                    if (upLoadFinishUrl == null
                                            ||!upLoadFinishUrl.isSuccess()
                                            || upLoadFinishUrl.getUri() == null
                                            || upLoadFinishUrl.getUri().length() <=0
                                            || upLoadFinishUrl.getHost() == null
                                            || upLoadFinishUrl.getHost().length() <=0) {
                                        if (callback != null) {
                                            callback.onError(9003, "get upload token file");
                                        }
                                        return;
                                    }
                                    if (callback != null) {
                                        callback.onComplete(upLoadFinishUrl.getHost(), upLoadFinishUrl.getUri());
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    Logger2.error("FileUploadUtil", " throw : " + throwable.getMessage());
                                    if (callback != null) {
                                        // Any error from the finish request is reported as 1000,
                                        // whatever the throwable was.
                                        callback.onError(1000, "user has not network");
                                    }
                                }
                            });
                } else {
                    if (callback != null) {
                        // Non-2xx statuses pass straight through: a 413 response reaches onError
                        // as 413 with the reason phrase, and the same pair is then tracked.
                        callback.onError(response.code(), response.message());
                    }
                    reportUploadResult(response.code(), response.message(), file);
                }
            }
        });
    }

    /**
     * Checks run in the order file, login token, network, and the first one that fails ends the
     * call with both a callback and a tracking event. Only after all three pass does the token
     * request start.
     */
    public static void uploadFile(final File file, final UploadCallback callback) {
        if (file == null || !file.exists()) {
            if (callback != null) {
                callback.onError(9001, " file not exists");
            }
            reportUploadResult(9001, " file not exists", file);
            return;
        }
        if (TextUtils.isEmpty(com.kwai.sdk.subbus.account.AccountManager.getInstance().getToken())) {
            if (callback != null) {
                callback.onError(9002, "user not login");
            }
            reportUploadResult(9002, "user not login", file);
            return;
        }
        if (!NetworkUtils2.isNetworkAvailable()) {
            if (callback != null) {
                callback.onError(1000, "user has not network");
            }
            // The tracking event records 101 here, while the callback receives 1000.
            reportUploadResult(101, "user has not network", file);
            return;
        }
        KwaiHttp.ins().getService(ApiService.class).getUploadToken().compose(RxSchedulers.<UploadToken>applySchedulers())
                .subscribe(new Consumer<UploadToken>() {
                    @Override
                    public void accept(UploadToken uploadToken) throws Exception {
                        // Continue only when result is 1 and there is at least one endpoint;
                        // uploadToServer reads the first endpoint without checking again.
                        if (uploadToken == null || uploadToken.getResult() != 1
                                || uploadToken.getHttpEndpointList() == null
                                || uploadToken.getHttpEndpointList().size() <= 0) {
                            if (callback != null) {
                                callback.onError(9003, "get upload token file");
                            }
                            return;
                        }
                        uploadToServer(file, callback, uploadToken);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (callback != null) {
                            // Any error from the token request is reported as 1000.
                            callback.onError(1000, "user has not network");
                        }
                    }
                });
    }

    /**
     * Sends one tracking event containing the result code, the message (an empty string when null
     * or empty) and the file size (0 when the file is null or no longer exists).
     */
    private static void reportUploadResult(int code, String msg, File file) {
        Map<String, String> extra = new HashMap<>();
        extra.put("result", String.valueOf(code));
        extra.put("error_msg", TextUtils.isEmpty(msg) ? "" : msg);
        long size = 0;
        if (file != null && file.exists()) {
            size = file.length();
        }
        extra.put("file_size", String.valueOf(size));
        EventTracker.trackEvent("allin_sdk_file_upload", extra);
    }

    private static String getFileNameSuffix(File imageFile) {
        if (imageFile == null) {
            return "";
        }

        // Returns the path from its last '/' onward, slash included: "/sdcard/a.png" gives
        // "/a.png".
        return imageFile.getAbsolutePath().substring(imageFile.getAbsolutePath().lastIndexOf("/"));
    }

}

/*
 * Prepares and sends social posts and the media attached to them. An image over 5 MB is
 * recompressed as JPEG, paired with an upload token from the helper API and sent by FileUploader.
 * A video gets a token alongside a file hash and is posted as a multipart form with OkHttp.
 * Results come back through UploadCallback or ActionHandler rather than as return values:
 * UploadMediaException messages pass through unchanged, and any other error becomes a fixed
 * failure text. The post methods then send the collected URLs, text, location, mentions and vote
 * data in one request.
 */
package jalrotro.module.social.dynamicmh.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import app.config.ApiHosts;
import app.util.AppState;
import app.media.model.UploadItem;
import app.net.api.HelperApi;
import app.util2.FileSizeUtil;
import app.chat.util.GameRoleHelper;
import app.logging.AppLog;
import app.net.interceptor.DebugLogInterceptor;
import app.net.retrofit.RetrofitManager;
import app.rx.RxUtils;
import app.rx.SchedulerTransformers;
import app.util2.DeviceUtil2;
import app.util2.GsonUtil2;
import app.util2.UriUtils;
import jalrotro.ui.events.ActionHandler;
import social.login.LoginHelper;
import app.message.model.MessagePostCallable;
import app.message.model.MessagePostFunction;
import app.upload.FileUploader;
import app.upload.UploadCallback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSource;

import org.json.JSONObject;

import jalrotro.component.common.bean.MessageBean;
import jalrotro.component.common.bean.WardrobeBean;
import jalrotro.component.common.bean.dynamic.PostMsgConfigBean;
import jalrotro.component.common.bean.dynamic.WardrobePackItem;
import jalrotro.component.common.http.result.XiaomeiApiResult;
import jalrotro.component.common.image.bean.Media;

public class MessagePostModel {
    /**
     * Needed by FileUploader.upload in both image upload paths.
     */
    public Context context;

    public MessagePostModel(Context context) {
        this.context = context;
    }

    /**
     * Removes script blocks, then style blocks, then every remaining tag, keeping only the text.
     * For example '<pre>{"url":"a"}</pre>' becomes '{"url":"a"}', which is how uploadVideo gets
     * JSON out of a marked-up reply. Null in gives null out.
     */
    public static String stripHtml(String content) {
        if (content == null) {
            return null;
        }
        // Starts empty, so if a pattern step throws, the caller gets the text from the last
        // finished step, or an empty string if none finished.
        String htmlStr = "";
        try {
            String regEx_script = "<[\\s]*?script[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?script[\\s]*?>";
            String regEx_style = "<[\\s]*?style[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?style[\\s]*?>";
            String regEx_html = "<[^>]+>";

            // Script and style bodies must go before the generic tag pattern runs, which would
            // strip only their tags and leave the code between them as text.
            Pattern p_script = Pattern.compile(regEx_script, Pattern.CASE_INSENSITIVE);
            Matcher m_script = p_script.matcher(content);
            htmlStr = m_script.replaceAll("");

            Pattern p_style = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE);
            Matcher m_style = p_style.matcher(htmlStr);
            htmlStr = m_style.replaceAll("");

            Pattern p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
            Matcher m_html = p_html.matcher(htmlStr);
            htmlStr = m_html.replaceAll("");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return htmlStr;
    }

    /**
     * Sends a plain post built from the prepared bean; both the bean's own vote data and the
     * separate voteData argument are forwarded.
     */
    public Observable<XiaomeiApiResult<MessageBean>> postMessage(@NonNull PostMsgConfigBean messagePreBean, String voteData) {
        return RetrofitManager.create2(LoginHelper.checkLogin(true), HelperApi.class).publishMessageWithVote(
                messagePreBean.xyqToken,
                messagePreBean.eqid,
                messagePreBean.images,
                messagePreBean.video,
                messagePreBean.category,
                messagePreBean.voiceUrl,
                messagePreBean.content,
                messagePreBean.x,
                messagePreBean.y,
                messagePreBean.locationName,
                messagePreBean.atUids,
                messagePreBean.getVoteData(),
                voteData);
    }

    /**
     * Same post as postMessage plus outfit data: the equips string becomes a JSON item list, sent
     * with the wardrobe's shape and rider id. wardrobeBean must be non-null here because its
     * fields are read directly, even though equipsToJson accepts null.
     */
    public Observable<XiaomeiApiResult<MessageBean>> postMessageWithWardrobe(@NonNull PostMsgConfigBean messagePreBean, String voteData) {
        String equips = equipsToJson(messagePreBean.wardrobeBean);
        // The server gets 2 for a role whose sex is FEMALE and 1 for anything else, including an
        // unset value.
        int sex = "FEMALE".equals(GameRoleHelper.getGameRole().sex) ? 2 : 1;
        return RetrofitManager.create2(LoginHelper.checkLogin(true), HelperApi.class).addMessage(
                messagePreBean.xyqToken,
                messagePreBean.eqid,
                messagePreBean.images,
                messagePreBean.video,
                messagePreBean.category,
                messagePreBean.voiceUrl,
                messagePreBean.content,
                messagePreBean.x,
                messagePreBean.y,
                messagePreBean.locationName,
                messagePreBean.atUids,
                equips,
                messagePreBean.wardrobeBean.shape,
                messagePreBean.wardrobeBean.rider_id,
                sex, voteData);
    }

    /**
     * Uploads a list of media and reports one JSON string array of URLs in list order. Remote
     * items keep their URI string at their index. Each local item is compressed, given a token and
     * uploaded, and its URL is written back at its own index. A null or empty list fails at once.
     */
    @SuppressLint("CheckResult")
    public void uploadMediaList(List<Media> mediaList, UploadCallback callback) {
        if (mediaList == null || mediaList.isEmpty()) {
            callback.onFailure(-1, "暂无图片");
            return;
        }
        // Sized to the whole list and indexed by media position, so uploads that finish in any
        // order still land in list order.
        String[] images = new String[mediaList.size()];
        List<Observable<UploadItem>> tasks = new ArrayList<>();

        for (int i = 0; i < mediaList.size(); i++) {
            Media media = mediaList.get(i);
            if (!media.isRemote) {
                try {
                    String path = UriUtils.getFilePath(AppState.getApplication(), media.getUri());
                    // Position i travels with the upload item so uploadImageOne knows which slot
                    // to fill.
                    tasks.add(prepareImageForUpload(path, i));
                } catch (Exception e) {
                    // Reports a failure for this item but keeps looping, so the remaining items
                    // are still queued.
                    callback.onFailure(-1, "图片上传失败");
                }
            } else {
                images[i] = media.getUri().toString();
            }
        }
        // Counts outstanding local uploads. For three media with the middle one remote it starts
        // at 2, and the callback succeeds when the second local upload brings it to 0.
        AtomicInteger counter = new AtomicInteger(tasks.size());
        if (tasks.size() > 0) {
            // merge runs the per-image chains concurrently; the first error from compression or a
            // token request ends the stream and goes to the error handler.
            Observable.merge(tasks)
                    .compose(SchedulerTransformers.getIoTransformer())
                    .subscribe(uploadItem -> uploadImageOne(images, counter, callback, uploadItem), throwable -> {
                        // Token failures arrive as UploadMediaException and keep their message;
                        // anything else, such as an IO error while compressing, gets the generic
                        // text.
                        if (throwable instanceof UploadMediaException) {
                            callback.onFailure(-1, throwable.getMessage());
                        } else {
                            callback.onFailure(-1, "图片上传失败");
                        }
                    });
        } else {
            // Every item was remote, so the array is already complete and nothing is uploaded.
            callback.onSuccess(200, GsonUtil2.toJsonType(images, new TypeToken<String[]>() {
            }));
        }

    }

    /**
     * Uploads one image: compress if needed, pair the resulting file with a fresh image token,
     * then hand both to FileUploader, which reports straight to callback.
     */
    @SuppressLint("CheckResult")
    public void uploadImage(String path, UploadCallback callback) {
        prepareImage(path)
                .compose(SchedulerTransformers.getIoTransformer())
                .subscribe(tokenUploadPair -> uploadImageFile(callback, tokenUploadPair),
                        (throwable) -> {
                            if (throwable instanceof UploadMediaException) {
                                callback.onFailure(-1, throwable.getMessage());
                            } else {
                                callback.onFailure(-1, "图片上传失败");
                            }
                        });
    }

    /**
     * 视频上传
     */
    public void uploadVideo(String token, String path, ActionHandler handler) {
        // The form carries the file under fpfile as video/mp4, and the token as an Authorization
        // form field rather than a header. Results reach handler as handle(200, url, cover) or
        // onFailure, on OkHttp's callback thread.
        MultipartBody.Builder body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        File file = new File(path);
        RequestBody fileBody = RequestBody.create(MediaType.parse("video/mp4"), file);
        body.addFormDataPart("fpfile", file.getName(), fileBody);
        body.addFormDataPart("Authorization", token);

        // The host follows the test-environment flag unless uploadUrl redirects it.
        Request request = new Request.Builder()
                .url(uploadUrl(ApiHosts.isTestEnv ? "https://upload-dev.example/xyq/file/new/"
                        : "https://upload.example/xyq/file/new/"))
                .post(body.build())
                .build();
        try {
            // A fresh client per upload, with only the debug log interceptor, separate from the
            // Retrofit clients used for the token.
            OkHttpClient uploadVideoClient = new OkHttpClient.Builder().addInterceptor(new DebugLogInterceptor()).build();
            Call call = uploadVideoClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    handler.onFailure(-1, "上传失败，重新尝试");
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    if (response.isSuccessful()) {
                        BufferedSource bs = response.body().source();
                        // The buffer holds only what has been read: the whole body is read into it first.
                        bs.request(Long.MAX_VALUE);
                        // Reading from a clone leaves the original buffer untouched.
                        String json = bs.buffer().clone().readString(Charset.forName("UTF-8"));
                        // Tags are stripped first so only the text between them reaches
                        // JSONObject; a body that still isn't JSON falls to the catch below.
                        json = stripHtml(json);
                        try {
                            JSONObject obj = new JSONObject(json);
                            // optString yields an empty string for a missing key, so a reply
                            // without url still reports code 200 with an empty URL.
                            String url = obj.optString("url");
                            String cover = obj.optString("videoCover");
                            handler.handle(200, url, cover);
                        } catch (Exception e) {
                            handler.onFailure(-1, "上传失败，重新尝试");
                        }
                    } else {
                        handler.onFailure(-1, "上传失败，重新尝试");
                    }
                }
            });
        } catch (Exception e) {
            // Only synchronous failures while building the client or enqueueing land here; network
            // errors arrive in onFailure above.
            throw new UploadMediaException("上传失败，重新尝试");
        }
    }

    /**
     * Fetches the file hash and a video upload token in parallel and uploads once both are ready.
     * The hash is only checked for being non-empty.
     */
    @SuppressLint("CheckResult")
    public void prepareVideoUpload(String path, ActionHandler handler) {
        Observable
                .zip(computeFileHash(path), fetchUploadToken(false), (fileHash, token) -> {
                    fileHash = LoginHelper.formatHash(fileHash);
                    if (!TextUtils.isEmpty(token)
                            && !TextUtils.isEmpty(fileHash)) {
                        return new Pair<>(fileHash, token);
                    }
                    // RxJava 2 rejects a null from the zipper as a NullPointerException, so an
                    // empty hash or token ends in the generic failure message.
                    return null;
                })
                .compose(SchedulerTransformers.getIoTransformer())
                .subscribe(tokenUploadPair -> uploadVideoWithToken(path, handler, tokenUploadPair),
                        throwable -> {
                            if (throwable instanceof UploadMediaException) {
                                handler.onFailure(-1, throwable.getMessage());
                            } else {
                                handler.onFailure(-1, "上传失败，重新尝试");
                            }
                        });
    }

    /**
     * Produces an UploadItem whose name is the file to upload. That is the original path when the
     * file is at most 5 MB (5,242,880 bytes), otherwise a recompressed JPEG copy. The work runs
     * when the Observable is subscribed.
     */
    public Observable<UploadItem> compressImage(String path, int position) {
        return RxUtils.fromCallable(() -> {
            UploadItem uploadItem = new UploadItem(path);
            uploadItem.position = position;
            uploadItem.name = path;
            String filePath = path;
            File oldFile = new File(filePath);
            long fileSize = FileSizeUtil.getFileSize(oldFile);
            // Logged in megabytes; for example 7,340,032 bytes prints 7.0M.
            AppLog.logDebugScoped("MessagePostModel", "image size：" + 1.0 * fileSize / (1024 * 1024) + "M");
            if (fileSize <= 5 * 1024 * 1024) {
                return uploadItem;
            } else {
                // The copy goes in the same directory as the original, with the current millis and
                // _small_ in front of the original name.
                File expressFile = new File(oldFile.getPath().replace(oldFile.getName(), ""), System.currentTimeMillis() + "_small_" + oldFile.getName());
                if (!expressFile.exists()) {
                    expressFile.createNewFile();
                }
                AppLog.logDebugScoped("MessagePostModel", "image path：" + expressFile.getAbsolutePath());
                FileInputStream fis = new FileInputStream(filePath);
                Bitmap bitmap = BitmapFactory.decodeStream(fis);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Quality steps down by 10 from 100 and stops at 10, so there are at most ten
                // compress passes. The size check divides whole megabytes as integers, so a 5.9 MB
                // output gives 5 and ends the loop.
                int options = 100;
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                // 逐步降低质量，直到不超过 5M 或质量降到 10
                while (baos.toByteArray().length / 1024 / 1024 > 5 && options > 10) {
                    baos.reset();
                    options -= 10;
                    bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                }
                // The bitmap is freed once its bytes are in baos; only the byte array is written
                // out.
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                FileOutputStream fos = new FileOutputStream(expressFile);
                BufferedOutputStream bos = new BufferedOutputStream(fos);
                bos.write(baos.toByteArray());
                // From here the upload uses the compressed copy instead of the original path.
                uploadItem.name = expressFile.getPath();
                baos.close();
                fos.close();
                bos.close();
                fis.close();
                AppLog.logDebugScoped("MessagePostModel", "express file size：" + 1.0 * FileSizeUtil.getFileSize(expressFile) / (1024 * 1024) + "M");
            }
            return uploadItem;
        });
    }

    /**
     * Subscribers pass this message to callbacks unchanged; any other exception type is shown as a
     * fixed failure text instead.
     */
    public static class UploadMediaException extends RuntimeException {
        public static final String UPLOAD_FAIL = "上传失败，重新尝试";
        public static final String VIDEO_SIZE_MORE_THAN_50M = "上传视频大小已超过50M";

        public UploadMediaException(String message) {
            super(message);
        }
    }

    /**
     * Emits (file path, token) for a single image; position -1 because it fills no list slot.
     */
    public final Observable<Pair<String, String>> prepareImage(String path) {
        return compressImage(path, -1).flatMap(uploadItem -> toUploadPair(uploadItem));
    }

    /**
     * Fails with UPLOAD_FAIL when either the token or the file name is empty, so uploadImageFile
     * gets a filled pair.
     */
    private Observable toUploadPair(UploadItem uploadItem) {
        return fetchUploadToken(true).map(token -> {
            if (TextUtils.isEmpty(token) || TextUtils.isEmpty(uploadItem.name)) {
                throw new UploadMediaException(UploadMediaException.UPLOAD_FAIL);
            }
            return new Pair<>(uploadItem.name, token);
        });
    }

    /**
     * Stores the token in the item's url field, which uploadImageOne later passes to FileUploader
     * as the token; an empty token or name throws UPLOAD_FAIL.
     */
    public static UploadItem applyUploadToken(UploadItem uploadItem, String token) {
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(uploadItem.name)) {
            throw new UploadMediaException(UploadMediaException.UPLOAD_FAIL);
        }
        uploadItem.url = token;
        return uploadItem;
    }

    /**
     * Like prepareImage, but keeps the list position on the item so uploadMediaList can place the
     * result.
     */
    public final Observable<UploadItem> prepareImageForUpload(String path, int position) {
        return compressImage(path, position).flatMap(this::uploadImageItem);
    }

    /**
     * Fetches an image token and passes it, with the item, to MessagePostFunction to produce the
     * item uploadImageOne consumes.
     */
    private Observable uploadImageItem(UploadItem uploadItem) {
        return fetchUploadToken(true).map(new MessagePostFunction(uploadItem));
    }

    /**
     * Runs once per finished item from the merged stream. Each successful upload decrements the
     * shared counter, and only the call that reaches 0 sends the joined array; each failure
     * reports to callback on its own.
     */
    private void uploadImageOne(String[] images, AtomicInteger counter, UploadCallback callback, UploadItem uploadItem) {
        try {
            if (uploadItem != null) {
                // The token itself is masked in the log.
                AppLog.logDebugScoped("MessagePostModel", "token: " + (TextUtils.isEmpty(uploadItem.url) ? "empty" : "***"));
                File file = new File(uploadItem.name);
                FileUploader uploader = new FileUploader("xyq", ApiHosts.isTestEnv);
                uploader.upload(context, uploadItem.url, file, new UploadCallback() {
                    @Override
                    public void onSuccess(int code, String url) {
                        // Writing by position keeps list order no matter which upload finishes
                        // first.
                        images[uploadItem.position] = url;
                        AppLog.logDebugScoped("MessagePostModel", "innerSuccess: " + url);
                        if (counter.decrementAndGet() == 0) {
                            callback.onSuccess(200, GsonUtil2.toJsonType(images, new TypeToken<String[]>() {
                            }));
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        AppLog.logDebugScoped("MessagePostModel", "onFailure,code: " + code);
                        AppLog.logDebugScoped("MessagePostModel", "onFailure,errMsg: " + message);
                        callback.onFailure(-1, "图片上传失败");
                    }

                    @Override
                    public void onProgress(long progress, long total) {

                    }
                });
            } else {
                callback.onFailure(-1, "图片上传失败");
            }
        } catch (Exception e) {
            callback.onFailure(-1, "图片上传失败");
        }
    }

    /**
     * pair.first is the file path and pair.second the token; FileUploader reports to the caller's
     * callback directly, including progress.
     */
    private void uploadImageFile(UploadCallback callback, Pair<String, String> pair) {
        try {
            if (pair != null) {
                File file = new File(pair.first);
                FileUploader uploader = new FileUploader("xyq", ApiHosts.isTestEnv);
                uploader.upload(context, pair.second, file, callback);
            } else {
                callback.onFailure(-1, "图片上传失败");
            }
        } catch (Exception e) {
            callback.onFailure(-1, "图片上传失败");
        }
    }

    /**
     * Only pair.second, the token, is used; pair.first, the hash, is not sent.
     */
    private void uploadVideoWithToken(String path, ActionHandler handler, Pair<String, String> pair) {
        uploadVideo(pair.second, path, handler);
    }

    /**
     * Returns the path unchanged when the file is at most 50 MB (52,428,800 bytes), so it can sit
     * in a stream. Larger files throw UploadMediaException with the size message, which error
     * handlers pass on unchanged.
     */
    public static String checkVideoSize(String videoPath) throws IOException {
        File file = new File(videoPath);
        long fileSize = FileSizeUtil.getFileSize(file);
        AppLog.logDebugScoped("MessagePostModel", "video size = " + 1.0 * fileSize / (1024 * 1024) + "M");
        if (fileSize > (50 * 1024 * 1024)) {
            throw new MessagePostModel.UploadMediaException(MessagePostModel.UploadMediaException.VIDEO_SIZE_MORE_THAN_50M);
        }
        return videoPath;
    }

    public Observable<String> computeFileHash(String path) {
        // MessagePostCallable runs when the Observable is subscribed; prepareVideoUpload formats
        // its result with LoginHelper.formatHash before use.
        return RxUtils.fromCallable(new MessagePostCallable(path));
    }

    /**
     * Turns an equips string such as "3|7" into a JSON list of two items, both kind 1, with
     * itemtype 3 and 7. A null bean, an empty string or "0" gives an empty list. A non-numeric
     * entry stops parsing but keeps what came before: "3|x|7" yields only item 3.
     */
    public final String equipsToJson(WardrobeBean wardrobeBean) {
        List<WardrobePackItem> items = new ArrayList<>();
        try {
            if (wardrobeBean != null) {
                String equips = wardrobeBean.equips;
                if (!TextUtils.isEmpty(equips) && !"0".equals(equips)) {
                    // The pipe is escaped because split takes a regex, where a bare | would split
                    // between every character.
                    String[] eqid = equips.split("\\|");
                    for (String e : eqid) {
                        WardrobePackItem wardrobePackItem = new WardrobePackItem();
                        wardrobePackItem.kind = 1;
                        wardrobePackItem.itemtype = Integer.parseInt(e);
                        items.add(wardrobePackItem);
                    }
                }
            }
        } catch (NumberFormatException ignore) {
        }

        return new Gson().toJson(items);
    }

    /**
     * The upload URL: the fixed one, or under the server the setting jalrotro.api.root names.
     */
    private static String uploadUrl(String fixed) {
        // The property is checked on every call, so setting it at run time takes effect on the
        // next upload.
        return System.getProperty(ApiHosts.ROOT_PROPERTY) != null ? ApiHosts.getBaseUrl() + "xyq/file/new/" : fixed;
    }

    /**
     * isPhoto picks the image or the video token endpoint, and both send the same upload URL that
     * uploadVideo posts to. A token comes through only for a successful result with a non-empty
     * item; otherwise UploadMediaException with UPLOAD_FAIL is thrown, and subscribers show its
     * message as is.
     */
    public Observable<String> fetchUploadToken(boolean isPhoto) {
        return (isPhoto
                ? RetrofitManager.create2(LoginHelper.checkLogin(true), HelperApi.class)
                .getImageUploadToken(GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken(), DeviceUtil2
                        .getUdid(AppState.getApplication()), uploadUrl(!ApiHosts.isTestEnv
                        ? "https://upload.example/xyq/file/new/" : "https://upload-dev.example/xyq/file/new/"))
                : RetrofitManager.create2(LoginHelper.checkLogin(true), HelperApi.class)
                .getVideoUploadToken(GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken(), DeviceUtil2
                        .getUdid(AppState.getApplication()), uploadUrl(!ApiHosts.isTestEnv
                        ? "https://upload.example/xyq/file/new/" : "https://upload-dev.example/xyq/file/new/")))
                .map(stringXiaomeiApiResult -> {
                    if (stringXiaomeiApiResult.isSuccess()) {
                        String fileUploadToken = stringXiaomeiApiResult.item;
                        if (!TextUtils.isEmpty(fileUploadToken)) {
                            return fileUploadToken;
                        }
                    }
                    throw new UploadMediaException(UploadMediaException.UPLOAD_FAIL);
                });
    }
}

/*
 * Moves voice clips between local storage and the chat file service, using a Retrofit ChatApi
 * built on the chat host with a scalars converter so upload answers arrive as raw strings. Both
 * directions store files by the server's voice key through getLocalPath, so a clip has the same
 * path whether it was recorded here or received. download uses an existing non-empty file
 * directly; otherwise it streams the response into a temporary file and renames it into place.
 * upload is lazy: when subscribed it hashes and posts the file, then takes the returned key and
 * moves the recording under it.
 */
package app.chat.util2;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.chat.util.GameRoleHelper;
import app.chat.util.PathUtils;
import app.config.ApiHosts;
import app.logging.AppLog;
import app.net.api.ChatApi;
import app.net.retrofit.RetrofitConfig;
import app.net.retrofit.RetrofitManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.converter.scalars.ScalarsConverterFactory;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.bean.RecordBean;
import jalrotro.module.social.chat.bean.ChatMessageBean;

/**
 * Uploads recorded voice files to the chat file service and downloads received ones into the
 * record directory, named by their voice key.
 */
public class VoiceFileHelper {

    public interface DownloadCallback {
        void onSuccess(RecordBean recordBean);

        void onFailure(String error);
    }

    /**
     * A new config and service are built on every call. The "/" is added because getChatApiHost
     * returns the root without its trailing slash.
     */
    public static ChatApi getFileApi() {
        RetrofitConfig config = new RetrofitConfig.Builder()
                .setBaseUrl(ApiHosts.getChatApiHost() + "/")
                .setConverterFactory(ScalarsConverterFactory.create())
                .build();
        return RetrofitManager.create2(config, ChatApi.class);
    }

    /**
     * Both download and upload resolve files through here, so the two agree on where a key's audio
     * is kept.
     */
    public static String getLocalPath(String voiceId) {
        return PathUtils.getRecordDir() + "/" + voiceId + ".amr";
    }

    /**
     * The server the voice was uploaded from: the sender's server.
     */
    public static String getServer(ChatMessageBean message) {
        // A null message gives an empty server string rather than null.
        return message == null ? "" : message.server;
    }

    /**
     * The user number file requests carry: the given role, or the current role when none is given.
     */
    public static String getServerByRole(String roleId) {
        return TextUtils.isEmpty(roleId) ? GameRoleHelper.getCurrentRoleOrEmpty().roleId : roleId;
    }

    /**
     * A file already downloaded is not fetched again. The callback runs on the main thread.
     */
    @SuppressLint("CheckResult")
    public static void download(String voiceId, String eKey, String server, String userNum, DownloadCallback callback) {
        // Checked before any file or network work. The callback must be non-null, because the
        // failure path calls it directly.
        if (TextUtils.isEmpty(voiceId)) {
            callback.onFailure("no voice key");
            return;
        }
        File target = new File(getLocalPath(voiceId));
        // A zero-length file counts as missing, so an empty leftover is fetched again. The request
        // itself starts only when the chain is subscribed below.
        Observable<File> source = target.exists() && target.length() > 0
                ? Observable.just(target)
                : getFileApi().downloadFile(voiceId, server, userNum).map(body -> save(body, target));
        // The request and the disk write run on the io scheduler, and both callbacks are delivered
        // on the main thread.
        source.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> {
                    // The result carries the voiceId and eKey the caller passed in, not values
                    // read from the response.
                    RecordBean recordBean = new RecordBean(file.getAbsolutePath(), 0);
                    recordBean.voiceId = voiceId;
                    recordBean.eKey = eKey;
                    callback.onSuccess(recordBean);
                }, throwable -> {
                    // Every error, including the rename failure thrown by save, is logged and then
                    // reported with the throwable's message, which may be null.
                    AppLog.logErrorTrace("VoiceFileHelper", throwable);
                    callback.onFailure(throwable.getMessage());
                });
    }

    private static File save(ResponseBody body, File target) throws Exception {
        // The download is written to a sibling .tmp file first, so the target path appears only
        // after the copy has finished and download's exists-and-non-empty check does not pick up a
        // partial clip.
        File tmp = new File(target.getPath() + ".tmp");
        // try-with-resources closes the response stream and the file before the rename is tried.
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tmp)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        // When the rename fails, the .tmp file stays behind and the error reaches download's
        // failure callback.
        if (!tmp.renameTo(target)) {
            throw new IllegalStateException("cannot save " + target);
        }
        return target;
    }

    /**
     * Uploads the recorded file for the given receiver and fills voiceId and eKey from the answer
     * ({"key":..., "ekey":...}).
     */
    public static Observable<RecordBean> upload(RecordBean recordBean, String toUsers) {
        // defer postpones opening and hashing the file until subscription, so that work runs on
        // whatever scheduler the caller subscribes on, not inside upload itself.
        return Observable.defer(() -> {
            File file = new File(recordBean.path);
            GameRoleBean role = GameRoleHelper.getCurrentRoleOrEmpty();
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
            // Sends the file's MD5, the current role's server and role id, and the receivers
            // string; the null argument is passed through as given.
            return getFileApi().uploadFile(part, null, md5(file), role.server, toUsers, role.roleId);
        }).map(response -> {
            // The raw scalar answer is parsed as JSON. Malformed JSON throws, and the exception
            // reaches the subscriber as an error.
            JSONObject object = new JSONObject(response);
            String key = object.optString("key");
            // optString gives "" for a missing field, so an answer without "key" is treated as a
            // failed upload. A missing "ekey" just leaves eKey empty.
            if (TextUtils.isEmpty(key)) {
                throw new IllegalStateException("upload failed: " + response);
            }
            recordBean.voiceId = key;
            recordBean.eKey = object.optString("ekey");
            // The downloaded copy of an own message is the file just recorded.
            File local = new File(getLocalPath(key));
            // If a file already exists under the key, the recording stays at its original path and
            // recordBean.path keeps that value.
            if (!local.exists()) {
                // Moving the recording under its key lets a later download of this message find it
                // locally and skip the network.
                new File(recordBean.path).renameTo(local);
                recordBean.path = local.getAbsolutePath();
            }
            return recordBean;
        });
    }

    private static String md5(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
        }
        // BigInteger with signum 1 reads the digest as a positive number, and %032x pads it with
        // leading zeros, so the result is always 32 hex characters.
        return String.format("%032x", new BigInteger(1, digest.digest()));
    }
}

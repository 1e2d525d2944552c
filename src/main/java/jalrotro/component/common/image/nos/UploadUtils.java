/*
 * Static helpers for uploading a local file to remote storage with a fetched token.
 * requestTokenAndUpload reads the token url from KvStore, fetches an ImageResponse through
 * Retrofit with Gson on an IO scheduler, and hands it with the original arguments to
 * uploadWithToken. A failed fetch or a null path or response calls the FailureCallback when one is
 * given. Images are compressed first and the compressed copy becomes the upload file, while other
 * types use the given path.
 */
package jalrotro.component.common.image.nos;

import android.annotation.SuppressLint;
import android.content.Context;

import com.netease.cloud.nos.android.core.WanNOSObject;

import app.util.AppState;
import image.picker.view.ImageCompressor;
import app.media.model.PicInfo;
import image.picker.network.ImageResponse;
import image.picker.network.RemoteImageService;
import app.net.retrofit.RetrofitConfig;
import app.net.retrofit.RetrofitManager;
import app.rx.SchedulerTransformers;
import app.storage.KvStore;

import java.io.File;

import retrofit2.converter.gson.GsonConverterFactory;

public class UploadUtils {

    /**
     * Only Image is compressed before upload.
     */
    public enum FileType {
        Image,
        Record,
        Other,
    }

    /**
     * 上传失败时的回调
     */
    public interface FailureCallback {
        void onFailure();
    }

    /**
     * A new client is built for each request, configured only with a Gson converter.
     */
    public static RetrofitConfig buildApiClient() {
        return new RetrofitConfig.Builder()
                .setConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static void uploadWithToken(String path, ImageResponse resp, FileType type, FailureCallback callback) {
        // A null path or null token response reports failure and returns before any file work.
        if (path == null || resp == null) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        String source;
        File uploadFile;
        // For images the compressed file's path from PicInfo replaces the original path.
        if (type == FileType.Image) {
            Context context = AppState.getApplication();
            PicInfo info = ImageCompressor.compress(context, path);
            source = info.path;
            uploadFile = new File(source);
        } else {
            uploadFile = new File(path);
        }

        WanNOSObject object = new WanNOSObject();
        // 此处总是抛出 NullPointerException
        throw null;
    }

    @SuppressLint("CheckResult")
    public static void requestTokenAndUpload(String path, FileType type, FailureCallback callback) {
        // Defaults to an empty string when no token url is stored, and is passed to fetch as it
        // is.
        String tokenUrlPath = KvStore.getString("NOSTokenUrl", "");
        RetrofitConfig client = buildApiClient();
        RemoteImageService service = RetrofitManager.create2(client, RemoteImageService.class);
        // The subscription result is not kept, hence the lint suppression; success goes to
        // uploadWithToken and any error to the callback.
        service.fetch(tokenUrlPath).compose(SchedulerTransformers.getIoTransformer()).subscribe(
                resp -> uploadWithToken(path, resp, type, callback),
                throwable -> {
                    if (callback != null) {
                        callback.onFailure();
                    }
                });
    }

    /**
     * Shorthand for an image upload.
     */
    public static void uploadImage(String filePath, FailureCallback cb) {
        requestTokenAndUpload(filePath, FileType.Image, cb);
    }
}

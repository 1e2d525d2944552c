/*
 * Exposes one process-wide KwaiShare object that wraps the Kwai open API client, plus static
 * helpers that open a tagged post page, copy a video into the camera album, and share videos. init
 * must run before either share overload, because both read the api field it sets. The
 * ShareListener stored by init does two jobs: it receives each response's session id, error code
 * and message from the API event callback, and it may supply a last-frame video that share appends
 * to the file list. ShareMediaToKwaiUtil builds the actual intents and requests.
 */
package com.kwai.opensdk.kwaishare;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.kwai.opensdk.kwaishare.record.Utils;
import com.kwai.opensdk.sdk.model.base.BaseResp;
import com.kwai.opensdk.sdk.openapi.IKwaiAPIEventListener;
import com.kwai.opensdk.sdk.openapi.IKwaiOpenAPI;
import com.kwai.opensdk.sdk.openapi.KwaiOpenAPIFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class KwaiShare {

    /**
     * Created eagerly at class load, so getInstance never returns null. Its api and shareListener
     * stay null until init runs.
     */
    private static KwaiShare sInstance = new KwaiShare();
    private IKwaiOpenAPI api;
    private ShareListener shareListener;

    private KwaiShare() {

    }

    public static KwaiShare getInstance() {
        return sInstance;
    }

    /**
     * 打开快手机器的通过tag分类的视频
     *
     * @param activity activity
     * @param tag      tag
     */
    public static void postVideo(Activity activity,
                                 final String tag,
                                 final PostVideoListener listener) {
        // Success only means an activity was started for the tag URI. The listener is told
        // synchronously, before this method returns.
        boolean success = ShareMediaToKwaiUtil.openKwaiPost(activity, tag);
        if (listener != null) {
            listener.onResult(success);
        }
    }

    /**
     * 将文件保存到相册
     *
     * @param context
     * @param file    视频文件
     * @return 是否成功
     */
    public static boolean saveVideoToAlbum(Context context, File file) {
        // The source file is copied, not moved, so it stays where it is.
        if (context == null || file == null || !file.exists()) {
            return false;
        }
        // Without storage write permission nothing is copied and false is returned. Below API 23,
        // checkPermission always reports true.
        if (!Utils.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return false;
        }
        // The target is DCIM/Camera under the external storage root. If mkdirs fails, that shows
        // up later as a false return from createNewFile or the copy.
        File targetDir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + File.separator + "Camera");
        if (!targetDir.exists() || !targetDir.isDirectory()) {
            targetDir.mkdirs();
        }
        String filePath = file.getAbsolutePath();
        // Prefixes the millisecond clock to the source name after its last slash. For example,
        // /sdcard/a.mp4 with a clock of 12345 becomes 12345a.mp4, so repeated saves of one file
        // get distinct names.
        String targetFileName = System.currentTimeMillis() + filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
        File targetFile = new File(targetDir, targetFileName);
        if (!targetFile.exists()) {
            try {
                targetFile.createNewFile();
            } catch (IOException e) {
                return false;
            }
        }
        boolean flag = Utils.copyFile(filePath, targetFile.getAbsolutePath());
        if (!flag) {
            return flag;
        }
        // Only reached after a successful copy; the scan lets the new file show up in the gallery.
        Utils.notifyscanMediaFile(context, targetFile);
        return flag;
    }

    /**
     * Wraps the single path in a list and uses the API's own session id. init must have run first,
     * since this reads the stored api.
     */
    public static boolean share(Activity activity, String videoPath, String tag, ShareAction shareAction) {
        if (activity == null || shareAction == null || TextUtils.isEmpty(videoPath)
                || !checkShare(shareAction)) {
            return false;
        }
        List<String> videoPaths = new ArrayList<>();
        videoPaths.add(videoPath);
        return share(activity, KwaiShare.getInstance().api.getOpenAPISessionId(), videoPaths, tag, shareAction);
    }

    public ShareListener getShareListener() {
        return shareListener;
    }

    /**
     * Paths become Files without an existence check. Only the optional last-frame video is checked
     * for existence, and it is appended after the caller's videos, so the asset order is caller
     * paths, then last frame.
     */
    public static boolean share(Activity activity, String sessionId, List<String> videoPaths, String tag, ShareAction shareAction) {
        if (activity == null || shareAction == null || videoPaths == null
                || videoPaths.isEmpty() || !checkShare(shareAction)) {
            return false;
        }

        List<File> files = new ArrayList<>();
        for (String path : videoPaths) {
            files.add(new File(path));
        }

        String lastFramePath = null;
        if (KwaiShare.getInstance().getShareListener() != null) {
            lastFramePath = KwaiShare.getInstance().getShareListener().getLastFrameVideo();
            if (!TextUtils.isEmpty(lastFramePath)) {
                File file = new File(lastFramePath);
                if (file.exists()) {
                    files.add(file);
                }
            }
        }
        return ShareMediaToKwaiUtil.shareVideoToKwai(activity, KwaiShare.getInstance().api, sessionId, files, tag);
    }

    /**
     * Must run before share. Each call replaces api and the listener and registers a fresh event
     * listener on the new api.
     */
    public void init(Application application, String appId, ShareListener listener) {
        api = KwaiOpenAPIFactory.createKwaiOpenAPI(application, appId);
        api.setShowDefaultLoading(true);
        shareListener = listener;
        api.addKwaiAPIEventListerer(new IKwaiAPIEventListener() {
            @Override
            public void onRespResult(BaseResp resp) {
                // Reads the field when the callback fires, so the listener current at that time
                // gets the result.
                if (shareListener != null) {
                    shareListener.onResult(resp.sessionId, resp.errorCode, resp.errorMsg);
                }
            }
        });
    }

    public static boolean checkShare(ShareAction action) {
        return true;
    }

}

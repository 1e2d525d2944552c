/*
 * Builds the platform calls behind KwaiShare. openKwaiPost fires a VIEW intent for a tag URI, and
 * shareVideoToKwai packs local file paths into a multi-media clip request sent through the open
 * API. When the target app cannot be reached, both methods show a long toast whose text comes from
 * the share_app_not_install string resource, with its id resolved at runtime by Utils.getString.
 */
package com.kwai.opensdk.kwaishare;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.kwai.opensdk.kwaishare.record.Utils;
import com.kwai.opensdk.sdk.model.postshare.MultiMediaClip;
import com.kwai.opensdk.sdk.model.postshare.PostShareMediaInfo;
import com.kwai.opensdk.sdk.openapi.IKwaiOpenAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareMediaToKwaiUtil {

    /**
     * 打开快手分tag的视频页
     */
    private static final String SCHEMA_POST = "kwai://post?tag=%s";


    /**
     * 打开快手分tag视频页面
     *
     * @param activity
     * @param tag
     * @return
     */
    public static boolean openKwaiPost(Activity activity, String tag) {
        // A null or empty tag yields an empty tag value; passing null straight to String.format
        // would write the text null into the URI.
        String uri = String.format(SCHEMA_POST, TextUtils.isEmpty(tag) ? "" : tag);
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(uri));
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            Toast.makeText(activity, Utils.getString(activity, "share_app_not_install"), Toast.LENGTH_LONG).show();
            return false;
        }
    }


    /**
     * 分享视频到快手
     *
     * @param activity  activity
     * @param localPath 要分享到快手的视频 path
     */
    public static boolean shareVideoToKwai(Activity activity,
                                           IKwaiOpenAPI api,
                                           String sessionId,
                                           List<File> localPath,
                                           String mTag) {
        if (activity == null || api == null
                || localPath == null || localPath.isEmpty()) {
            return false;
        }
        // Checked before any request is built, so a missing app only costs a toast and a false
        // return.
        boolean isInstall = Utils.isKwaiAppInstalled(activity);
        if (!isInstall) {
            Toast.makeText(activity, Utils.getString(activity, "share_app_not_install"), Toast.LENGTH_LONG).show();
            return false;
        }

        MultiMediaClip.Req req = new MultiMediaClip.Req();
        req.sessionId = sessionId;
        PostShareMediaInfo mediaInfo = new PostShareMediaInfo();
        ArrayList<String> assets = new ArrayList<>();
        for (File file : localPath) {
            assets.add(file.getAbsolutePath());
        }
        mediaInfo.mMultiMediaAssets = assets;
        // An empty tag leaves mTag at whatever PostShareMediaInfo assigns by default.
        if (!TextUtils.isEmpty(mTag)) {
            mediaInfo.mTag = mTag;
        }
        mediaInfo.mDisableFallback = false;
        req.mediaInfo = mediaInfo;

        // The returned flag only says whether sendReq accepted the request. The final outcome
        // arrives later through the event listener registered in KwaiShare.init.
        return api.sendReq(req, activity);
    }

}

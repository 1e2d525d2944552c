/*
 * Connects the DouYin OpenSDK to the SdkBase share channel. init reads DOUYIN_CLIENT_KEY from
 * props, initialises the OpenSDK factory and stores one static DouYinOpenApi, which share and
 * hasPlatform then use. login needs no account: it stores fixed UIN and SESSION strings and
 * reports success. share builds a Share.Request from a ShareInfo. The request carries image or
 * video paths, one hashtag and, for mini programs, a MicroAppInfo; on Android N and later each
 * local path first becomes a content Uri through getFileUri. init must run before share, because
 * share calls the static api directly.
 */
package com.netease.ntunisdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.base.ImageObject;
import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.base.MicroAppInfo;
import com.bytedance.sdk.open.aweme.base.VideoObject;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.DouYinOpenConfig;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.netease.ntunisdk.base.OnFinishInitListener;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.ShareInfo;
import com.netease.ntunisdk.base.UniSdkUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkDouYinShare extends SdkBase {
    private static final String TAG = "SdkDouYinShare";
    private static final String SDK_VERSION = "0.1.8.0";
    /**
     * Assigned in init and read by share and hasPlatform. Because it is static, the instance from
     * the most recent init is shared by every SdkDouYinShare object.
     */
    public static DouYinOpenApi douyinOpenApi;

    public SdkDouYinShare(Context SdkContext) {
        super(SdkContext);
        // Set in the constructor so both flags are already present when init runs.
        setPropInt("INNER_MODE_SECOND_CHANNEL", 1);
        setPropInt("INNER_MODE_NO_PAY", 1);
    }

    @Override
    public void init(OnFinishInitListener listener) {
        setFeature("FEATURE_HAS_SHARE", true);
        UniSdkUtils.d(TAG, "init...");
        String clientkey = getPropStr("DOUYIN_CLIENT_KEY");
        UniSdkUtils.d(TAG, "clientkey:" + clientkey);
        // 用配置的 client_key 初始化 OpenSDK
        DouYinOpenApiFactory.init(new DouYinOpenConfig(clientkey));
        // myCtx must be an Activity; otherwise the cast throws before finishInit is reached.
        douyinOpenApi = DouYinOpenApiFactory.create((Activity) myCtx);
        // Reports code 0 whatever the client key holds, because nothing here waits on an OpenSDK
        // callback.
        listener.finishInit(0);
    }

    @Override
    public void openManager() {
    }

    @Override
    public void upLoadUserInfo() {
    }

    @Override
    public void login() {
        // Fixed strings, not tied to any account. getLoginUid and getLoginSession return them once
        // hasLogin reports true.
        setPropStr("UIN", "DouYinSharesdkUid");
        setPropStr("SESSION", "DouYinSharesdkSession");

        setPropInt("LOGIN_STAT", 1);
        loginDone(0);
    }

    @Override
    public void logout() {
    }

    @Override
    public void checkOrder(OrderInfo order) {
        return;
    }

    @Override
    public String getLoginSession() {
        if (hasLogin()) {
            return getPropStr("SESSION");
        }
        // Falls back to the non-empty text "not_login", whereas getLoginUid falls back to an empty
        // string.
        return "not_login";
    }

    @Override
    public String getLoginUid() {
        if (hasLogin()) {
            return getPropStr("UIN");
        }
        return "";
    }

    @Override
    protected void doSepcialConfigVal(JSONObject configinfo) {
        // Both keys are read later through getPropStr: the client key in init and the app id in
        // the TYPE_MINI_PROGRAM branch of share.
        doConfigVal(configinfo, "DOUYIN_CLIENT_KEY");
        doConfigVal(configinfo, "MINI_PROGRAM_APPID");
    }

    @Override
    public void share(ShareInfo shareInfo) {
        UniSdkUtils.d(TAG, "share...");
        UniSdkUtils.d(TAG, "ShareInfo：" + shareInfo);
        // A null ShareInfo fails at once through shareFinished(false), and nothing reaches the
        // OpenSDK.
        if (shareInfo == null) {
            UniSdkUtils.d(TAG, "shareInfo is null");
            shareFinished(false);
            return;
        }
        shareInfo.getText();
        String title = shareInfo.getTitle();
        String imageUrl = shareInfo.getImage();
        String videoUrl = shareInfo.getVideoUrl();
        shareInfo.getShareThumb();
        String desc = shareInfo.getDesc();
        String url = shareInfo.getLink();
        String tag = shareInfo.getTag();
        String extJson = shareInfo.getExtJson();
        // A non-empty extJson replaces the ShareInfo tag. optString returns "" for an absent key,
        // so {"x":1} clears a tag of "game". Malformed JSON is only logged, and the ShareInfo tag
        // is kept.
        if (!TextUtils.isEmpty(extJson)) {
            try {
                JSONObject extObj = new JSONObject(extJson);
                tag = extObj.optString("tag");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Normalised so that the single hashtag entry added below is never null.
        if (tag == null) tag = "";
        UniSdkUtils.d(TAG, "tag:" + tag);
        Share.Request req = new Share.Request();
        // Only these three types are handled; any other type reports failure through shareFinished.
        if ("TYPE_IMAGE".equals(shareInfo.getType())) {
            ArrayList<String> imagePaths = new ArrayList<>();
            // From API 24 (N) a raw file path becomes a content Uri with read access granted;
            // older versions pass the path through unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String contentUri = getFileUri(myCtx, imageUrl);
                imagePaths.add(contentUri);
                UniSdkUtils.d(TAG, "contentUri:" + contentUri);
            } else {
                imagePaths.add(imageUrl);
            }
            ArrayList<String> tagList = new ArrayList<>();
            // The list always holds exactly one hashtag, which may be the empty string.
            tagList.add(tag);
            req.mHashTagList = tagList;
            ImageObject imageObject = new ImageObject();
            // 设置本地图片路径到分享媒体结构体
            imageObject.mImagePaths = imagePaths;
            MediaContent mediaContent = new MediaContent();
            mediaContent.mMediaObject = imageObject;
            req.mMediaContent = mediaContent;
            // 调用分享接口
            douyinOpenApi.share(req);
        } else if ("TYPE_VIDEO".equals(shareInfo.getType())) {
            ArrayList<String> videoPaths = new ArrayList<>();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String contentUri = getFileUri(myCtx, videoUrl);
                videoPaths.add(contentUri);
                UniSdkUtils.d(TAG, "contentUri:" + contentUri);
            } else {
                videoPaths.add(videoUrl);
            }
            ArrayList<String> tagList = new ArrayList<>();
            tagList.add(tag);
            req.mHashTagList = tagList;
            // 视频文件
            VideoObject videoObject = new VideoObject();
            // 设置本地视频路径列表到分享媒体结构体
            videoObject.mVideoPaths = videoPaths;
            MediaContent mediaContent = new MediaContent();
            mediaContent.mMediaObject = videoObject;
            req.mMediaContent = mediaContent;
            // 调用分享接口
            douyinOpenApi.share(req);
        } else if ("TYPE_MINI_PROGRAM".equals(shareInfo.getType())) {
            // The mini program share attaches the video from getVideoUrl as its media; the image
            // URL plays no part in this branch.
            ArrayList<String> videoPaths = new ArrayList<>();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String contentUri = getFileUri(myCtx, videoUrl);
                videoPaths.add(contentUri);
                UniSdkUtils.d(TAG, "contentUri:" + contentUri);
            } else {
                videoPaths.add(videoUrl);
            }
            VideoObject videoObject = new VideoObject();
            videoObject.mVideoPaths = videoPaths;
            MediaContent mediaContent = new MediaContent();
            mediaContent.mMediaObject = videoObject;
            req.mMediaContent = mediaContent;

            // An unset app id is passed to MicroAppInfo exactly as getPropStr returns it.
            String appId = getPropStr("MINI_PROGRAM_APPID");
            UniSdkUtils.d(TAG, "MINI_PROGRAM_APPID:" + appId);
            UniSdkUtils.d(TAG, "url:" + url);
            UniSdkUtils.d(TAG, "videoUrl:" + videoUrl);
            UniSdkUtils.d(TAG, "title:" + title);
            UniSdkUtils.d(TAG, "desc:" + desc);
            ArrayList<String> tagList = new ArrayList<>();
            tagList.add(tag);
            req.mHashTagList = tagList;
            MicroAppInfo microAppInfo = new MicroAppInfo();
            microAppInfo.setAppTitle(title);
            microAppInfo.setDescription(desc);
            microAppInfo.setAppId(appId);
            microAppInfo.setAppUrl(url);
            req.mMicroAppInfo = microAppInfo;
            douyinOpenApi.share(req);
        } else {
            shareFinished(false);
        }
    }

    /**
     * Builds a content Uri for path through UniDouYinFileProvider, using the authority
     * "<package>.unidouyin.fileprovider". For example, package com.example.game gives
     * com.example.game.unidouyin.fileprovider. The package name comes from myCtx, while the read
     * grant is made on the context argument.
     */
    public String getFileUri(Context context, String path) {
        File file = new File(path);
        Uri fileUri = UniDouYinFileProvider.getUriForFile(context, myCtx.getPackageName() + ".unidouyin.fileprovider", file);//通过FileProvider创建一个content类型的Uri
        // 授予抖音读取该 Uri 的权限
        context.grantUriPermission("com.ss.android.ugc.aweme", fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return fileUri.toString();
    }

    @Override
    protected String specialShareChannel(ShareInfo shareInfo) {
        // Only share channel 302 maps to this channel's name; any other value yields "".
        switch (shareInfo.getShareChannel()) {
            case 302:
                return getChannel();
            default:
                return "";
        }
    }

    /**
     * 渠道通用方法，可根据需要决定是否添加接口处理
     */
    @Override
    public boolean hasPlatform(String channel) {
        // Matches this channel's name or "Douyin", ignoring case. Before init the static api is
        // still null, so the method returns false.
        if (getChannel().equalsIgnoreCase(channel) || "Douyin".equalsIgnoreCase(channel)) {
            UniSdkUtils.d(TAG, "api不为空");
            if (douyinOpenApi != null) {
                UniSdkUtils.d(TAG, "返回是否安装");
                return douyinOpenApi.isAppSupportShare();
            }
        }
        return false;
    }

    @Override
    public void extendFunc(String inParams) {
        // inParams must be JSON with a methodId. A non-empty channel naming another channel makes
        // the call a no-op. Only methodId "authorize" (any case) acts, with scope defaulting to
        // user_info; any other methodId returns silently.
        JSONObject jsobjResult = new JSONObject();

        String channel = "";
        try {
            jsobjResult = new JSONObject(inParams);
            String methodId = jsobjResult.getString("methodId");
            UniSdkUtils.d(TAG, "extendFunc:" + methodId);
            channel = jsobjResult.optString("channel");
            if (!TextUtils.isEmpty(channel) && !getChannel().equalsIgnoreCase(channel)) {
                return;
            }
            if ("authorize".equalsIgnoreCase(methodId)) {
                String scope = jsobjResult.optString("scope");
                if (TextUtils.isEmpty(scope)) {
                    scope = "user_info";
                }
                // A new DouYinOpenApi is created for this request; the static field is neither
                // read nor changed here.
                DouYinOpenApi douyinOpenApi = DouYinOpenApiFactory.create((Activity) myCtx);
                Authorization.Request authReq = new Authorization.Request();
                authReq.scope = scope;
                douyinOpenApi.authorize(authReq);
                return;
            }
            return;
        } catch (Exception jsobjResult_e) {
            jsobjResult_e.printStackTrace();
            if (!TextUtils.isEmpty(channel)) {
                try {
                    jsobjResult.put("respCode", 10000);
                    jsobjResult.put("respMsg", "unknow error:" + jsobjResult_e.getMessage());
                    extendFuncCall(jsobjResult.toString());
                } catch (JSONException ignored) {

                }
            }
        }
    }

    @Override
    public String getChannel() {
        return "douyinshare";
    }

    /**
     * 返回Sdk版本号
     */
    @Override
    public String getSDKVersion() {
        return SDK_VERSION;
    }

    @Override
    protected String getUniSDKVersion() {
        return SDK_VERSION + "(2)";
    }
}

/*
 * Sends share and profile requests from an activity to the open SDK client, and turns the SDK's
 * asynchronous responses into calls on one IShareCallback plus analytics events. Each public
 * method first calls initIfNeed, which lazily creates the client, fills the error-text table and
 * registers one response listener. The method then builds a request, stamps it with the client's
 * session id, a transaction name and the two target platforms, and passes it to sendReq.
 * removeListener drops both the client and the callback, so the next call rebuilds the client.
 */
package com.kwai.sdk.share;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.kwai.opensdk.sdk.model.base.BaseReq;
import com.kwai.opensdk.sdk.model.base.BaseResp;
import com.kwai.opensdk.sdk.model.base.OpenSdkConfig;
import com.kwai.opensdk.sdk.model.postshare.AICutMedias;
import com.kwai.opensdk.sdk.model.postshare.PostShareMediaInfo;
import com.kwai.opensdk.sdk.model.postshare.SinglePictureEdit;
import com.kwai.opensdk.sdk.model.postshare.SingleVideoClip;
import com.kwai.opensdk.sdk.model.socialshare.KwaiMediaMessage;
import com.kwai.opensdk.sdk.model.socialshare.KwaiWebpageObject;
import com.kwai.opensdk.sdk.model.socialshare.ShareMessage;
import com.kwai.opensdk.sdk.model.socialshare.ShareMessageToBuddy;
import com.kwai.opensdk.sdk.model.socialshare.ShowProfile;
import com.kwai.opensdk.sdk.openapi.IKwaiAPIEventListener;
import com.kwai.opensdk.sdk.openapi.IKwaiOpenAPI;
import com.kwai.opensdk.sdk.openapi.KwaiOpenAPI;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.analytics.EventTracker;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.subbus.share.IShare;
import com.kwai.sdk.subbus.share.IShareCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class KwaiShare implements IShare {

  private static final String TAG = "ShareManager";
  /**
   * Null until the first call and again after removeListener; initIfNeed uses null as its "not yet
   * set up" test.
   */
  private IKwaiOpenAPI mKwaiOpenAPI;
  /**
   * Read only inside the listener when a response arrives, so a callback set after sending still
   * receives that response; while it is null, results are only logged and tracked.
   */
  private IShareCallback mCallback;
  /**
   * Fallback error texts keyed by SDK error code, used only when a failed response carries no
   * message of its own; every initialisation refills it, which just overwrites the same six
   * entries.
   */
  private Map<Integer, String> mResultStrMap = new HashMap<>();

  /**
   * Response code treated as plain success: it triggers onSuccess and, unlike every other code, no
   * result analytics event.
   */
  private static final int SUCCESS = 1;
  private static final int ERR_UNAUTHORIZED_CMD = 20088;
  private static final int ERR_UN_ACCESSIBLE_USERID = 20089;
  private static final int ERR_INVALID_CMD = 20090;
  private static final int ERR_INCONSISTENT_OPENID_LOGIN_USERID = 20091;
  private static final int ERR_TARGET_NOT_BUDDY = 20092;
  private static final int ERR_INVALID_TARGET_OPEN_ID = 20094;

  /**
   * Transaction labels attached to each request, one per request kind.
   */
  private static final String TRANSACTION_MESSAGE = "sharemessage";
  private static final String TRANSACTION_BUDDY = "sharemessageToBuddy";
  private static final String TRANSACTION_PROFILE = "showProfile";
  private static final String TRANSACTION_SINGLE_VIDEO_CLIP = "SingleVideoClip";
  private static final String TRANSACTION_SINGLE_VIDEO_AI_CUT = "AICutMedias";
  private static final String TRANSACTION_SINGLE_PICTURE_EDIT = "SinglePictureEdit";

  /**
   * Values of the "result" field in the result analytics event.
   */
  private static final String SHARE_SUCCESS = "1";
  private static final String SHARE_FAIL = "2";
  private static final String SHARE_CANCEL = "3";

  @Override
  public void addShareListener(IShareCallback callback) {
    this.mCallback = callback;
  }

  @Override
  public void removeListener() {
    // Unregisters the SDK listener before dropping the client; the next share call then creates
    // and registers a fresh client.
    if (mKwaiOpenAPI != null) {
      mKwaiOpenAPI.removeKwaiAPIEventListerer();
      mKwaiOpenAPI = null;
    }

    if (mCallback != null) {
      mCallback = null;
    }
  }

  @Override
  public void showProfile(Activity activity, String targetOpenId) {
    initIfNeed();
    // The request is abandoned with a toast only when the target id is empty and the activity is
    // present and not finishing; the client is already initialised by this point.
    if (TextUtils.isEmpty(targetOpenId) && activity != null && !activity.isFinishing()) {
      Toast.makeText(activity, "TargetOpenId is null, 请先设置", Toast.LENGTH_SHORT).show();
      return;
    }

    Logger2.info(TAG, "shareMessage: " + "--" + targetOpenId);

    ShowProfile.Req req = new ShowProfile.Req();
    req.sessionId = mKwaiOpenAPI.getOpenAPISessionId();
    req.transaction = TRANSACTION_PROFILE;
    req.targetOpenId = targetOpenId;
    req.setPlatformArray(new String[]{"kwai_app", "nebula_app"});
    mKwaiOpenAPI.sendReq(req, activity);
  }

  @Override
  public void shareMessage(Activity activity, String openId, String targetOpenId, String shareUrl,
                           String title, String desc, byte[] thumbData) {
    initIfNeed();

    Logger2.info(TAG, "shareMessage: " + openId + "--" + targetOpenId + "--" + thumbData);

    // All four content fields are required, while openId and targetOpenId may be empty.
    if (TextUtils.isEmpty(shareUrl) || TextUtils.isEmpty(title) || TextUtils.isEmpty(desc) || thumbData == null) {
      Toast.makeText(activity, "参数不能为空，请先设置", Toast.LENGTH_SHORT).show();
      Logger2.info(TAG, "shareMessage error because params is null.");
      return;
    }

    // 有目标好友时私信分享，否则普通分享
    BaseReq req;
    // Example: targetOpenId "" gives a ShareMessage request with transaction "sharemessage"; any
    // non-empty id gives a ShareMessageToBuddy request carrying both ids.
    if (TextUtils.isEmpty(targetOpenId)) {
      req = createNormalReq(shareUrl, title, desc, thumbData);
    } else {
      req = createBuddyReq(openId, targetOpenId, shareUrl, title, desc, thumbData);
    }
    // Session id and platforms are set after the branch because both request kinds need them and
    // the helpers leave them unset.
    req.sessionId = mKwaiOpenAPI.getOpenAPISessionId();
    req.setPlatformArray(new String[]{"kwai_app", "nebula_app"});
    mKwaiOpenAPI.sendReq(req, activity);
  }

  @Override
  public void shareImg(Activity activity, File sdcardPath, String thirdInfo, String tag) {
    initIfNeed();
    SinglePictureEdit.Req req = new SinglePictureEdit.Req();
    req.sessionId = mKwaiOpenAPI.getOpenAPISessionId();
    req.transaction = TRANSACTION_SINGLE_PICTURE_EDIT;
    req.setPlatformArray(new String[]{"kwai_app", "nebula_app"});
    req.mediaInfo = new PostShareMediaInfo();
    ArrayList<String> media = new ArrayList<>();
    // sdcardPath must be non-null; its absolute path becomes the single asset in the list.
    media.add(sdcardPath.getAbsolutePath());
    req.mediaInfo.mMultiMediaAssets = media;
    if (!TextUtils.isEmpty(thirdInfo)) {
      req.thirdExtraInfo = thirdInfo;
    }
    if (!TextUtils.isEmpty(tag)) {
      // The tag gets a leading hash, e.g. "game" becomes "#game"; an empty tag leaves mTag unset.
      req.mediaInfo.mTag = "#" + tag;
    }
    mKwaiOpenAPI.sendReq(req, activity);

    Map<String, String> params = new HashMap<>();
    // traceId is just the send time in milliseconds; nothing links it to the later result event.
    params.put("traceId", String.valueOf(System.currentTimeMillis()));
    params.put("type", "single_img");
    EventTracker.trackEvent("allin_sdk_kwai_share", params);
  }

  // 视频分享
  @Override
  public void shareSingleVideo(Activity activity, File sdcardPath, String thirdInfo, String tag) {
    // Same request shape as shareImg, but as a video clip request with its own transaction and the
    // analytics type "single_video".
    initIfNeed();
    SingleVideoClip.Req req = new SingleVideoClip.Req();
    req.sessionId = mKwaiOpenAPI.getOpenAPISessionId();
    req.transaction = TRANSACTION_SINGLE_VIDEO_CLIP;
    req.setPlatformArray(new String[]{"kwai_app", "nebula_app"});
    req.mediaInfo = new PostShareMediaInfo();
    ArrayList<String> media = new ArrayList<>();
    media.add(sdcardPath.getAbsolutePath());
    req.mediaInfo.mMultiMediaAssets = media;
    if (!TextUtils.isEmpty(thirdInfo)) {
      req.thirdExtraInfo = thirdInfo;
    }
    if (!TextUtils.isEmpty(tag)) {
      req.mediaInfo.mTag = "#" + tag;
    }
    mKwaiOpenAPI.sendReq(req, activity);

    Map<String, String> params = new HashMap<>();
    params.put("traceId", String.valueOf(System.currentTimeMillis()));
    params.put("type", "single_video");
    EventTracker.trackEvent("allin_sdk_kwai_share", params);
  }

  // 视频智能剪辑分享
  @Override
  public void shareVideoAICut(Activity activity, File sdcardPath, String thirdInfo, String tag) {
    // Same as the single-video share, but builds an AICutMedias request and logs the type
    // "single_video_ai_cut".
    initIfNeed();
    AICutMedias.Req req = new AICutMedias.Req();
    req.sessionId = mKwaiOpenAPI.getOpenAPISessionId();
    req.transaction = TRANSACTION_SINGLE_VIDEO_AI_CUT;
    req.setPlatformArray(new String[]{"kwai_app", "nebula_app"});
    req.mediaInfo = new PostShareMediaInfo();
    ArrayList<String> media = new ArrayList<>();
    media.add(sdcardPath.getAbsolutePath());
    req.mediaInfo.mMultiMediaAssets = media;
    if (!TextUtils.isEmpty(thirdInfo)) {
      req.thirdExtraInfo = thirdInfo;
    }
    if (!TextUtils.isEmpty(tag)) {
      req.mediaInfo.mTag = "#" + tag;
    }
    mKwaiOpenAPI.sendReq(req, activity);

    Map<String, String> params = new HashMap<>();
    params.put("traceId", String.valueOf(System.currentTimeMillis()));
    params.put("type", "single_video_ai_cut");
    EventTracker.trackEvent("allin_sdk_kwai_share", params);
  }

  /**
   * Builds the untargeted message request; the caller adds the session id and platforms.
   */
  private BaseReq createNormalReq(String shareUrl, String title, String desc, byte[] thumbData) {
    ShareMessage.Req req = new ShareMessage.Req();
    req.transaction = TRANSACTION_MESSAGE;
    req.message = createMsg(shareUrl, title, desc, thumbData);
    return req;
  }

  /**
   * Builds the direct-message request addressed from openId to targetOpenId; the caller adds the
   * session id and platforms.
   */
  private BaseReq createBuddyReq(String openId, String targetOpenId, String shareUrl, String title, String desc,
                                 byte[] thumbData) {
    ShareMessageToBuddy.Req req = new ShareMessageToBuddy.Req();
    req.transaction = TRANSACTION_BUDDY;
    req.openId = openId;
    req.targetOpenId = targetOpenId;
    req.message = createMsg(shareUrl, title, desc, thumbData);
    return req;
  }

  /**
   * Wraps the URL in a webpage object and adds the title, description and thumbnail bytes, which
   * shareMessage has already checked are non-empty.
   */
  private KwaiMediaMessage createMsg(String shareUrl, String title, String desc, byte[] thumbData) {
    KwaiMediaMessage msg = new KwaiMediaMessage();
    msg.mediaObject = new KwaiWebpageObject();
    KwaiWebpageObject webPageObj = (KwaiWebpageObject) msg.mediaObject;
    webPageObj.webpageUrl = shareUrl;


    msg.title = title;
    msg.description = desc;
    msg.thumbData = thumbData;
    return msg;
  }

  /**
   * Returns at once while the client exists. The table, client, config and listener are set up
   * together, so they exist exactly when mKwaiOpenAPI is non-null.
   */
  private void initIfNeed() {
    if (mKwaiOpenAPI != null) {
      return;
    }
    initResultStrMap();
    mKwaiOpenAPI = new KwaiOpenAPI(GlobalData2.getContext());
    // Sends the user to the app market when the target app is missing or too old, launches it in a
    // new, cleared task and hides the SDK's default loading view.
    OpenSdkConfig openSdkConfig = new OpenSdkConfig.Builder()
        .setGoToMargetAppNotInstall(true)
        .setGoToMargetAppVersionNotSupport(true)
        .setSetNewTaskFlag(true)
        .setSetClearTaskFlag(true)
        .setShowDefaultLoading(false)
        .build();

    // The app id comes from the global data and is set before any request can be sent.
    mKwaiOpenAPI.updateKwaiAppId(GlobalData2.getAppId());
    mKwaiOpenAPI.setOpenSdkConfig(openSdkConfig);
    mKwaiOpenAPI.addKwaiAPIEventListerer(new IKwaiAPIEventListener() {
      @Override
      public void onRespResult(BaseResp resp) {
        Logger2.info(TAG, "onRespResult: " + resp.errorCode + "=======" + resp.errorMsg);
        String errorMessage;
        // Example: code 100 logs result "1", code -1 logs "3", and any other non-1 code, such as
        // 20092, logs "2"; code 1 logs nothing.
        if (resp.errorCode != SUCCESS) {
          Map<String, String> map = new HashMap<>();
          map.put("traceId", String.valueOf(System.currentTimeMillis()));
          // 100 表示发布成功，-1 表示用户取消
          switch (resp.errorCode) {
            case 100:
              map.put("result", SHARE_SUCCESS);
              break;
            case -1:
              map.put("result", SHARE_CANCEL);
              break;
            default:
              map.put("result", SHARE_FAIL);
              break;
          }
          EventTracker.trackEvent("allin_sdk_kwai_share_result", map);
        }
        // Code 1 maps to onSuccess and code 100 to onPublishSuccess; all other codes, including
        // the -1 cancel, go to onFail.
        if (mCallback != null) {
          if (resp.errorCode == SUCCESS) {
            mCallback.onSuccess();
          } else if (resp.errorCode == 100) {
            mCallback.onPublishSuccess();
          } else {
            // Message order: the SDK message with the failure prefix, else the table entry, else
            // the generic retry text. Example: 20092 with an empty errorMsg yields the not-a-buddy
            // text, while -1 with an empty errorMsg yields the generic text.
            if (!TextUtils.isEmpty(resp.errorMsg)) {
              errorMessage = "分享失败：" + resp.errorMsg;
            } else {
              errorMessage = mResultStrMap.get(resp.errorCode);
            }

            if (TextUtils.isEmpty(errorMessage)) {
              errorMessage = "分享失败，请重试";
            }
            mCallback.onFail(errorMessage);
          }
        }
      }
    });
  }

  /**
   * Six known codes; any other failing code falls through to the generic message.
   */
  private void initResultStrMap() {
    mResultStrMap.put(ERR_UNAUTHORIZED_CMD, "分享失败：未授权的cmd");
    mResultStrMap.put(ERR_UN_ACCESSIBLE_USERID, "分享失败：无法获取openId对应的userId");
    mResultStrMap.put(ERR_INVALID_CMD, "分享失败：无效的cmd");
    mResultStrMap.put(ERR_INCONSISTENT_OPENID_LOGIN_USERID, "分享失败：登录userId 和 openId对应的userId不一致");
    mResultStrMap.put(ERR_TARGET_NOT_BUDDY, "分享失败：targetOpenId不是好友");
    mResultStrMap.put(ERR_INVALID_TARGET_OPEN_ID, "分享失败：无效的targetOpenId");
  }
}

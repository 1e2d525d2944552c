/*
 * Wraps the game-live server calls a streamer client needs: gift list, watcher list, pre-push, and
 * start, restart and stop of a push. Most methods run one blocking ApiRequest call inside
 * AsyncTask.execute and report through an ApiListener, calling onSuccess when the response carries
 * data and onError with the response code and message otherwise; getWatchers instead returns an
 * RxJava Observable. Starting a push takes two requests in order: checkResolution asks the server
 * for encoder settings and stores the chosen resolution in preferences, then the start request
 * sends those settings as JSON and the returned config is patched with them.
 */
package com.kwai.opensdk.gamelive.live;

import static com.kwai.opensdk.gamelive.live.LiveConst.API_CHECK_RESOLUTION;
import static com.kwai.opensdk.gamelive.live.LiveConst.API_GET_PUSH_URL;
import static com.kwai.opensdk.gamelive.live.LiveConst.API_GIFT_LIST;
import static com.kwai.opensdk.gamelive.live.LiveConst.API_PRE_PUSH;
import static com.kwai.opensdk.gamelive.live.LiveConst.API_PUSH_ORIGIN;
import static com.kwai.opensdk.gamelive.live.LiveConst.API_START_PUSH;
import static com.kwai.opensdk.gamelive.live.LiveConst.API_STOP_PUSH;
import static com.kwai.opensdk.gamelive.live.LiveConst.API_USERS_V3;

import android.graphics.Point;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.kwai.common.internal.compatibility.HardwareEncodeCompatibilityTool;
import com.kwai.common.internal.net.HttpResponse;
import com.kwai.common.utils.ViewUtil;
import com.kwai.opensdk.gamelive.GameLive;
import com.kwai.opensdk.gamelive.common.PreferenceUtil;
import com.kwai.opensdk.gamelive.data.CheckResolutionResponse;
import com.kwai.opensdk.gamelive.data.GiftListResponse;
import com.kwai.opensdk.gamelive.data.PrePushResponse;
import com.kwai.opensdk.gamelive.data.PushInfo;
import com.kwai.opensdk.gamelive.data.QLivePushConfig;
import com.kwai.opensdk.gamelive.data.QLivePushEndInfo;
import com.kwai.opensdk.gamelive.data.QLiveWatchingUsersBundle;
import com.kwai.opensdk.gamelive.network.ApiRequest;
import com.kwai.opensdk.live.KwaiLiveException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class LiveApi {

    /**
     * Asks the server for encoder settings for the current quality level and encoder type, and
     * turns them into a PushInfo. The returned HttpResponse always carries the server's code and
     * error message, but its data is set only when the server returned data, so callers test
     * getData() for null to detect failure. It blocks the calling thread and is called only from
     * inside the background runnables below.
     */
    private static HttpResponse<PushInfo> checkResolution(int gameId) {
        HttpResponse<PushInfo> apiResponse = new HttpResponse<>();
        HashMap<String, Object> map = new HashMap<>();
        int videoQualityType = getQualityType();
        map.put("videoQualityType", videoQualityType);
        map.put("isHardCode", PreferenceUtil.isLivePartnerHardwareEncode(GameLive.getInstance().getContext()));
        HttpResponse<CheckResolutionResponse> httpResponse = ApiRequest.doHttp(API_CHECK_RESOLUTION, ApiRequest.MethodType.POST_FORM, map, CheckResolutionResponse.class);
        if (httpResponse.getData() != null) {
            CheckResolutionResponse resolutionResponse = httpResponse.getData();
            PushInfo pushInfo = new PushInfo();
            // Bitrates are cast to int as they are copied, and the cast truncates.
            pushInfo.mMaxBitRate = (int) resolutionResponse.mVideoMaxBitrate;
            pushInfo.mMinBitRate = (int) resolutionResponse.mVideoMinBitrate;
            pushInfo.mInitBitRate = (int) resolutionResponse.mVideoInitBitrate;
            pushInfo.mKeyFrameInterval = resolutionResponse.mIFrameInterval;
            pushInfo.mGameId = gameId;
            pushInfo.mVideoFrameRate = resolutionResponse.mFps;
            pushInfo.mVideoQualityType = videoQualityType;

            // When the server names no resolution, the stored resolution preferences are left
            // unchanged and pushInfo.mResolution keeps PushInfo's default.
            if (!TextUtils.isEmpty(resolutionResponse.mResolution)) {
                Point point = ViewUtil.getRealScreenSize(GameLive.getInstance().getContext());
                // The resolution is read as width-x-height text, so wh[0] is the width and wh[1]
                // the height; text without an "x" or with non-numeric parts makes the array access
                // or parseInt throw.
                String[] wh = resolutionResponse.mResolution.split("x");
                // On screens at least 1.8 times taller than wide, the server height is kept and
                // the width is widened to the screen's aspect ratio with integer arithmetic: for
                // "1280x720" on a 1080x2340 screen the ratio is about 2.17, so X becomes 720 *
                // 2340 / 1080 = 1560 and Y stays 720. Other screens store the server's width and
                // height unchanged.
                if (point != null && (float) point.y / point.x >= 1.8f) {
                    int resolutionY = Integer.parseInt(wh[1]);
                    PreferenceUtil.setResolutionX(GameLive.getInstance().getContext(), resolutionY * point.y / point.x);
                    PreferenceUtil.setResolutionY(GameLive.getInstance().getContext(), resolutionY);
                } else {
                    PreferenceUtil.setResolutionX(GameLive.getInstance().getContext(), Integer.parseInt(wh[0]));
                    PreferenceUtil.setResolutionY(GameLive.getInstance().getContext(), Integer.parseInt(wh[1]));
                }
                // Only the height decides the resolution code, so the widened width above does not
                // change it.
                pushInfo.mResolution = getResolutionEnum(wh[1]);
            }

            apiResponse.setCode(httpResponse.getCode());
            apiResponse.setErrorMsg(httpResponse.getErrorMsg());
            apiResponse.setData(pushInfo);
        } else {
            apiResponse.setCode(httpResponse.getCode());
            apiResponse.setErrorMsg(httpResponse.getErrorMsg());
        }
        return apiResponse;
    }

    /**
     * Requests the gift list for a stream on AsyncTask's default executor; the listener, which may
     * be null, is invoked on that worker thread, not the main thread. A null or empty stream id is
     * sent as an empty string.
     */
    public static void getGiftList(final String liveStreamId, final ApiListener<GiftListResponse> listener) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>(1);
                params.put(LiveApiParams.LIVE_STREAM_ID, TextUtils.isEmpty(liveStreamId) ? "" : liveStreamId);
                HttpResponse<GiftListResponse> giftListResponse = ApiRequest.doHttp(API_GIFT_LIST, ApiRequest.MethodType.POST_FORM, params, GiftListResponse.class);
                if (giftListResponse.getData() != null) {
                    if (listener != null) {
                        listener.onSuccess(giftListResponse.getData());
                    }
                } else {
                    if (listener != null) {
                        listener.onError(giftListResponse.getCode(), giftListResponse.getErrorMsg());
                    }
                }
            }
        });
    }

    /**
     * Reads the HD preference on every call, so each request sends the latest setting;
     * checkResolution and the start requests each call it separately.
     */
    private static int getQualityType() {
        return PreferenceUtil.isLivePartnerHD(GameLive.getInstance().getContext()) ? 2 : 1; //1=普清，2=超清
    }

    /**
     * Maps a height in pixels to the server's resolution code, e.g. "720" gives 3 and "360" gives
     * 0; any other height, such as "600", is returned as the number itself, and non-numeric text
     * throws NumberFormatException.
     */
    private static int getResolutionEnum(String resolutionY) {
        int resolutionYInt = Integer.parseInt(resolutionY);
        switch (resolutionYInt) {
            case 1080:
                return 4;
            case 720:
                return 3;
            case 540:
                return 2;
            case 480:
                return 1;
            case 360:
                return 0;
        }
        return resolutionYInt;
    }

    /**
     * Nothing is requested until subscription, and each subscription makes its own blocking
     * request on the subscribing thread, so callers pick the thread with subscribeOn. A response
     * with data is emitted once via onNext; otherwise the response is wrapped in a
     * KwaiLiveException and sent to onError, and an exception thrown by the request also reaches
     * onError through Observable.create.
     */
    public static Observable<QLiveWatchingUsersBundle> getWatchers(final String liveStreamId, final int sequenceId) {
        return Observable.create(new ObservableOnSubscribe<QLiveWatchingUsersBundle>() {
            @Override
            public void subscribe(ObservableEmitter<QLiveWatchingUsersBundle> emitter) throws Exception {
                Map<String, Object> params = new HashMap<>(3);
                params.put(LiveApiParams.LIVE_STREAM_ID, liveStreamId);
                params.put("sequenceId", sequenceId);
                HttpResponse<QLiveWatchingUsersBundle> watchingUser = ApiRequest
                    .doHttp(API_USERS_V3, ApiRequest.MethodType.POST_FORM,
                        params, QLiveWatchingUsersBundle.class);
                if (watchingUser.getData() != null) {
                    QLiveWatchingUsersBundle watchingUsersBundle = watchingUser.getData();
                    emitter.onNext(watchingUsersBundle);
                } else {
                    emitter.onError(new KwaiLiveException(watchingUser));
                }
            }
        });
    }

    /**
     * Sends the pre-push request with no form parameters and hands the result to the listener on
     * the worker thread.
     */
    public static void prePush(final ApiListener<PrePushResponse> listener) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                HttpResponse<PrePushResponse> prePushResponse = ApiRequest.doHttp(API_PRE_PUSH, ApiRequest.MethodType.POST_FORM, null, PrePushResponse.class);
                if (prePushResponse.getData() != null) {
                    if (listener != null) {
                        listener.onSuccess(prePushResponse.getData());
                    }
                } else {
                    if (listener != null) {
                        listener.onError(prePushResponse.getCode(), prePushResponse.getErrorMsg());
                    }
                }
            }
        });
    }

    /**
     * Fetches a new push config for an existing stream from the get-push-url endpoint; unlike the
     * start calls it neither runs checkResolution nor patches encoder settings into the result.
     */
    public static void restartLiveMatePush(final String liveStreamId, final ApiListener<QLivePushConfig> listener) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> map = new HashMap<>();
                map.put("liveStreamId", liveStreamId);
                HttpResponse<QLivePushConfig> getPushUrlResponse = ApiRequest.doHttp(API_GET_PUSH_URL, ApiRequest.MethodType.POST_FORM, map, QLivePushConfig.class);
                if (getPushUrlResponse.getData() != null) {
                    if (listener != null) {
                        listener.onSuccess(getPushUrlResponse.getData());
                    }
                } else {
                    if (listener != null) {
                        listener.onError(getPushUrlResponse.getCode(), getPushUrlResponse.getErrorMsg());
                    }
                }
            }

        });
    }

    /**
     * Starts a push in two dependent steps on one worker thread. If checkResolution fails, its
     * code and message go to onError and no start request is made; otherwise the start request is
     * sent as multipart form data and its failure is reported the same way. The gameType argument
     * is also passed to checkResolution, which stores it as the game id in PushInfo.
     */
    public static void startLiveMatePush(final String caption, final File cover, final boolean hasLandscape, final int gameType, final ApiListener<QLivePushConfig> listener) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                HttpResponse<PushInfo> pushInfoHttpResponse = checkResolution(gameType);
                if (pushInfoHttpResponse.getData() != null) {
                    PushInfo pushInfo = pushInfoHttpResponse.getData();

                    Map<String, Object> params = new HashMap<>();
                    params.put("caption", caption);
                    // The gift magic face id list is always sent empty.
                    params.put("availableGiftMagicFaceIds", "");
                    params.put("hasLandscape", hasLandscape);
                    params.put("gameType", gameType);
                    params.put("videoQualityType", getQualityType());
                    params.put("announcement", PreferenceUtil.getAnnouncement(GameLive.getInstance().getContext()));

                    // PushInfo travels as a single JSON string form field named pushInfo, built by
                    // Gson from its fields.
                    Gson gson = new Gson();
                    String pushInfoJson = gson.toJson(pushInfo);
                    params.put("pushInfo", pushInfoJson);

                    // The cover is attached only when it is non-null and exists on disk; otherwise
                    // the file map stays empty.
                    Map<String, File> fileMap = new HashMap<>(1);
                    if (cover != null && cover.exists()) {
                        fileMap.put("cover", cover);
                    }

                    HttpResponse<QLivePushConfig> multipartResponse = ApiRequest.doHttpMultipart(API_START_PUSH, params, fileMap, QLivePushConfig.class);
                    if (multipartResponse.getData() != null) {
                        QLivePushConfig response = multipartResponse.getData();
                        // The frame rate and bitrates in the returned config are overwritten with
                        // the checkResolution values, so the encoder uses those rather than any
                        // the start response carried.
                        response.setFps(pushInfo.mVideoFrameRate);
                        response.setMaxVideoBitrate(pushInfo.mMaxBitRate);
                        response.setMinVideoBitrate(pushInfo.mMinBitRate);
                        response.setInitVideoBitrate(pushInfo.mInitBitRate);
                        // The key-frame interval is scaled by 1000 to fill the millisecond field,
                        // so an interval of 2 becomes 2000.
                        response.mIFrameIntervalMS = pushInfo.mKeyFrameInterval * 1000;

                        //写入硬编码开关
                        if (HardwareEncodeCompatibilityTool.isTestOver()) {
                            // Hardware encoding follows the compatibility test result only once
                            // that test has finished; before then it is forced off.
                            HardwareEncodeCompatibilityTool.setHardwareEncodeEnabled(GameLive.getInstance().getContext(),
                                HardwareEncodeCompatibilityTool.getEncodeCompatibilityTestResult());
                        } else {
                            HardwareEncodeCompatibilityTool.setHardwareEncodeEnabled(GameLive.getInstance().getContext(), false);
                        }

                        //写入通知粉丝按钮信息
                        PreferenceUtil.setEnableNotifyFans(GameLive.getInstance().getContext(), response.mEnableNotifyFans);
                        PreferenceUtil.setNotifyFansDurationMs(GameLive.getInstance().getContext(), response.mNotifyFansDurationMs);

                        // Preferences are written before the listener runs, so code called from
                        // onSuccess reads the new hardware-encode and notify-fans values.
                        if (listener != null) {
                            listener.onSuccess(response);
                        }
                    } else {
                        if (listener != null) {
                            listener.onError(multipartResponse.getCode(), multipartResponse.getErrorMsg());
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onError(pushInfoHttpResponse.getCode(), pushInfoHttpResponse.getErrorMsg());
                    }
                }
            }
        });
    }

    /**
     * Same two-step flow as startLiveMatePush, but against the origin start endpoint, with an
     * existing stream id and the pre-push attachment added to the form. The cover is put in the
     * file map as given, without the null or existence check used above.
     */
    public static void startLiveMatePushOrigin(final String caption, final File cover, final boolean hasLandscape, final int gameType,
                                               final String liveStreamId, final String prePushAttach, final ApiListener<QLivePushConfig> listener) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                HttpResponse<PushInfo> pushInfoHttpResponse = checkResolution(gameType);
                if (pushInfoHttpResponse.getData() != null) {
                    PushInfo pushInfo = pushInfoHttpResponse.getData();

                    Map<String, Object> params = new HashMap<>();
                    params.put("caption", caption);
                    params.put("availableGiftMagicFaceIds", "");
                    params.put("hasLandscape", hasLandscape);
                    params.put("gameType", gameType);
                    params.put("liveStreamId", liveStreamId);
                    params.put("videoQualityType", getQualityType());
                    params.put("announcement", PreferenceUtil.getAnnouncement(GameLive.getInstance().getContext()));

                    Gson gson = new Gson();
                    String pushInfoJson = gson.toJson(pushInfo);
                    params.put("pushInfo", pushInfoJson);
                    params.put("prePushAttach", prePushAttach);

                    Map<String, File> fileMap = new HashMap<>(1);
                    fileMap.put("cover", cover);

                    HttpResponse<QLivePushConfig> multipartResponse = ApiRequest.doHttpMultipart(API_PUSH_ORIGIN, params, fileMap, QLivePushConfig.class);
                    if (multipartResponse.getData() != null) {
                        QLivePushConfig response = multipartResponse.getData();
                        response.setFps(pushInfo.mVideoFrameRate);
                        response.setMaxVideoBitrate(pushInfo.mMaxBitRate);
                        response.setMinVideoBitrate(pushInfo.mMinBitRate);
                        response.setInitVideoBitrate(pushInfo.mInitBitRate);
                        response.mIFrameIntervalMS = pushInfo.mKeyFrameInterval * 1000;

                        //写入硬编码开关
                        if (HardwareEncodeCompatibilityTool.isTestOver()) {
                            HardwareEncodeCompatibilityTool.setHardwareEncodeEnabled(GameLive.getInstance().getContext(),
                                HardwareEncodeCompatibilityTool.getEncodeCompatibilityTestResult());
                        } else {
                            HardwareEncodeCompatibilityTool.setHardwareEncodeEnabled(GameLive.getInstance().getContext(), false);
                        }

                        //写入通知粉丝按钮信息
                        PreferenceUtil.setEnableNotifyFans(GameLive.getInstance().getContext(), response.mEnableNotifyFans);
                        PreferenceUtil.setNotifyFansDurationMs(GameLive.getInstance().getContext(), response.mNotifyFansDurationMs);

                        if (listener != null) {
                            listener.onSuccess(response);
                        }
                    } else {
                        if (listener != null) {
                            listener.onError(multipartResponse.getCode(), multipartResponse.getErrorMsg());
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onError(pushInfoHttpResponse.getCode(), pushInfoHttpResponse.getErrorMsg());
                    }
                }
            }
        });
    }

    /**
     * Ends the push for the given stream id and passes the end info to the listener; success is
     * reported only when the response has data.
     */
    public static void stopLiveMatePush(final String liveStreamId, final ApiListener<QLivePushEndInfo> listener) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>(1);
                params.put("liveStreamId", liveStreamId);
                HttpResponse<QLivePushEndInfo> stopResponse = ApiRequest.doHttp(API_STOP_PUSH, ApiRequest.MethodType.POST_FORM, params, QLivePushEndInfo.class);
                if (stopResponse.getData() != null) {
                    if (listener != null) {
                        listener.onSuccess(stopResponse.getData());
                    }
                } else {
                    if (listener != null) {
                        listener.onError(stopResponse.getCode(), stopResponse.getErrorMsg());
                    }
                }
            }
        });
    }

}

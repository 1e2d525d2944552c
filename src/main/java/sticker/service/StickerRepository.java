/*
 * Wraps StickerApi calls for the current user. Each method builds a client through
 * RetrofitManager.create2 with the app's Retrofit config, passes AppConfig's token and the device
 * udid as headers, and subscribes on the io scheduler; callers choose their own observeOn thread.
 * Move and delete send JSON arrays of the given strings, and values that the API marks encoded are
 * percent-encoded here first. fetchMd5 alone uses a separate config with a base URL supplied by
 * the caller.
 */
package sticker.service;

import androidx.annotation.MainThread;

import com.google.gson.JsonArray;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import app.chat.util.AppConfig;
import app.net.retrofit.RetrofitConfig;
import app.net.retrofit.RetrofitManager;
import app.sticker.StickerMd5Cache;
import app.util.AppState;
import app.util2.DeviceUtil2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.converter.gson.GsonConverterFactory;

import sticker.api.StickerApi;

import jalrotro.component.common.http.result.CodeResult;
import jalrotro.component.common.http.result.MD5Result;
import jalrotro.component.common.http.result.PageResult;
import jalrotro.module.social.chat.bean.StickerBean;

/**
 * <pre>
 * desc   : 表情包仓库类
 * </pre>
 */
public class StickerRepository {
    public static StickerRepository instance;

    /**
     * 仓库单例获取实例（非线程安全，仅在主线程调用）
     */
    @MainThread
    public static StickerRepository getInstance() {
        if (instance == null) {
            instance = new StickerRepository();
        }
        return instance;
    }

    /**
     * 获取表情包列表
     */
    public Observable<PageResult<StickerBean>> listStickers() {
        // subscribeOn(Schedulers.io) moves the network call off the subscribing thread; the same
        // applies to every method below.
        return RetrofitManager.create2(AppConfig.getRetrofitConfig(), StickerApi.class)
                .listAllStickers(AppConfig.getToken(), DeviceUtil2.getUdid(AppState.getApplication()))
                .subscribeOn(Schedulers.io());
    }

    public Observable<PageResult<String>> getUploadToken() {
        return RetrofitManager.create2(AppConfig.getRetrofitConfig(), StickerApi.class)
                .getUploadToken(AppConfig.getToken(), DeviceUtil2.getUdid(AppState.getApplication()))
                .subscribeOn(Schedulers.io());
    }

    public Observable<CodeResult> uploadSticker(String filePickerId) {
        // Encoded here because StickerApi declares this query encoded = true and inserts the value
        // as is.
        String encodeFilePickerId = encodeParam(filePickerId);

        return RetrofitManager.create2(AppConfig.getRetrofitConfig(), StickerApi.class)
                .uploadSticker(AppConfig.getToken(), DeviceUtil2.getUdid(AppState.getApplication()), encodeFilePickerId)
                .subscribeOn(Schedulers.io());
    }

    public Observable<CodeResult> collectSticker(String filePickerId) {
        String encodeFilePickerId = encodeParam(filePickerId);

        return RetrofitManager.create2(AppConfig.getRetrofitConfig(), StickerApi.class)
                .collectSticker(AppConfig.getToken(), DeviceUtil2.getUdid(AppState.getApplication()), encodeFilePickerId)
                .subscribeOn(Schedulers.io());
    }

    public Observable<CodeResult> moveStickers(List<String> stickers) {
        MediaType mediaType = MediaType.parse("application/json");
        JsonArray jsonArray = new JsonArray();
        // A null list sends an empty array []. Example: ["a", "b"] is sent as the body ["a","b"].
        if (stickers != null) {
            for (int i = 0; i < stickers.size(); i++) {
                jsonArray.add(stickers.get(i));
            }
        }
        RequestBody body = RequestBody.create(mediaType, jsonArray.toString());

        return RetrofitManager.create2(AppConfig.getRetrofitConfig(), StickerApi.class)
                .moveSticker(AppConfig.getToken(), DeviceUtil2.getUdid(AppState.getApplication()), body)
                .subscribeOn(Schedulers.io());
    }

    public Observable<CodeResult> deleteStickers(List<String> stickers) {
        MediaType mediaType = MediaType.parse("application/json");
        JsonArray jsonArray = new JsonArray();
        // Built the same way as in moveStickers; only the endpoint differs.
        if (stickers != null) {
            for (int i = 0; i < stickers.size(); i++) {
                jsonArray.add(stickers.get(i));
            }
        }
        RequestBody body = RequestBody.create(mediaType, jsonArray.toString());

        return RetrofitManager.create2(AppConfig.getRetrofitConfig(), StickerApi.class)
                .deleteSticker(AppConfig.getToken(), DeviceUtil2.getUdid(AppState.getApplication()), body)
                .subscribeOn(Schedulers.io());
    }

    public Observable<CodeResult> reportSticker(String server, String roleId, String stickerId, String reportMsg) {
        // Only the message is pre-encoded, because it fills the last query, which StickerApi
        // declares encoded = true; Retrofit encodes server, roleId and stickerId.
        String encodedReportMsg = encodeParam(reportMsg);

        return RetrofitManager.create2(AppConfig.getRetrofitConfig(), StickerApi.class)
                .reportSticker(AppConfig.getToken(), DeviceUtil2.getUdid(AppState.getApplication()), server, roleId, stickerId, encodedReportMsg)
                .subscribeOn(Schedulers.io());
    }

    /**
     * param must not be null: getBytes would throw, and only UnsupportedEncodingException is
     * caught, which falls back to the raw value. The bytes are read back as UTF-8, which changes
     * nothing when the default charset is UTF-8 as on Android. The result is then URL-encoded; for
     * example "a b/c" becomes "a+b%2Fc".
     */
    public String encodeParam(String param) {
        String encodeParam = param;
        try {
            encodeParam = URLEncoder.encode(new String(param.getBytes(), "utf-8"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return encodeParam;
    }

    public Observable<MD5Result> fetchMd5(String root) {
        // A fresh config uses root as the base URL, with a Gson converter, and
        // StickerMd5Cache.md5InfoPath is resolved against it; no token or eqid headers are sent.
        return RetrofitManager.create2(new RetrofitConfig.Builder().setBaseUrl(root)
                .setConverterFactory(GsonConverterFactory.create()).build(), StickerApi.class)
                .fetchMd5(StickerMd5Cache.md5InfoPath)
                .subscribeOn(Schedulers.io());
    }
}

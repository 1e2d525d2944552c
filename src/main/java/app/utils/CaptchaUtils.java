/*
 * Fetches picture captcha images for a user and decodes them into bitmaps. loadSecureCode runs the
 * blocking fetchImages on the io scheduler and delivers the result on the main thread. Any error
 * is logged and replaced by an empty list, so the callback is always called exactly once.
 */
package app.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.config.ApiHosts;
import app.logging.AppLog;
import app.profile.ValueCallback2;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 图片验证码：第一张是题目，其余是供选择的图块。
 */
public class CaptchaUtils {

    /**
     * The answer (the chosen tiles' numbers) or, with cancelled true, a tap outside the panel.
     */
    public interface CaptchaCallback {
        void onResult(String result, boolean cancelled);
    }

    /**
     * Fetches the captcha images for the user; the callback runs on the main thread and gets an
     * empty list when they cannot be loaded.
     */
    @SuppressLint("CheckResult")
    public static void loadSecureCode(Context context, String userId, ValueCallback2<List<Bitmap>> callback) {
        // The subscription is not kept, so the request cannot be cancelled once it has started.
        Observable.fromCallable(() -> fetchImages(userId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::accept, t -> {
                    AppLog.logErrorTrace("CaptchaUtils", t);
                    // An empty list is the only failure signal; the cause goes only to the log.
                    callback.accept(new ArrayList<>());
                });
    }

    /**
     * The reply holds the images as Base64 strings in "itemList", the question first.
     */
    public static List<Bitmap> fetchImages(String userId) throws Exception {
        // HttpUrl escapes the user id as a query parameter. A malformed base URL throws here,
        // which reaches the error handler in loadSecureCode.
        HttpUrl url = HttpUrl.get(ApiHosts.getBaseUrl() + "api/public/user/captcha").newBuilder()
                .addQueryParameter("urs", userId).build();
        List<Bitmap> bitmaps = new ArrayList<>();
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // A reply without "itemList" leaves images null, and the loop below then returns an
            // empty list.
            JSONArray images = new JSONObject(response.body().string()).optJSONArray("itemList");
            for (int i = 0; images != null && i < images.length(); i++) {
                byte[] data = Base64.decode(images.getString(i), Base64.DEFAULT);
                // decodeByteArray returns null for bytes it cannot decode, so the list can hold
                // null entries in that position.
                bitmaps.add(BitmapFactory.decodeByteArray(data, 0, data.length));
            }
        }
        return bitmaps;
    }
}

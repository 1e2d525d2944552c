/*
 * Builds and posts a feedback request. The user's contact and text, device id, game id, screen
 * size, app and system versions, and device model and brand go into a map. The map is serialized
 * to JSON and posted with an account identifier to the host stored in KvStore. The scalars
 * converter makes the reply arrive as a raw string.
 */
package mine.service;

import android.content.Context;
import android.os.Build;

import io.reactivex.Observable;

import app.chat.util.AccountUtil;
import app.config.ApiHosts;
import app.logging.AppLog;
import app.net.api.CommonApi;
import app.net.retrofit.RetrofitConfig;
import app.net.retrofit.RetrofitManager;
import app.storage.KvStore;
import app.util2.DeviceUtil2;
import app.util2.GsonUtil2;
import app.util2.ScreenUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * <pre>
 *     desc   :实现意见反馈接口，使用Rxjava
 * </pre>
 */
public class FeedbackService {

    public Observable<String> submitFeedback(Context context, String phone, String adviceStr) {
        Map<String, String> params = new HashMap<>();

        //有补充内容时用引号拼接在后面
        if (!adviceStr.isEmpty()) {
            // Example: phone abc and advice hello give abc"hello". With empty advice, the field is
            // just the phone text.
            String advice = phone + "\"" + adviceStr + "\"";
            params.put("advice", advice);
        } else {
            params.put("advice", phone);
        }

        params.put("os", "android");

        String udId = DeviceUtil2.getUdid(context);
        params.put("uuid", udId);
        params.put("gameId", String.valueOf(ApiHosts.gameId));
        String screenSize = ScreenUtil.getScreenSize(context);
        params.put("other", screenSize);

        String versionName = DeviceUtil2.getVersionName(context);
        params.put("appVersion", versionName);

        String systemVersion = Build.VERSION.RELEASE;
        params.put("systemVersion", systemVersion);

        String mobileModel = Build.MODEL;
        params.put("mobileModel", mobileModel);

        String mobileBrand = Build.BRAND;
        params.put("mobileBrand", mobileBrand);

        String feedbackJson = GsonUtil2.mapToJson(params);
        AppLog.logDebugScoped("Feedback", "feedbackJson : " + feedbackJson);
        String urs = AccountUtil.getValidAccount();
        // Falls back to the stored token when no valid account is available; both may be empty.
        if (urs == null || urs.isEmpty()) {
            urs = KvStore.getString("token", "");
        }
        AppLog.logDebugScoped("Feedback", "urs : " + (urs == null || urs.isEmpty() ? "empty" : "***"));
        String host = KvStore.getString("host_url", "");
        // Retrofit requires a base URL that ends in a slash, so one is appended to the stored
        // host.
        host = host + "/";
        AppLog.logDebugScoped("Feedback", "host : " + host);
        return RetrofitManager.create2(new RetrofitConfig.Builder().setConverterFactory(ScalarsConverterFactory.create()).setBaseUrl(host).build(), CommonApi.class)
                .submitFeedback(feedbackJson,urs);
    }
}

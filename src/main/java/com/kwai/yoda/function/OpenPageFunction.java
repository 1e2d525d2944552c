/*
 * Handles the bridge call that opens a new page. The JSON params are read into a LaunchModel (url,
 * name, data map, bizId), and optional launchOptions override its top bar, title, colors and
 * slide-back settings. The model is then handed to PageActionCallerKt.openPage. An empty url ends
 * the call with error 125007 and no page is opened; otherwise success is reported right after
 * openPage returns.
 */
package com.kwai.yoda.function;

import com.google.gson.reflect.TypeToken;
import com.kwai.middleware.azeroth.utils.TextUtils;
import com.kwai.yoda.PageActionCallerKt;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.model.LaunchModel;
import com.kwai.yoda.model.LaunchOptionParams;
import com.kwai.yoda.util.GsonUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打开页面
 */
public class OpenPageFunction extends YodaBridgeFunction {
    public OpenPageFunction(YodaBaseWebView webView) {
        super(webView);
    }

    @Override
    public void handler(final String namespace, final String functionName, String params,
                        final String callBack) {
        JSONObject jsonObject;
        try {
            // Malformed params throw JSONException here, and the catch below rethrows it
            // unwrapped, so no error callback reaches the page in that case.
            jsonObject = new JSONObject(params);
            final String url = jsonObject.optString("url");
            LaunchModel.Builder builder = new LaunchModel.Builder(TextUtils.emptyIfNull(url));
            // optString returns an empty string for a missing key, so name and bizId are never
            // null. The data value is parsed by Gson into a String-to-Object map.
            builder
                .setName(jsonObject.optString("name"))
                .setDataParams(GsonUtil.fromJson(jsonObject.optString("data"),
                    TypeToken.getParameterized(Map.class, String.class, Object.class)
                        .getType()))
                .setBizId(jsonObject.optString("bizId"));
            final LaunchModel launchModel = builder.build();

            String launchOptions = jsonObject.optString("launchOptions");
            LaunchOptionParams launchOptionParams = GsonUtil
                .fromJson(launchOptions, LaunchOptionParams.class);
            // launchOptions is optional; when it is absent or parses to null, the model keeps
            // whatever the builder set.
            if (launchOptionParams != null) {
                launchModel
                    .setTopBarPosition(launchOptionParams.mTopBarPosition)
                    .setTitle(launchOptionParams.mTitle)
                    .setTitleColor(launchOptionParams.mTitleColor)
                    .setStatusBarColorType(launchOptionParams.mStatusBarColorType)
                    .setSlideBackBehavior(launchOptionParams.mSlideBack)
                    .setTopBarBorderColor(launchOptionParams.mTopBarBorderColor)
                    .setTopBarBgColor(launchOptionParams.mTopBarBgColor)
                    .setWebViewBgColor(launchOptionParams.mWebviewBgColor)
                    .setLaunchOptions(launchOptionParams);
            }
            // 检查 URL
            if (TextUtils.isEmpty(launchModel.getUrl())) {
                // The url is checked after building, so a params object without url, e.g.
                // {"name":"a"}, ends here.
                generateErrorResult(namespace, functionName, 125007,
                    "url invalid", callBack);
                return;
            }
            PageActionCallerKt.openPage(mWebView, launchModel);
            generateSuccessResult(namespace, functionName, callBack);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    // 不经包装地抛出受检异常
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable e) throws E {
        // The unchecked cast lets the original exception escape unchanged. The RuntimeException
        // return type exists only so callers can write throw sneakyThrow(e).
        throw (E) e;
    }
}

/*
 * Keeps one process-wide FlutterEngine for the jinyi page. init creates it through FlutterChannels
 * under the key "jinyiNew" only while the static field is null, then registers the method channel.
 * destroy stops it, removes the cache entry and clears the field, so a later init builds a new
 * engine. The channel answers two Dart calls, opening a news detail page and returning init data,
 * and reports any other method as not implemented.
 */
package social.jinyi;

import android.content.Context;

import app.config.ApiHosts;
import app.flutter.FlutterChannels;
import app.flutter.FlutterInitData;
import app.util.GlobalRouter;
import app.logging.AppLog;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

import org.json.JSONObject;

public class JinyiChannel {

    /**
     * Null means not initialised; init and destroy both check it.
     */
    public static FlutterEngine engine;

    /**
     * 注册通道
     *
     * @param engine 引擎
     */
    public static void registerChannel(FlutterEngine engine) {
        // The Dart side must use this same channel name for its calls to arrive here.
        new MethodChannel(engine.getDartExecutor().getBinaryMessenger(), "xyqhelper.flutter/main")
                .setMethodCallHandler((methodCall, result) -> {
                    AppLog.logDebugScoped("Flutter-AD", "onMethodCall : " + methodCall.method);
                    AppLog.logDebugScoped("Flutter-AD", "arguments : " + methodCall.arguments);
                    if (methodCall.method.equals("openNewsDetailPage")) {
                        String newsInfo = methodCall.argument("newsInfo");
                        // Parse failures are swallowed, so a missing or malformed newsInfo opens
                        // nothing.
                        try {
                            final JSONObject msg = new JSONObject(newsInfo);
                            GlobalRouter.openNewsDetail(msg);
                        } catch (Exception ignored) {

                        }

                    } else if (methodCall.method.equals("getJinyiInitData")) {
                        // game_id is sent as a string, while is_print_log stays a boolean.
                        final HashMap<String, Object> infoMap = new HashMap<>();
                        infoMap.put("news_service_host", ApiHosts.getNewsServiceHost());
                        infoMap.put("tab_name", FlutterInitData.getJyData().optString("name"));
                        infoMap.put("tab_tag", FlutterInitData.getJyData().optString("tag"));
                        infoMap.put("game_id", String.valueOf(ApiHosts.gameId));
                        infoMap.put("is_print_log", AppLog.debugEnabled);
                        AppLog.logDebugScoped("Flutter-AD", infoMap.toString());
                        result.success(infoMap);
                    } else {
                        result.notImplemented();
                    }
                });
    }

    /**
     * 初始化 engine
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        if (engine == null) {
            engine = FlutterChannels.createEngine(context, "jinyiNew");
            registerChannel(engine);
        }
    }

    /**
     * 销毁Engine
     */
    public static void destroy() {
        if (engine != null) {
            engine.destroy();
            // Removing the cache entry keeps a cached-engine fragment from finding the destroyed
            // engine under this key.
            FlutterEngineCache.getInstance().remove("jinyiNew");
            engine = null;
        }
    }
}

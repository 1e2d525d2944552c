/*
 * Creates Flutter engines from one shared FlutterEngineGroup, caches each under its Dart
 * entry-point name, and connects native method channels for stats reporting, sharing and zone
 * navigation. createEngine first creates the static group and bundle path if they are missing,
 * then runs the entry point, stores the engine in FlutterEngineCache and registers only the stats
 * channel. Callers must register the share and zone channels themselves. Each handler checks the
 * method name and answers unknown names with notImplemented.
 */
package app.flutter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import io.flutter.FlutterInjector;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.FlutterEngineGroup;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;

import app.task.TaskScheduler;
import app.stat.StatHelper;
import app.chat.util.ShareLauncher;
import app.logging.AppLog;
import app.util2.PersonalInfoModel;
import app.util.AppState;
import app.storage.KvStore;

import java.util.HashMap;
import java.util.List;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.model.VideoDownloadModel;

public class FlutterChannels {
    /**
     * Shared group that every engine is created from.
     */
    public static FlutterEngineGroup engine;
    /**
     * Holds the app bundle path, which is passed as the bundle path of each DartEntrypoint.
     */
    public static String engineCacheKey;

    public static void initEngine(Context context) {
        engine = new FlutterEngineGroup(context);
        engineCacheKey = FlutterInjector.instance().flutterLoader().findAppBundlePath();
    }

    public static FlutterEngine createEngine(Context context, String entryPointKey) {
        // Re-initializes when either static value is missing, so createEngine can be called
        // without calling initEngine first.
        if (engine == null || TextUtils.isEmpty(engineCacheKey))
            initEngine(context);

        // Initialization of the FlutterEngine in this block.
        DartExecutor.DartEntrypoint config = new DartExecutor.DartEntrypoint(engineCacheKey, entryPointKey);
        FlutterEngine flutterEngine = engine.createAndRunEngine(context, config);
        // The entry-point name is the cache key. Creating again with the same name puts the new
        // engine under that key.
        FlutterEngineCache.getInstance().put(entryPointKey, flutterEngine);
        registerAdChannel(flutterEngine);
        return flutterEngine;
    }

    /**
     * 是否已经缓存好的引擎
     *
     * @param entryPointKey
     * @return true or false
     */
    public static boolean isEngineCached(String entryPointKey) {
        // Lets callers reuse a cached engine instead of calling createEngine again.
        return FlutterEngineCache.getInstance().get(entryPointKey) != null;
    }

    /**
     * 上报统计数据的方法通道
     */
    public static void registerAdChannel(FlutterEngine cachedEngine) {
        new MethodChannel(cachedEngine.getDartExecutor().getBinaryMessenger(),
                "xyqhelper.flutter/xyq_drpf").setMethodCallHandler((methodCall, result) -> {
            AppLog.logDebugScoped("Flutter-AD", "onMethodCall : " + methodCall.method);
            AppLog.logDebugScoped("Flutter-AD", "arguments : " + methodCall.arguments);
            if (methodCall.method.equals("send")) {
                try {
                    // Arguments are expected to be a string map. A cast or reporting error is
                    // caught and logged.
                    HashMap<String, String> reportMap = (HashMap<String, String>) methodCall.arguments;
                    StatHelper.reportMap(reportMap);
                } catch (Exception e) {
                    AppLog.logErrorTrace("Flutter-AD", e);
                }
            } else {
                result.notImplemented();
            }
        });
    }

    public static void registerShareChannel(FlutterEngine cachedEngine) {
        new MethodChannel(cachedEngine.getDartExecutor().getBinaryMessenger(),
                "xyqhelper.flutter/share").setMethodCallHandler((methodCall, result) -> {
            AppLog.logDebugScoped("Flutter-AD", "onMethodCall : " + methodCall.method);
            AppLog.logDebugScoped("Flutter-AD", "arguments : " + methodCall.arguments);
            // Returns a one-entry map. share_article_url falls back to "" when the setting is
            // absent.
            if (methodCall.method.equals("getInitData")) {
                HashMap<String, String> map = new HashMap<>(1);
                map.put("share_article_url", KvStore.getString("share_article_url", ""));
                AppLog.logDebugScoped("Flutter-AD", map.toString());
                result.success(map);
            } else if (methodCall.method.equals("share")) {
                String type = methodCall.argument("type");
                String mime = methodCall.argument("mime");
                String url = methodCall.argument("url");
                String title = methodCall.argument("title");
                String content = methodCall.argument("content");
                String imgUrl = "";
                // images may be a single string or a list. For a list, only the first element is
                // used, and an empty list leaves imgUrl as "".
                Object object = methodCall.argument("images");
                if (object != null) {
                    if (object instanceof String) {
                        imgUrl = (String) object;
                    } else if (object instanceof List) {
                        List listImages = (List) methodCall.argument("images");
                        if (listImages.size() > 0) {
                            imgUrl = (String) listImages.get(0);
                        }
                    }
                }


                // A weibo share with no image falls back to a fixed default cover image.
                if ("weibo".equals(type) && TextUtils.isEmpty(imgUrl)) {
                    imgUrl = "https://cdn.example/share/default_cover.jpg";
                }
                boolean isLevelTask = false;
                if (methodCall.hasArgument("isLevelTask")) {
                    isLevelTask = (Boolean) methodCall.argument("isLevelTask");
                }
                // For copy, the share task condition is reported only for level tasks, and a
                // clipboard event is uploaded in every copy case.
                if ("copy".equals(type)) {
                    if (isLevelTask) {
                        TaskScheduler.reportCondition("share", null);
                    }
                    PersonalInfoModel.uploadEvent("clipboard", 0.0, 0.0);
                } else if ("dy".equals(type) || "ks".equals(type) || "save_video".equals(type)) {
                    // The dy, ks and save_video types start a video download from imgUrl in the
                    // current activity instead of sharing.
                    VideoDownloadModel.getInstance().startDownload(AppState.getCurrentActivity(), type, mime, imgUrl);
                } else {
                    // Every other type goes to ShareLauncher with the collected title, content,
                    // url and image.
                    ShareLauncher.share(AppState.getApplication(), type, title, content, url, imgUrl, isLevelTask);
                }
            } else {
                result.notImplemented();
            }
        });
    }

    public static void registerZoneChannel(FlutterEngine cachedEngine) {
        new MethodChannel(cachedEngine.getDartExecutor().getBinaryMessenger(),
                "xyqhelper.flutter/to_zone").setMethodCallHandler((methodCall, result) -> {
            // Builds a GameRoleBean carrying only tpuid and routes to the zone page with
            // intentFrom 22. Any exception is swallowed.
            if (methodCall.method.equals("gotoZone")) {
                try {
                    GameRoleBean gameRoleBean = new GameRoleBean();
                    gameRoleBean.tpuid = methodCall.argument("tpuid");

                    ARouter.getInstance().build("/social/dynamicmh/Zone")
                            .withSerializable("intentTargetBean", gameRoleBean)
                            .withInt("intentFrom", 22)
                            .navigation();
                } catch (Exception ignored) {
                }

            } else {
                result.notImplemented();
            }
        });
    }

}

/*
 * Creates and tears down one shared Flutter engine under the cache id ID_MATCH and wires up its
 * native side. A method channel serves init data and user identity to Dart, opens the native video
 * player when Dart reports a card tap, and switches the match fragment's status bar. A second
 * channel is attached by reflection, and a platform-view plugin is added after it.
 * initMatchFlutterEngine must run before any lookup by ID_MATCH, and destroyMatchFlutterEngine
 * clears both the field and the cache entry. The static isMatchNewsTab flag is written by Dart
 * calls and read by MatchFragment.
 */
package jalrotro.module.video.flutter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodChannel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.flutter.FlutterChannels;
import app.flutter.FlutterInitData;
import app.stat.StatHelper;
import app.util.AppState;
import app.chat.util.GameRoleHelper;
import app.logging.AppLog;
import app.util2.NumberUtil;
import app.util2.DeviceUtil2;
import app.util2.GsonUtil2;
import app.config.ApiHosts;
import video.playback.VideoPlayModel;

import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONObject;

import jalrotro.component.common.bean.video.CommentaryVideoItem;
import jalrotro.component.common.bean.video.MatchVideoItem;
import jalrotro.component.common.bean.video.RecommendVideoItem;
import jalrotro.module.video.activity.VideoPlayActivity;

public class MatchFlutterManager {
    /**
     * Cache key shared by engine creation, MatchFragment's cached-engine builder and the video
     * plugin lookup; all three must use the same string for the fragment to find the engine.
     */
    public static final String ID_MATCH = "matchEntry";
    private static final String MATCH_CHANNEL = "xyqhelper.flutter/match";
    /**
     * Null until initMatchFlutterEngine runs and again after destroyMatchFlutterEngine; this null
     * check is what keeps repeated init calls from building a second engine.
     */
    private static FlutterEngine matchEngine;

    @SuppressLint("CheckResult")
    public static void buildMatchChannel(FlutterEngine flutterEngine) {
        MethodChannel methodChannel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), MATCH_CHANNEL);
        // Runs for each call from Dart and dispatches on the method name; unknown names are
        // answered with notImplemented.
        methodChannel.setMethodCallHandler(((call, result) -> {
            AppLog.logDebugScoped("Flutter-AD", "onMethodCall : " + call.method);
            AppLog.logDebugScoped("Flutter-AD", "arguments : " + call.arguments);
            if (call.method.equals("getInitData")) {
                // The init data is sent as its string form, so the Dart side has to decode it.
                String initData = FlutterInitData.buildMatchData().toString();
                AppLog.logDebugScoped("Flutter-AD", "InitData > " + initData);
                result.success(initData);
            } else if (call.method.equals("gotoVideoDetailPage")) {
                String statEid = (String) call.argument("f");
                String tabName = (String) call.argument("tab_name");
                // The stat is reported only when both the event id and the tab name are non-empty.
                if (!TextUtils.isEmpty(statEid) && !TextUtils.isEmpty(tabName)) {
                    StatHelper.reportWithKey(statEid, "tab_name", tabName);
                }
                // type picks the item kind: 1 is a recommended video, 2 a match video, 3 a
                // commentary video. Any other value opens nothing, and this branch sends no reply
                // in any case.
                int videoFrom = (int) call.argument("type");


                switch (videoFrom) {
                    case 1:
                        RecommendVideoItem recommendVideoItem = new RecommendVideoItem();
                        recommendVideoItem.title = (String) call.argument("title");
                        recommendVideoItem.uploadtime = (String) call.argument("uploadTime");
                        recommendVideoItem.pv = (int) call.argument("playCount");
                        recommendVideoItem.nickname = (String) call.argument("author");
                        recommendVideoItem.purl = (String) call.argument("authorAvatar");
                        recommendVideoItem.cover = (String) call.argument("cover");
                        recommendVideoItem.video_url = (String) call.argument("videoUrl");
                        recommendVideoItem.recommendUrl = (String) call.argument("recommendUrl");
                        recommendVideoItem.uid = (String) call.argument("uid");
                        recommendVideoItem.tabName = tabName;
                        // Started from the application context rather than an activity.
                        VideoPlayActivity.start(AppState.getApplication(), recommendVideoItem);
                        break;
                    case 2:
                        MatchVideoItem matchVideoItem = new MatchVideoItem();
                        // The id goes through NumberUtil.toInt with 0 as the default, unlike the
                        // direct casts used for the other fields.
                        matchVideoItem.id = NumberUtil.toInt(call.argument("id"), 0);
                        matchVideoItem.winner = (String) call.argument("winner");
                        matchVideoItem.team1 = (String) call.argument("team1");
                        matchVideoItem.team2 = (String) call.argument("team2");
                        matchVideoItem.op_time = (String) call.argument("uploadTime");
                        matchVideoItem.video = (String) call.argument("video");
                        // etc_info arrives as a map decoded by the channel codec and is stored on
                        // the item as a JSON string.
                        matchVideoItem.etc_info = GsonUtil2.mapToJson((Map)call.argument("etc_info"));

                        String category = (String) call.argument("category");
                        matchVideoItem.category = category;
                        matchVideoItem.tabName = tabName;
                        String recommendUrl = ApiHosts.getBaseUrl() + "xyqvideo/sync_paged_list";
                        // Example: with category "4" the URL becomes the base URL plus
                        // "xyqvideo/sync_paged_list?page=1&per_page=10&category=4". The category
                        // is appended unencoded, and a null category yields "category=null".
                        recommendUrl += "?page=1&per_page=10&category=" + matchVideoItem.category;
                        AppLog.logDebugScoped("Flutter-AD", "recommendUrl = " + recommendUrl);
                        matchVideoItem.recommendUrl = recommendUrl;

                        VideoPlayActivity.start(AppState.getApplication(), matchVideoItem);
                        // Only category "4" also fetches video info, and only after the player
                        // activity has been started and when the current role has a non-empty
                        // token.
                        if ("4".equals(category)) {
                            String token = GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken();
                            if (!TextUtils.isEmpty(token)) {
                                // The request runs on the io scheduler and its outcome is
                                // delivered on the main thread, where it is only logged. The
                                // returned disposable is not kept, so the call cannot be
                                // cancelled.
                                VideoPlayModel.fetchVideoInfo(token).subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(res -> {
                                                    AppLog.logDebugScoped("Flutter-AD", "watchWST res : " + res);
                                                }, error -> {
                                                    AppLog.logError("Flutter-AD", "watchWST error : " + error.getMessage());
                                                }
                                        );
                            }
                        }
                        break;
                    case 3:
                        CommentaryVideoItem commentaryVideoItem = new CommentaryVideoItem();
                        commentaryVideoItem.id = (String) call.argument("id");
                        commentaryVideoItem.title = (String) call.argument("title");
                        commentaryVideoItem.imageUrl = (String) call.argument("imageUrl");
                        commentaryVideoItem.comment = (String) call.argument("comment");
                        commentaryVideoItem.author = (String) call.argument("author");
                        commentaryVideoItem.recommendUrl = (String) call.argument("recommendUrl");
                        commentaryVideoItem.category = (String) call.argument("category");
                        commentaryVideoItem.uploadTime = (String) call.argument("uploadTime");
                        commentaryVideoItem.comment = (String) call.argument("videoUrl");
                        commentaryVideoItem.recommendUrl = "https://portal.example/news/outer/newslist.do?contentkind=26078&limit=6&start=1&render_my=1";
                        commentaryVideoItem.tabName = tabName;


                        VideoPlayActivity.start(AppState.getApplication(), commentaryVideoItem);
                        break;
                }


            } else if (call.method.equals("setIsMatchNewsTab")) {
                // The argument is the bare boolean, not a map. Storing it statically lets a
                // fragment created later apply the same bar in initImmersionBar.
                isMatchNewsTab = (boolean) call.arguments;
                if (isMatchNewsTab) {
                    // getInstance creates the fragment if none exists yet.
                    MatchFragment.getInstance().resetStatusBar();
                } else {
                    MatchFragment.getInstance().setStatusBar();
                }
            } else if (call.method.equals("getUserInfo")) {
                try {
                    // Replies with a JSON string holding xyqToken, eqid and cguid, which Dart has
                    // to parse.
                    JSONObject jsonObject = new JSONObject();
                    String token = GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken();
                    String heykDeviceId = DeviceUtil2.getUdid(AppState.getApplication());
                    String cguid = GameRoleHelper.getCurrentRoleOrEmpty().cguid;
                    jsonObject.put("xyqToken", token);
                    jsonObject.put("eqid", heykDeviceId);
                    jsonObject.put("cguid", cguid);
                    result.success(jsonObject.toString());
                } catch (Exception err) {
                    // no reply is sent when the user info cannot be built
                }
            } else {
                result.notImplemented();
            }

        }));
    }


    /**
     * Calls the static InfoFlutterManager.buildMainChannel(FlutterEngine) through reflection, with
     * null as receiver because the method is static. If the class or method cannot be found, the
     * engine simply runs without that channel.
     */
    private static void buildInfoMainChannel(FlutterEngine flutterEngine) {
        try {
            Class<?> clazz = Class.forName("jalrotro.module.news.flutter.InfoFlutterManager");
            Method method;

            method = clazz.getDeclaredMethod("buildMainChannel", FlutterEngine.class);

            method.invoke(null, flutterEngine);
        } catch (Exception e) {
            // InfoFlutterManager is looked up by reflection; failures are ignored
        }
    }

    /**
     * Order: create the engine, bind the match channel, bind the info channel, then add the video
     * plugin.
     */
    public static void initMatchFlutterEngine() {
        if (matchEngine == null) {
            Context context = AppState.getApplication();
            matchEngine = FlutterChannels.createEngine(context, ID_MATCH);
            MatchFlutterManager.buildMatchChannel(matchEngine);
            buildInfoMainChannel(matchEngine);
            addVideoPlugin(ID_MATCH);
        }
    }

    /**
     * Adds the plugin only if an engine is cached under the given id and otherwise does nothing.
     * Each call adds a new plugin instance.
     */
    public static void addVideoPlugin(String id) {
        FlutterEngine flutterEngineObj = FlutterEngineCache.getInstance().get(id);
        if (flutterEngineObj != null) {
            flutterEngineObj.getPlugins().add(new VideoViewFlutterPlugin(id));
        }
    }

    /**
     * Defaults to true, so the default bar is used until Dart reports otherwise.
     */
    public static boolean isMatchNewsTab = true;

    public static void destroyMatchFlutterEngine() {
        if (matchEngine != null) {
            matchEngine.destroy();
            // Removing the cache entry makes a later MatchFragment.onAttach see no cached engine
            // and build a new one.
            FlutterEngineCache.getInstance().remove(ID_MATCH);
            matchEngine = null;
        }
    }
}

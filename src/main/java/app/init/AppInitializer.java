/*
 * Runs app startup in two phases. initSdks sets up storage, the session id, hosts and tooling
 * synchronously, and initAsync then brings up networking, the database, the global event handler
 * and the chat services. initAsync blocks on the init box request, and its result decides whether
 * the emoji and chat services start. The callback reports the outcome, and initialized becomes
 * true only after onSuccess.
 */
package app.init;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import io.reactivex.plugins.RxJavaPlugins;

import app.events.GlobalEventHandler;
import app.activity.ActivityHolder;
import app.config.ApiHosts;
import app.database.DatabaseManager;
import app.util.AppState;
import app.stat.DrpfLogger;
import app.chat.util.NgPushHostCache;
import app.util.ServerNameHelper;
import app.emoji.EmojiConfig;
import app.base.env.EnvInitializer;
import app.logging.AppLog;
import app.net.NetworkInitializer;
import app.rx.RxUtils;
import app.rx.SchedulerTransformers;
import app.storage.KvStore;
import app.util2.ScreenUtil;
import app.util2.TextChecker;
import app.chat.data.local.ChatNoticePoller;
import app.social.im.chatroom.service.city.CityChatService;
import app.social.im.contact.forward.ForwardManager;
import social.chat.websocket.ChatManager;
import lib.tools.android.debug.launcher.DebugTools;
import app.location.LbsManager;

/**
 * 应用程序初始化器
 */
public class AppInitializer {

    /**
     * Set only at the end of a successful initAsync; a failed init box leaves it false.
     */
    public static boolean initialized = false;

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * 初始化所有SDK
     */
    public static void initSdks() {
        // Must run before initAsync: KvStore backs the stored config, and resetSessionId creates
        // the id that InitModel uses as the init box key.
        Context context = AppState.getApplication();

        AppLog.initDebugFlag();

        // 初始化KV存储
        KvStore.init(context);

        // 初始化应用状态
        AppState.resetSessionId();

        // API Hosts
        ApiHosts.initHosts();

        // 屏幕工具类
        ScreenUtil.init(context);

        // Debug mode and logging are enabled only when the debug flag is set, but DebugTools.init
        // always runs.
        if (AppLog.debugEnabled) {
            DebugTools.enableDebugMode();
            DebugTools.enableLogging();
        }
        DebugTools.init((Application) context);

        // 路由表
        ARouter.init((Application) context);

        LbsManager.initSdk((Application) context);
    }

    /**
     * 异步初始化
     */
    @SuppressLint("CheckResult")
    public static void initAsync(Callback2 callback) {
        // Start time for the duration logged just before the success callback.
        long now = System.currentTimeMillis();

        Context context = AppState.getApplication();

        // 环境初始化
        EnvInitializer.init(context);

        // 网络库初始化
        NetworkInitializer.init(context);

        // 数据上报初始化
        DrpfLogger.init(context);

        // 初始化本地数据库
        DatabaseManager.getInstance().init(context);

        TextChecker.initSdk((Application) context);


        PullToRefreshBase.setLoadingAnimationStyle(PullToRefreshBase.AnimationStyle.FRAME);

        // 初始化RxJava
        RxUtils.initSchedulers();
        // 全局事件初始化
        GlobalEventHandler.getInstance().register();

        //初始化消息转发
        ForwardManager.init(context);
        ForwardManager.start();

        // The static unbind dialog method becomes ActivityHolder's listener, so an unbind that
        // GlobalEventHandler saved can be shown through it.
        ActivityHolder.setListener(GlobalEventHandler::showRoleUnbindDialog);

        // 初始化箱子收件并保存收件信息
        // 返回信息决定着后续的内容初始化
        InitModel fetchBoxResult = new InitModel(context);
        // Runs a blocking Retrofit execute() call, so initAsync has to run off the main thread. On
        // failure the callback gets onFailure, and none of the later services start.
        boolean fetchSuccess = fetchBoxResult.loadInitBox();

        if (!fetchSuccess) {
            // 初始化结束
            callback.onFailure();
            return;
        }

        // 表情相关服务器信息的初始化
        EmojiConfig.init(context, ApiHosts.emojiHost, ApiHosts.emojiPath);

        // 刷新长连接配置
        ChatManager.refreshTcpUsable();

        // 聊天通知接收器开启
        ChatNoticePoller.startPolling();

        CityChatService.getInstance().start(context);
        NgPushHostCache.refresh();

        //预加载区服名称
        ServerNameHelper.fetchServerNames()
                .compose(SchedulerTransformers.getIoTransformer())
                .subscribe(pair -> AppLog.logDebugScoped("RegionServerHelper", "requestRegionServer"),
                        throwable -> AppLog.logDebugScoped("RegionServerHelper", "requestRegionServer " + throwable.getMessage()));

        // The global RxJava error handler is installed only on the success path, after the
        // subscriptions above have been started.
        RxJavaPlugins.setErrorHandler(throwable -> AppLog.logErrorTrace("RxJava", throwable));

        AppLog.logDebugScoped("##TIME##", "initAsync = " + (System.currentTimeMillis() - now));
        callback.onSuccess();
        // Set after onSuccess returns, so code running inside onSuccess still sees isInitialized()
        // as false.
        initialized = true;
    }

    public interface Callback2 {

        void onSuccess();

        void onFailure();
    }

}

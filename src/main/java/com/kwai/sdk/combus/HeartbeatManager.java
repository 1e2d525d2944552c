/*
 * Sends user-status heartbeats for the logged-in game account and passes parts of each response to
 * processors registered by key. Every request is driven by a message with what 1 on a dedicated
 * HandlerThread. Its arg1 holds the heartbeat type, which callers set to 0 on start, 1 on
 * foreground, 2 on background and 3 on login. While loginMode is 1, each message that is not type
 * 2 schedules the next one after heartbeatIntervalSeconds, and a positive interval from the server
 * replaces that value. Login, logout and app foreground changes feed this loop; foreground changes
 * arrive only after registerAppStateListeners is called.
 */
package com.kwai.sdk.combus;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.kwai.sdk.KwaiSdkEnvHelper;
import com.kwai.sdk.combus.analytics.EventTracker;
import com.kwai.sdk.combus.bean.UserStatusBean;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.logging.UploadConfigProcessor;
import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.combus.rx.RxSchedulers;
import com.kwai.sdk.subbus.account.AccountManager;
import com.kwai.sdk.subbus.account.login.KwaiLoginManager;
import com.kwai.sdk.subbus.account.login.listeners.ILoginStatusChangeListener;
import com.kwai.sdk.subbus.antiaddiction.AddictionInfo;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class HeartbeatManager {
    /**
     * Seconds between heartbeats: 300 in production and 20 otherwise, until a response carries a
     * positive interval; volatile because the response callback writes it and the handler thread
     * reads it.
     */
    private volatile long heartbeatIntervalSeconds = KwaiSdkEnvHelper.isProductionEnv() ? 300 : 20;
    /**
     * Static and shared by all instances; the keys looked up here are "addiction" and
     * "upload_log"; it is a plain HashMap, so processors should be registered before heartbeats
     * run.
     */
    private static final Map<String, ActionProcessor> actionProcessors = new HashMap<>();

    public interface ActionProcessor {
        void process(Object data, boolean isBackground);

        void onNoData();
    }

    private final HandlerThread heartbeatThread = new HandlerThread("HeartbeatTask");
    private final Handler handler;
    //为1时心跳按间隔循环发送，0时不循环
    private int loginMode = 0;

    public static HeartbeatManager getInstance() {
        // Double-checked locking; it relies on the instance field further down being volatile.
        if (instance == null) {
            synchronized(HeartbeatManager.class) {
                if (instance == null) {
                    instance = new HeartbeatManager();
                }
            }
        }
        return instance;
    }

    private void processAction(final int type, boolean sendMessage) {
        if (sendMessage) {
            // The next tick is planned before the login checks, so while loginMode is 1 the loop
            // keeps running and retries once a game id and login exist.
            sendHeartbeatMessage(0, heartbeatIntervalSeconds * 1000);
            Logger2.debug("HeartbeatTask", "processAction()=>plan next message delay " + heartbeatIntervalSeconds);
        }

        //用户没登录，则不走心跳
        if (TextUtils.isEmpty(AccountManager.getInstance().getGameId())) {
            // No game id means no request is sent and no processor runs for this tick.
            Logger2.warn("HeartbeatTask", "processAction()=>game id is empty");
            return;
        }
        if (!AccountManager.getInstance().isLogin()) {
            Logger2.warn("HeartbeatTask", "processAction()=>not login");
            return;
        }
        Logger2.debug("HeartbeatTask", "processAction()=>heartType is " + type);
        // Cookies are set again before every request, so each one carries the current token and
        // game id.
        KwaiHttp.ins().addCookie("/game/user-status", "game_token", AccountManager.getInstance().getGameToken());
        KwaiHttp.ins().addCookie("/game/user-status", "game_id", AccountManager.getInstance().getGameId());

        KwaiHttp.ins().getService(ApiService.class)
                .getUserStatus(type)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<UserStatusBean>() {
                    @Override
                    public void accept(UserStatusBean result) throws Exception {
                        if (result.isSuccess()) {
                            // A zero or negative interval keeps the current value; a positive one
                            // replaces the tick just planned, because sendHeartbeatMessage removes
                            // pending messages first. Example: interval 60 gives a next tick after
                            // 60,000 ms.
                            if (result.getInterval() > 0) {
                                heartbeatIntervalSeconds = result.getInterval();
                                if (sendMessage) {
                                    sendHeartbeatMessage(0, heartbeatIntervalSeconds * 1000);
                                    Logger2.debug("HeartbeatTask", "processAction()=>remove relay message and plan next message delay " + heartbeatIntervalSeconds);
                                }
                            }
                            if (null != result.getAddiction()) {
                                dispatchAddiction(type, result.getAddiction());
                            }
                            if (null != result.getUploadLog()) {
                                dispatchUploadLog(result);
                            }
                        } else {
                            Logger2.warn("HeartbeatTask", "processAction()=>action is null");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger2.debug("HeartbeatTask", "throwable : " + throwable.getMessage(), throwable);
                    }
                });
    }

    private void dispatchAddiction(int type, AddictionInfo addictionInfo) {
        ActionProcessor addictionActionProcessor = actionProcessors.get("addiction");
        if (null == addictionActionProcessor) {
            Logger2.warn("HeartbeatTask", "processAction() addictionActionProcessor=null addictionInfo=" + addictionInfo);
            return;
        }

        // The processor is told it runs in the background only for type 2.
        addictionActionProcessor.process(addictionInfo, type == 2);
    }

    private void dispatchUploadLog(UserStatusBean userStatus) {
        ActionProcessor uploadLogActionProcessor = actionProcessors.get("upload_log");
        if (null == uploadLogActionProcessor) {
            return;
        }
        UserStatusBean.UploadLogBean uploadLogBean = userStatus.getUploadLog();
        if (uploadLogBean != null) {
            String uploadLogJson = new Gson().toJson(uploadLogBean);
            uploadLogActionProcessor.process(uploadLogJson, false);
        } else {
            uploadLogActionProcessor.onNoData();
        }
    }

    private void sendHeartbeatMessage(final int type, long delaytime) {
        Logger2.debug("HeartbeatTask", "sendHeartBeatRequest , type : " + type + " , delay : " + delaytime);
        // Removing pending messages keeps at most one heartbeat queued: a foreground, background
        // or login event replaces the planned periodic tick.
        handler.removeMessages(1);
        Message message = Message.obtain();
        message.what = 1;
        message.arg1 = type;
        handler.sendMessageDelayed(message, delaytime);
    }

    private void scheduleHeartbeat(int type) {
        sendHeartbeatMessage(type, 0);
    }

    private static volatile HeartbeatManager instance;

    /**
     * Each construction registers its own login listener and starts its own thread; getInstance
     * keeps this to one instance.
     */
    public HeartbeatManager() {
        //注册登录监听
        registerLoginListener();
        //启动一个线程维持心跳任务
        heartbeatThread.start();
        // Messages are handled on the dedicated thread, so processAction never runs on the main
        // thread.
        handler = new Handler(heartbeatThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only what 1 is handled; a background message (type 2) sends once and does not
                // reschedule, so the loop resumes only with a later message of another type.
                if (msg.what == 1) {
                    int msgType = msg.arg1;
                    processAction(msgType, msgType != 2 && loginMode == 1);
                }
            }
        };
    }

    /**
     * 启动立即上报心跳
     */
    public void startImmediately() {
        Logger2.debug("HeartbeatTask", "on immediateStart,so load action");
        //启动立即上报心跳
        loginMode = 1;
        // loginMode is set before scheduling, so the handler sees 1 and this start heartbeat
        // reschedules itself.
        scheduleHeartbeat(0);
    }

    //进入后台
    private void onBackground() {
        Logger2.debug("HeartbeatTask", "on backgroud,so load action");
        scheduleHeartbeat(2);
    }

    //进入前台
    private void onForeground() {
        Logger2.debug("HeartbeatTask", " on foreground,so load action");
        scheduleHeartbeat(1);
    }

    //监听登录状态
    private void registerLoginListener() {
        KwaiLoginManager.getInstance().addLoginStatusListener(new ILoginStatusChangeListener.LoginStatusChangeListenerImpl() {
            @Override
            public void onLoginSucceed() {
                Logger2.debug("HeartbeatTask", " onLoginSucceed , so reload action");
                //登录成功时上报心跳
                loginMode = 1;
                scheduleHeartbeat(3);
                // 激活数采统计
                EventTracker.trackActive();
            }

            @Override
            public void onLogout() {
                Logger2.debug("HeartbeatTask", " on loginOut ,so  stop load action");
                //退出登录时停止上报心跳
                loginMode = 0;
                // Dropping the pending message ends the periodic loop; the next login or
                // startImmediately restarts it.
                handler.removeMessages(1);
            }
        });
    }

    //监听前后台,注册新的ActionProcessor
    public void registerAppStateListeners() {
        // Each call replaces the upload_log processor and adds another anonymous foreground
        // listener, so heartbeats would repeat per change if this were called twice.
        HeartbeatManager.registerActionProcessor("upload_log", new UploadConfigProcessor());
        //监听生命周期
        ActivityLifecycleManager.getInstance().addForegroundListener(new AppForegroundChangeListener() {
            @Override
            public void onForegroundChanged(boolean isForeground, long durationInMills) {
                // Both directions schedule an immediate heartbeat; only the foreground one (type
                // 1) restarts periodic rescheduling.
                if (isForeground) {
                    onForeground();
                } else {
                    onBackground();
                }
            }
        });
    }

    public static void registerActionProcessor(String key, ActionProcessor processor) {
        // A later registration under the same key replaces the earlier processor.
        actionProcessors.put(key, processor);
    }
}

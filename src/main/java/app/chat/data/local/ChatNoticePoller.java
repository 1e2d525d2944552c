/*
 * Pulls new chat messages from the server when notices arrive, keeping three sequence cursors in
 * static fields and persisting them per user id in KvStore. addNotice queues a notice, and
 * processPendingNotices discards notices already covered by lastMsgSeq and starts fetchNewMessages
 * if anything newer or forced remains. When a fetch ends, finishFetch runs processing again with
 * the server's isRemain flag, so fetches chain until nothing remains or 32 rounds in a row have
 * run. startPolling can add a Timer that queues a forced notice at a fixed interval while the user
 * is logged in.
 */
package app.chat.data.local;

import android.annotation.SuppressLint;

import app.config.ApiHosts;
import app.chat.util.AccountUtil;
import app.chat.util.AppConfig;
import app.chat.util.GameRoleHelper;
import app.chat.util2.ChatUtil;
import app.event.EventBus;
import app.logging.AppLog;
import app.net.api.ChatApi;
import app.net.retrofit.RetrofitConfig;
import app.net.retrofit.RetrofitManager;
import app.rx.SchedulerTransformers;
import app.storage.KvStore;
import app.util.AppState;
import app.util2.DeviceUtil2;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.converter.scalars.ScalarsConverterFactory;

import jalrotro.component.common.event.BaseFetchEvent;
import jalrotro.module.social.chat.bean.ChatMessageBean;
import jalrotro.module.social.chat.bean.ChatNoticeBean;
import jalrotro.module.social.chatroom.http.result.ChatFetchResult;

public class ChatNoticePoller {
    public static final List<ChatNoticeBean> pendingNotices = new ArrayList<>();
    //是否正在请求服务器
    public static boolean fetching;
    //连续拉取的次数
    public static int retryCount;
    //消息的序列号 0表示没有获取过
    public static long lastMsgSeq;
    //私聊消息的序列号 0表示没有获取过
    public static long lastUserMsgSeq;
    //群组消息的序列号 0表示没有获取过
    public static long lastGroupMsgSeq;
    //计时器
    public static Timer pollTimer;
    public static TimerTask pollTask;

    /**
     * A forced notice sets mustFetch even when its own msgSeq is already covered and it is removed
     * below. For example, with lastMsgSeq 100, a forced notice at 90 is dropped but still triggers
     * a fetch.
     */
    public static synchronized void processPendingNotices(boolean mustFetch) {
        List<ChatNoticeBean> willRemove = new ArrayList<>();
        boolean fetch = false;
        for (ChatNoticeBean notice : pendingNotices) {
            if (notice.msgSeq > lastMsgSeq) {
                fetch = true;
            } else {
                willRemove.add(notice);
            }

            if (notice.forceFetch) {
                mustFetch = true;
            }
        }

        pendingNotices.removeAll(willRemove);

        // After 32 chained fetches the queue is cleared and the counter reset with no fetch, which
        // ends the chain. The counter also resets whenever there is nothing to fetch.
        if (retryCount >= 32) {
            pendingNotices.clear();
            retryCount = 0;
        } else {
            if (mustFetch || fetch) {
                ++retryCount;
                fetchNewMessages();
            } else {
                retryCount = 0;
            }
        }
    }

    /**
     * The KvStore key is the uid followed by the suffix; for example, uid "42" and "Last" give
     * "42Last". The default of 0 means this user has never fetched.
     */
    public static long loadMsgSeq(String key) {
        String uid = AppConfig.getUid();
        return KvStore.getLong(uid + key, 0, false);
    }

    public static void saveMsgSeq(String key, long value) {
        String uid = AppConfig.getUid();
        KvStore.put(uid + key, value);
    }

    @SuppressLint("CheckResult")
    public static synchronized void fetchNewMessages() {
        fetching = true;
        // Each cursor is loaded only while it is 0, so a cursor with no stored value is looked up
        // again on every fetch.
        if (lastMsgSeq == 0) {
            lastMsgSeq = loadMsgSeq("Last");
        }
        if (lastUserMsgSeq == 0) {
            lastUserMsgSeq = loadMsgSeq("LastUser");
        }
        if (lastGroupMsgSeq == 0) {
            lastGroupMsgSeq = loadMsgSeq("LastGroup");
        }
        // The scalars converter delivers the raw response body, which ChatFetchResult.parse then
        // reads.
        ChatApi retrofit = RetrofitManager.create2(new RetrofitConfig.Builder()
                .setBaseUrl(ApiHosts.getHost() + "/chat/")
                .setConverterFactory(ScalarsConverterFactory.create())
                .build(), ChatApi.class);

        String token = GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken();

        retrofit.fetchChatMessages(token,
                DeviceUtil2.getUdid(AppState.getApplication()), lastMsgSeq, lastUserMsgSeq, lastGroupMsgSeq, ApiHosts.gameId)
                .map(response -> {
                    ChatFetchResult result = ChatFetchResult.parse(response);
                    // On an ok result, role-unbind events are posted and the message list is
                    // handed to ChatUtil.handleMessagesAndGetLatestTime before the data moves on.
                    // Any other result maps to null.
                    if (result.isOk()) {
                        if (result.data.eventMsgList != null) {
                            for (ChatMessageBean bean : result.data.eventMsgList) {
                                BaseFetchEvent event = ChatUtil.parseRoleUnBindEvent(bean);
                                if (event != null) {
                                    EventBus.post(event);
                                }
                            }
                        }
                        AppLog.logDebugScoped("MessageNetworkGetter", "==========NetworkGetter==========");
                        AppLog.logDebugScoped("MessageNetworkGetter", result.data.toString());

                        ChatUtil.handleMessagesAndGetLatestTime(result.data.list, true);
                        return result.data;
                    }
                    return null;
                })
                .compose(SchedulerTransformers.getIoTransformer())
                .subscribe(data -> {
                    // Cursors only move forward, and each advance is saved at once. The server's
                    // isRemain flag decides whether the next processing round must fetch again.
                    // The error path ends the fetch with remain set to false.
                    boolean remain = false;
                    if (data != null) {
                        if (data.lastMsgSeq > lastMsgSeq) {
                            lastMsgSeq = data.lastMsgSeq;
                            saveMsgSeq("Last", lastMsgSeq);
                        }
                        if (data.lastUserMsgSeq > lastUserMsgSeq) {
                            lastUserMsgSeq = data.lastUserMsgSeq;
                            saveMsgSeq("LastUser", lastUserMsgSeq);
                        }
                        if (data.lastGroupMsgSeq > lastGroupMsgSeq) {
                            lastGroupMsgSeq = data.lastGroupMsgSeq;
                            saveMsgSeq("LastGroup", lastGroupMsgSeq);
                        }
                        if (data.list != null && !data.list.isEmpty()) {
                            ChatMessageRepository.insertMessagesAsync(data.list);
                        }
                        remain = data.isRemain;
                    }
                    finishFetch(remain);
                }, throwable -> {
                    finishFetch(false);
                });
    }

    /**
     * Clears the in-flight flag before running the queue again, so notices that arrived during the
     * fetch are handled here.
     */
    public static synchronized void finishFetch(boolean remain) {
        fetching = false;
        processPendingNotices(remain);
    }


    public static synchronized void addNotice(ChatNoticeBean bean) {
        if (bean == null) {
            return;
        }
        pendingNotices.add(bean);
        // While a fetch is in flight the notice only waits in the queue, and finishFetch picks it
        // up later.
        if (!fetching) {
            processPendingNotices(false);
        }
    }


    /**
     * Stops any earlier timer first. A stored chat_polling of 0 or less turns polling off. The
     * delay and the period are both the value in seconds, so 30 means the first notice after 30 s
     * and then one every 30 s, queued from the Timer's thread.
     */
    public static void startPolling() {
        cancelPolling();
        int pollTime = KvStore.getInt("chat_polling", 0);
        if (pollTime <= 0) {
            //关闭轮询
            return;
        }
        pollTask = new TimerTask() {
            @Override
            public void run() {
                if (AccountUtil.checkLoginAndNavigate(false)) {
                    addNotice(ChatNoticeBean.obtainForceNotice());
                }
            }
        };
        pollTimer = new Timer();
        try {
            // A scheduling failure is swallowed, which leaves polling off.
            pollTimer.schedule(pollTask, pollTime * 1000L, pollTime * 1000L);
        } catch (Exception ignore) {
        }
    }

    public static void cancelPolling() {
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer.purge();
            pollTimer = null;
        }
        if (pollTask != null) {
            pollTask.cancel();
            pollTask = null;
        }
    }
}

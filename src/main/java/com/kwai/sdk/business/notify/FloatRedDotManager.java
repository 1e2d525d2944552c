/*
 * Polls a server for floating-window red-dot data and passes each result to the registered
 * listeners, including the manager itself, so that FloatView receives each new FloatDotBean. A
 * lazily created singleton owns a dedicated HandlerThread whose Handler runs each delayed refresh.
 * Each successful response or error schedules the next refresh, first clearing any queued refresh
 * message so only one stays pending. refreshNow starts the cycle and registers the manager as a
 * listener, and a login status of 0 cancels the pending refresh and unregisters it. The interval
 * is a mutable static shared by every call.
 */
package com.kwai.sdk.business.notify;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.kwai.sdk.subbus.touch.bean.FloatDotBean;
import com.kwai.sdk.subbus.touch.bean.FloatingRedDotResponse;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.combus.rx.RxSchedulers;
import com.kwai.sdk.combus.view.floatview.FloatView;
import com.kwai.sdk.subbus.account.AccountManager;
import com.kwai.sdk.subbus.account.login.KwaiLoginManager;
import com.kwai.sdk.subbus.account.login.listeners.ILoginStatusChangeListener;

import io.reactivex.functions.Consumer;

import java.util.concurrent.CopyOnWriteArrayList;

public class FloatRedDotManager implements FloatRedDotListener {
    private static volatile FloatRedDotManager instance;
    /**
     * Delay in milliseconds before the next poll. It starts at 300,000 and is overwritten after
     * each successful response, so the error path reuses whatever the last success set.
     */
    private static long REFRESH_INTERVAL = 5 * 60 * 1000L;
    private static final int MSG_REFRESH_NOW = 1;
    /**
     * CopyOnWriteArrayList iterates over a snapshot, so listeners added or removed during
     * notification don't disturb the loop in the success callback.
     */
    private final CopyOnWriteArrayList<FloatRedDotListener> listeners = new CopyOnWriteArrayList<>();

    private final HandlerThread taskThread = new HandlerThread("FloatRedDotTask");
    private final Handler handler;

    public static FloatRedDotManager getInstance() {
        if (instance == null) {
            synchronized (FloatRedDotManager.class) {
                if (instance == null) {
                    instance = new FloatRedDotManager();
                }
            }
        }
        return instance;
    }

    private FloatRedDotManager() {
        // The thread must be started first, because HandlerThread.getLooper returns null for a
        // thread that is not alive.
        taskThread.start();
        // handleMessage, and the refreshRedDot call it makes, run on the background thread that
        // owns this looper.
        handler = new Handler(taskThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_REFRESH_NOW) {
                    refreshRedDot(false);
                }
            }
        };

        // This listener is registered once, at construction. Status 0 drops any queued refresh and
        // removes only this manager from the listeners; other listeners stay registered.
        KwaiLoginManager.getInstance().addLoginStatusListener(new ILoginStatusChangeListener() {
            @Override
            public void onLoginStatusChange(int status) {
                if (status == 0) {
                    handler.removeMessages(MSG_REFRESH_NOW);
                    removeListener(FloatRedDotManager.this);
                }
            }
        });
    }

    private void refreshRedDot(boolean isFirstLogin) {
        Logger2.d("FloatRedDotTask", " refreshFeedbackStatus");
        // Without a logged-in account nothing is requested and nothing is rescheduled, so polling
        // stops here until refreshNow runs again.
        if (!AccountManager.getInstance().isLoggedIn()) {
            return;
        }
        KwaiHttp.ins().getService(NotifyService.class)
                .getFloatingRedDot(isFirstLogin)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<FloatingRedDotResponse>() {
                               @Override
                               public void accept(FloatingRedDotResponse response) throws Exception {
                                   // Only a non-null, successful response that carries a bean
                                   // notifies listeners and reschedules. Any other response queues
                                   // nothing from this call.
                                   if (response != null && response.isSuccess() && response.getKwaiRedDotBean() != null) {
                                       Logger2.i("FloatRedDotTask", "获取是否有新红点成功 , response=" + response);
                                       for (FloatRedDotListener l : listeners) {
                                           l.onRedDotChanged(response.getKwaiRedDotBean());
                                       }
                                       // nextQueryTime is treated as seconds and floored at two
                                       // minutes. For example, 30 gives 30,000 ms, which is raised
                                       // to 120,000, while 600 gives 600,000 ms.
                                       REFRESH_INTERVAL = Math.max(response.getKwaiRedDotBean().getNextQueryTime() * 1000L, 2 * 60 * 1000L);
                                       handler.removeMessages(MSG_REFRESH_NOW);
                                       handler.sendEmptyMessageDelayed(MSG_REFRESH_NOW, REFRESH_INTERVAL);
                                   } else {
                                       Logger2.i("FloatRedDotTask", "获取是否有新红点失败, response=" + response);
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // On a network or parsing error the poll retries after the
                                // previous interval instead of stopping.
                                handler.removeMessages(MSG_REFRESH_NOW);
                                handler.sendEmptyMessageDelayed(MSG_REFRESH_NOW, REFRESH_INTERVAL);
                                Logger2.i("FloatRedDotTask", "refreshFloatStatus: " + throwable.getMessage());
                            }
                        }
                );
        Logger2.d("FloatRedDotTask", " getRedDot");

    }

    /**
     * Adds the manager itself first (a duplicate is ignored), so the fetched result reaches
     * FloatView. The caller's isFirstLogin is sent only on this request, because timed refreshes
     * pass false.
     */
    public void refreshNow(boolean isFirstLogin) {
        addListener(this);
        refreshRedDot(isFirstLogin);
    }

    public void removeListener(FloatRedDotListener listener) {
        listeners.remove(listener);
    }

    public void addListener(FloatRedDotListener listener) {
        // Membership is checked before adding, so registering the same listener twice still
        // notifies it once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void onRedDotChanged(FloatDotBean bean) {
        // Pushes the bean to FloatView through its static setter; this is how the manager's own
        // listener role reaches the UI.
        FloatView.setFloatDotBean(bean);
    }
}

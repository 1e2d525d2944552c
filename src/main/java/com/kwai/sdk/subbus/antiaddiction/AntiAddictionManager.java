/*
 * Receives anti-addiction status from the heartbeat under the "addiction" key and acts on it. Each
 * status is first passed to the host delegate, and a delegate with custom UI takes over from
 * there. A time-limited status with time left schedules a main-thread message that later turns it
 * into a ban and processes it again. A banned status, when not immediate and not in play, is shown
 * as a dialog or toast, after which `AccountManager` is told the tip closed. Logging out cancels
 * any pending countdown.
 */
package com.kwai.sdk.subbus.antiaddiction;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.kwai.sdk.combus.HeartbeatManager;
import com.kwai.sdk.combus.ActivityLifecycleManager;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.util.ViewUtil;
import com.kwai.sdk.combus.util.DialogUtils;
import com.kwai.sdk.combus.util.KwaiUtils;
import com.kwai.sdk.combus.util.ResourceUtil;
import com.kwai.sdk.subbus.account.AccountManager;
import com.kwai.sdk.subbus.account.login.KwaiLoginManager;
import com.kwai.sdk.subbus.account.login.listeners.ILoginStatusChangeListener;

public class AntiAddictionManager implements HeartbeatManager.ActionProcessor {

    private Dialog dialog;
    /**
     * Created when the class loads, so the login listener in the constructor is registered just
     * once.
     */
    private static AntiAddictionManager instance = new AntiAddictionManager();
    private AntiAddictDelegate delegate = AntiAddictDelegate.EMPTY;

    public static AntiAddictionManager getInstance() {
        return instance;
    }

    /**
     * 注册心跳action回调
     */
    public void register() {
        // Must be called for heartbeat actions to reach `process`.
        HeartbeatManager.registerActionProcessor("addiction", this);
    }

    /**
     * A null delegate is replaced by `EMPTY`, so `delegate` is never null inside `process`.
     */
    public static void setDelegate(AntiAddictDelegate delegate) {
        if (delegate == null) {
            getInstance().delegate = AntiAddictDelegate.EMPTY;
            return;
        }
        getInstance().delegate = delegate;
    }

    /**
     * Bound to the main looper, so both the delayed expiry and the tip it may trigger run on the
     * UI thread. Message 0 is the only one handled; its payload is forced to banned and processed
     * with `immediate` false. A tip is therefore shown unless the delegate reports play in
     * progress.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                AddictionInfo addictionInfo = (AddictionInfo) msg.obj;
                Logger2.log("AntiAddictionManager", " addictionInfo : " + addictionInfo);
                if (addictionInfo != null) {
                    addictionInfo.enterAdditionStatus();
                    // 沉迷计时时间到 限制游戏
                    process(addictionInfo, false);
                }
            }
        }
    };

    /**
     * Only logout has an effect: it drops the pending countdown so a logged-out user is not banned
     * later. Login success only logs.
     */
    private AntiAddictionManager() {
        KwaiLoginManager.getInstance().addLoginStatusListener(new ILoginStatusChangeListener.LoginStatusChangeListenerImpl() {

            @Override
            public void onLogout() {
                Logger2.log("AntiAddictionManager", " remove addtion delay message");
                handler.removeMessages(0);
            }

            @Override
            public void onLoginSucceed() {
                Logger2.log("AntiAddictionManager", " onLoginSucceed , so reload action");
            }
        });
    }

    @Override
    public void process(Object object, boolean immediate) {

        // Null and any other payload type fail the `instanceof` test and are ignored.
        if (!(object instanceof AddictionInfo)) {
            return;
        }

        Logger2.log("AntiAddictionManager", "process addtion ");
        AddictionInfo addictionInfo = (AddictionInfo) object;

        // The delegate hears of every update before the custom-UI check, so a custom-UI delegate
        // still receives each status.
        delegate.didAddictInfoUpdate(addictionInfo);

        if (delegate.enableCustomUI()) {
            return;
        }

        // 剩余时间结束后再次处理，进入防沉迷状态
        if (addictionInfo.isTimeLeftStatus() && addictionInfo.getAdditionLeftInterval() > 0) {
            handler.removeMessages(0);
            Message message = Message.obtain(handler, 0);
            message.obj = addictionInfo;
            handler.sendMessageDelayed(
                    message,
                    addictionInfo.getAdditionLeftInterval() * 1000L);
            Logger2.log("AntiAddictionManager",
                    " addictionInfo.getAdditionLeftInterval() : " + addictionInfo.getAdditionLeftInterval());
            return;
        }

        // 不是立即响应且没有进入游戏中，展示防沉迷弹窗
        if (!immediate && !delegate.isGaming() && addictionInfo.isAdditionStatus()) {
            showAddictionTip(addictionInfo);
        }
    }

    /**
     * An alert needs the banned status as well. A toast, or any other case, shows at most the text
     * and then reports the tip closed at once. The dialog path reports it only when the dialog is
     * dismissed.
     */
    public void showAddictionTip(final AddictionInfo addictionInfo) {
        KwaiUtils.runWhenReady(new Runnable() {
            @Override
            public void run() {
                if (addictionInfo.isAlertRemind() && addictionInfo.isAdditionStatus()) {
                    showDialog(addictionInfo);
                } else if (addictionInfo.isToastRemind()) {
                    ViewUtil.showToast(ActivityLifecycleManager.getInstance().getCurrentActivity(),
                            addictionInfo.getMessage());
                    AccountManager.onAddictionTipClosed();
                } else {
                    AccountManager.onAddictionTipClosed();
                }
            }
        });
    }

    /**
     * Heartbeats carrying no addiction data change nothing.
     */
    @Override
    public void onNoData() {
    }

    private void showDialog(AddictionInfo addictionInfo) {
        // The dialog is built once and kept until dismissed. A later call while it exists reuses
        // it with its first message rather than the new one.
        if (dialog == null) {
            dialog = DialogUtils.createDialog(ResourceUtil.getString(GlobalData2.getContext(), "kwai_sdk_addiction_notify"),
                    addictionInfo.getMessage(),
                    ResourceUtil.getString(GlobalData2.getContext(), "kwai_sdk_addiction_confirm"),
                    new DialogUtils.OnDialogClickListener() {
                        @Override
                        public void onClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });

            // The dismiss listener clears the field so the next ban builds a fresh dialog, and it
            // reports the tip closed.
            if (dialog != null) {
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        AntiAddictionManager.this.dialog = null;
                        AccountManager.onAddictionTipClosed();
                    }
                });
            }
        }

        // Guards against calling `show` twice when a ban repeats while the dialog is already up.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        } else {
            Logger2.log("AntiAddictionManager", "AddictTipDialog is showing.");
        }
    }

}

/*
 * A single static instance serves as the presenter's view. init builds it with the application
 * context, start registers it for the sticker events, and every reply from the presenter shows up
 * as a toast. Calling start before init passes null to EventBus.register.
 */
package app.social.im.contact.forward;

import android.content.Context;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.event.EventBus;
import app.sticker.favorite.StickerFavPresenter;
import app.ui.toast.ToastUtil;
import forward.select.ForwardSelectView;

import jalrotro.module.social.sticker.event.AddStickerEvent;
import jalrotro.module.social.sticker.event.ReportStickerEvent;

/**
 * 表情的收藏与举报请求（聊天表情菜单、表情预览弹窗发出的事件）在应用范围内的处理者：
 * 事件交给 StickerFavPresenter，结果以 toast 提示。
 */
public class ForwardManager implements ForwardSelectView {
    public static ForwardManager instance;

    public Context context;
    public StickerFavPresenter presenter;

    public static void init(Context context) {
        // Each splash of the one process comes here again: the handler registered before stops listening.
        if (instance != null) EventBus.unregister(instance);
        instance = new ForwardManager();
        // The application context keeps this long-lived instance from holding an activity.
        instance.context = context.getApplicationContext();
        instance.presenter = new StickerFavPresenter(instance);
    }

    /**
     * init must run first.
     */
    public static void start() {
        EventBus.register(instance);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AddStickerEvent event) {
        presenter.showError(event.fpId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReportStickerEvent event) {
        presenter.onStickerUploaded(event.server, event.roleId, event.nickname, event.fpId);
    }

    @Override
    public Context getContext() {
        return context;
    }

    /**
     * The presenter reports from its request threads, so the toast is shown on the main thread.
     */
    @Override
    public void showToast(String message) {
        // scheduleDirect queues the toast even when the caller is already on the main thread, so
        // it shows after the current work finishes.
        AndroidSchedulers.mainThread().scheduleDirect(() -> ToastUtil.show(context, message));
    }

    @Override
    public void finishView() {
        // No page of its own: the request is done and nothing stays open.
    }

    @Override
    public void showErrorMessage(String message) {
        // Error and progress texts both become plain toasts, so nothing stays on screen to be
        // hidden later.
        showToast(message);
    }

    @Override
    public void showProgress(String message) {
        showToast(message);
    }
}

/*
 * Drives the report screen for a group or a user. loadReasons disables submitting, fetches the
 * reasons on io and hands them to the view on the main thread. The view then asks isSelected for
 * each row and calls select or clearSelection, and each of these turns the submit control on or
 * off. commit reads the single held reason, calls reportGroup or reportUser according to isGroup,
 * and then tells the view it has started.
 */
package app.module.social.chat.presenter;

import android.annotation.SuppressLint;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.chat.callback.ChatReportCallback;
import app.chat.callback.ReasonSelectListener;
import app.chat.data.ChatReportModel;
import app.logging.AppLog;

import jalrotro.module.social.chat.bean.ChatReasonBean;

/**
 * Report of a group or a user: one reason is picked from the list, and committing sends it as a
 * stat event. Submitting is enabled only while a reason is picked.
 */
public class ChatReportPresenter implements ReasonSelectListener {
    public final ChatReportCallback view;
    public final boolean isGroup;
    public final String id;
    public final String name;
    public final ChatReportModel model = new ChatReportModel();
    /**
     * The one picked reason; null means nothing is picked, and commit then does nothing.
     */
    public ChatReasonBean selected;

    public ChatReportPresenter(ChatReportCallback view, boolean isGroup, String id, String name) {
        this.view = view;
        this.isGroup = isGroup;
        this.id = id;
        this.name = name;
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadReasons() {
        // Disabled first, so nothing can be submitted before a reason is picked from the new list.
        view.onReportEnabled(false);
        model.loadReportReasons()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::onReportResult, throwable -> AppLog.logErrorTrace("ChatReportPresenter", throwable));
    }

    @Override
    public boolean isSelected(ChatReasonBean reason) {
        // Compared by identity, so only the very object passed to select matches; an equal copy
        // from a reloaded list does not.
        return reason != null && reason == selected;
    }

    @Override
    public void select(ChatReasonBean bean) {
        selected = bean;
        // select(null) acts the same as clearSelection.
        view.onReportEnabled(bean != null);
    }

    @Override
    public void clearSelection() {
        selected = null;
        view.onReportEnabled(false);
    }

    @Override
    public void commit() {
        if (selected == null) {
            return;
        }
        // The same id and name go to either call; isGroup alone picks which one.
        if (isGroup) {
            model.reportGroup(id, name, selected.reason);
        } else {
            model.reportUser(id, name, selected.reason);
        }
        // onReportStart follows the model call directly; nothing here waits for a result.
        view.onReportStart();
    }
}

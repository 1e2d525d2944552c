/*
 * Loads one zone note by the id from noteView and shows it as a single list row, and also reports
 * and deletes notes. fetchPage requests the note detail on the IO transformer. buildLoadResult
 * turns the reply into a one-item DataLoadedResult or an empty result, or throws
 * NoteNoFoundException for a 404 status. onPageLoadError sends that exception to showNoteDeleted
 * rather than to the generic error path. Delete outcomes are not returned to the caller; they go
 * out on EventBus as a NoteEvent tagged with noteView's identity.
 */
package jalrotro.module.social.dynamicmh.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import app.list.ListItem;
import app.list.ListPresenter;
import app.list.view.ListPagePresenter;
import app.event.EventBus;
import app.rx.SchedulerTransformers;
import social.contract.NoteDetailPresenter;
import social.contract.NoteDetailView;
import social.login.LoginHelper;
import app.message.model.MessageApiModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jalrotro.component.common.bean.dynamic.ZoneNoteBean;
import jalrotro.component.common.http.result.XiaomeiApiResult;
import jalrotro.component.common.list.BaseListPresenter;
import jalrotro.module.social.R;
import jalrotro.module.social.dynamicmh.activity.Report2Activity;
import jalrotro.module.social.dynamicmh.event.NoteEvent;

public class ZoneNoteDetailPresenter extends ListPagePresenter implements NoteDetailPresenter {
    public final NoteDetailView noteView;

    /**
     * Registers itself with the view through setPresenter, so the view can call back into this
     * presenter as soon as it is built.
     */
    public ZoneNoteDetailPresenter(Context context, ListPresenter presenter, NoteDetailView view) {
        super(context, presenter);
        this.noteView = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        // Starting does not fetch a page; it only resets the inherited loading flag.
        setLoading(false);
    }

    @Override
    public void dispatchItems() {

        // The helper is rebuilt from scratch on each dispatch, so repeated loads replace the row
        // instead of adding more.
        helper.clearItems();
        if (!items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                // Each item is wrapped with view type 23; a successful load holds one note, so the
                // list gets one row.
                ListItem listItem = new ListItem(23, items.get(i));
                helper.addItem(listItem);
            }
            view.reload();
        } else {
            // With no items the page switches to state 3 instead of reloading rows.
            view.refreshPage(3);
        }

    }

    @Override
    @SuppressLint("CheckResult")
    public void fetchPage(final boolean clean, final int page, long pageToken, int pageSize) {
        // pageToken and pageSize are not used; the whole note is fetched by id whatever page is
        // asked for.
        MessageApiModel.getZoneNoteDetail(noteView.getNoteId())
            .compose(SchedulerTransformers.getIoTransformer())
            .map(xiaomeiApiResult -> buildLoadResult(clean, page, xiaomeiApiResult))
            .subscribe(dataLoadedResult -> this.onPageLoaded(dataLoadedResult), throwable -> this.onPageLoadError(clean, throwable));

    }

    private BaseListPresenter.DataLoadedResult buildLoadResult(boolean clean, int page, XiaomeiApiResult xiaomeiApiResult) {
        // Success needs both the success flag and a non-null item; a success reply without an item
        // falls through to the failure branch.
        if (xiaomeiApiResult.isSuccess() && xiaomeiApiResult.item != null) {
            List<Object> data = new ArrayList<>();
            data.add((ZoneNoteBean) xiaomeiApiResult.item);
            // The header view gets the note only when clean is false.
            if (!clean) {
                noteView.showNote((ZoneNoteBean) xiaomeiApiResult.item);
            }
            // The next page is page + 1; for example, page 1 yields 2.
            return new BaseListPresenter.DataLoadedResult(data, clean, false, page + 1);
        } else {
            // Throwing inside map makes RxJava deliver the error to the error consumer, so a 404
            // item status reaches onPageLoadError as NoteNoFoundException.
            if (xiaomeiApiResult.item != null && ((ZoneNoteBean) xiaomeiApiResult.item).status == 404) {
                throw new NoteNoFoundException();
            }
            return ListPagePresenter.emptyResult(clean);
        }

    }

    private void onPageLoaded(BaseListPresenter.DataLoadedResult result) {
        // onLoadFinished runs first on both the success and the error path.
        noteView.onLoadFinished();
        this.onDataLoaded(result);
    }

    private void onPageLoadError(boolean clean, Throwable throwable) {
        noteView.onLoadFinished();
        if (throwable instanceof NoteNoFoundException) {
            noteView.showNoteDeleted(throwable.getMessage());
        } else {
            this.onLoadError(clean, throwable);
        }
    }

    @Override
    public void reportNote(ZoneNoteBean bean) {
        // When checkLogin returns true, the report screen is not opened.
        if (LoginHelper.checkLogin(context, 3)) {
            return;
        }

        Report2Activity.start(context, bean);
    }

    @Override
    @SuppressLint("CheckResult")
    public void deleteNote(final ZoneNoteBean bean) {
        // One event is built before the request so that both the success handler and the error
        // handler fill and post the same instance.
        final NoteEvent event = new NoteEvent(16);
        event.identity = noteView.getIdentity();
        MessageApiModel.deleteZoneNote(bean.noteId)
            .compose(SchedulerTransformers.getIoTransformer())
            .subscribe(xiaomeiApiResult -> onDeleteResult(event, bean, xiaomeiApiResult), throwable -> this.onDeleteError(event, throwable));
    }

    private void onDeleteResult(NoteEvent event, ZoneNoteBean bean, XiaomeiApiResult xiaomeiApiResult) {
        if (xiaomeiApiResult.isSuccess()) {
            event.isSuccess = true;
            Map<String, Object> extras = new HashMap<>();
            // Receivers find the deleted bean under the key "ZoneNoteBean", the class's simple
            // name.
            extras.put(ZoneNoteBean.class.getSimpleName(), bean);
            event.extras = extras;
        } else {
            // For an experience status the server message is used as is, even if empty; otherwise
            // an empty message is replaced by the fallback string.
            if (xiaomeiApiResult.isExperienceStatus()) {
                event.isSuccess = false;
                event.msg = xiaomeiApiResult.message;
            } else {
                event.isSuccess = false;
                event.msg = TextUtils.isEmpty(xiaomeiApiResult.message) ? context.getString(R.string.dynamic_zone_note_delete_fail_tip) : xiaomeiApiResult.message;
            }
        }
        EventBus.post(event);
    }

    private void onDeleteError(NoteEvent event, Throwable throwable) {
        event.isSuccess = false;
        // Any thrown error, not only a network one, gets the network-failure text.
        event.msg = context.getString(R.string.dynamic_message_action_network_fail_tip);
        EventBus.post(event);
    }

    /**
     * Unchecked, so it can be thrown from the map lambda in buildLoadResult.
     */
    public static class NoteNoFoundException extends RuntimeException {
        public NoteNoFoundException() {
            super("抱歉，该留言已被删除");
        }
    }
}

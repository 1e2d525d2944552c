/*
 * Shows the notes of one zone as a paged list and performs note actions for a ZoneNotePresenter
 * view. fetchPage asks MessageApiModel for one page of ZoneNoteBean items, starting at page 1,
 * converts the response into a DataLoadedResult and passes it to the base class's onDataLoaded or
 * onLoadError. The two note actions run a request and report the outcome as a NoteEvent posted on
 * EventBus. That event carries the view's identity, a success flag, a message on failure and the
 * affected ZoneNoteBean in extras on success. The constructor registers the presenter with the
 * view.
 */
package app.dynamic.presenter;

import android.content.Context;
import android.text.TextUtils;

import app.event.EventBus;
import app.list.ListItem;
import app.list.ListPresenter;
import app.list.view.ListPagePresenter;
import app.message.model.MessageApiModel;
import app.rx.SchedulerTransformers;
import social.contract.ZoneNoteListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jalrotro.component.common.bean.dynamic.ZoneNoteBean;
import jalrotro.component.common.http.result.GameApiResult;
import jalrotro.component.common.http.result.GameResultData;
import jalrotro.component.common.http.result.XiaomeiApiResult;
import jalrotro.module.social.R;
import jalrotro.module.social.dynamicmh.event.NoteEvent;

public class ZoneNotePresenter extends ListPagePresenter implements ZoneNoteListView {

    public final social.contract.ZoneNotePresenter noteView;
    public final String zoneId;

    public ZoneNotePresenter(Context context, ListPresenter pagePresenter, social.contract.ZoneNotePresenter noteView, String zoneId) {
        super(context, pagePresenter);
        this.noteView = noteView;
        this.zoneId = zoneId;
        noteView.setPresenter(this);
    }

    @Override
    public void dispatchItems() {
        helper.clearItems();
        // items is read without a null check, so it must be non-null by the time rows are
        // dispatched.
        if (!items.isEmpty()) {
            ListItem listItem;
            for (int i = 0; i < items.size(); i++) {
                // 创建每一个item
                listItem = new ListItem(23, items.get(i));
                helper.addItem(listItem);
            }
            if (shouldLoadMore()) {
                // 显示加载更多
                ListItem item = new ListItem(Integer.MAX_VALUE, items.size());
                helper.addItem(item);
            }
            view.reload();
        } else {
            // 显示空页面
            view.refreshPage(3);
        }
    }

    @Override
    public int getInitialPageNo() {
        return 1;
    }

    @Override
    public void fetchPage(final boolean isRefresh, final int pageNo, long id, final int pageSize) {
        // Every page request, refresh or not, passes through mapNoteResult and then through
        // onNoteResult or onNoteError.
        MessageApiModel.getZoneNoteList(zoneId, pageNo, pageSize)
                .compose(SchedulerTransformers.getIoTransformer())
                .map(apiResult -> mapNoteResult(isRefresh, pageSize, pageNo, apiResult))
                .subscribe(result -> onNoteResult(isRefresh, result),
                        error -> onNoteError(isRefresh, error));
    }

    private DataLoadedResult mapNoteResult(boolean isRefresh, int pageSize, int pageNo, GameApiResult<GameResultData<ZoneNoteBean>> apiResult) {
        if (apiResult.isSuccess()) {
            List<ZoneNoteBean> list = apiResult.data.list;
            // A missing list is treated as an empty page, which gives hasMore false for any
            // pageSize above zero.
            if (list == null) {
                list = new ArrayList<>();
            }
            // totalNum is handed to the view through setSortOrder only for non-refresh loads.
            if (!isRefresh) {
                noteView.setSortOrder(apiResult.data.totalNum);
            }
            final boolean hasMore = list.size() >= pageSize;
            return new DataLoadedResult(list, isRefresh, hasMore, pageNo + 1);
        }
        // An unsuccessful API result is not treated as an error: it becomes the base class's empty
        // result and still flows to onDataLoaded.
        return emptyResult(isRefresh);
    }

    private void onNoteResult(boolean isRefresh, DataLoadedResult result) {
        // For non-refresh loads, the view's load() is called before the result is handed on, on
        // success and on error alike.
        if (!isRefresh) {
            this.noteView.load();
        }
        onDataLoaded(result);
    }

    private void onNoteError(boolean isRefresh, Throwable error) {
        if (!isRefresh) {
            this.noteView.load();
        }
        onLoadError(isRefresh, error);
    }

    @Override
    public void onNoteAdded(ZoneNoteBean zoneNoteBean) {

    }

    @Override
    public void onNoteRemoved(ZoneNoteBean zoneNoteBean) {
        // Event tag 16 carries the outcome of this action; the request sent is fetchMessageLikes
        // with the note's id.
        NoteEvent event = new NoteEvent(16);
        event.identity = noteView.getIdentity();
        MessageApiModel.fetchMessageLikes(zoneNoteBean.noteId)
                .compose(SchedulerTransformers.getIoTransformer())
                .subscribe(result -> onNoteDeleteResult(event, zoneNoteBean, result),
                        error -> onNoteDeleteError(event, error));
    }

    @Override
    public void onNoteDeleted(String newNote) {
        // Event tag 18 carries the outcome; the request is editZoneNote with the zone id and the
        // newNote text.
        NoteEvent event = new NoteEvent(18);
        event.identity = noteView.getIdentity();
        MessageApiModel.editZoneNote(zoneId, newNote)
                .compose(SchedulerTransformers.getIoTransformer())
                .subscribe(result -> onNoteCreated(event, newNote, result),
                        error -> onNoteCreateError(event, error));
    }

    private void onNoteCreated(NoteEvent event, String newNote, XiaomeiApiResult<ZoneNoteBean> result) {
        // Success also requires a non-empty noteId in the returned item; a success result without
        // one falls to the failure branches below.
        if (result.isSuccess() && result.item != null && !TextUtils.isEmpty(result.item.noteId)) {
            event.isSuccess = true;
            Map<String, Object> extra = new HashMap<>();
            // A fresh bean is built from the server's noteId and the local newNote text, and is
            // stored in extras under the key ZoneNoteBean, the simple class name.
            ZoneNoteBean noteBean = ZoneNoteBean.createNewBean(result.item.noteId, newNote);
            extra.put(ZoneNoteBean.class.getSimpleName(), noteBean);
            event.extras = extra;
        } else if (result.isExperienceStatus()) {
            event.isSuccess = false;
            event.msg = result.message;
        } else {
            event.isSuccess = false;
            event.msg = TextUtils.isEmpty(result.message) ?
                    context.getString(R.string.dynamic_zone_note_post_fail_tip) : result.message;
        }
        EventBus.post(event);
    }

    /**
     * Stream errors carry the network-failure string rather than anything from the Throwable.
     */
    private void onNoteCreateError(NoteEvent event, Throwable e) {
        event.isSuccess = false;
        event.msg = context.getString(R.string.dynamic_message_action_network_fail_tip);
        EventBus.post(event);
    }

    /**
     * On success, extras holds the same bean that was passed to onNoteRemoved, so receivers get
     * the note that was acted on.
     */
    private void onNoteDeleteResult(NoteEvent event, ZoneNoteBean bean, XiaomeiApiResult result) {
        if (result.isSuccess()) {
            event.isSuccess = true;
            Map<String, Object> extra = new HashMap<>();
            extra.put(ZoneNoteBean.class.getSimpleName(), bean);
            event.extras = extra;
        } else if (result.isExperienceStatus()) {
            event.isSuccess = false;
            event.msg = result.message;
        } else {
            event.isSuccess = false;
            // Without a server message, the delete-fail string is used.
            event.msg = TextUtils.isEmpty(result.message) ?
                    context.getString(R.string.dynamic_zone_note_delete_fail_tip) : result.message;
        }
        EventBus.post(event);
    }

    private void onNoteDeleteError(NoteEvent event, Throwable e) {
        event.isSuccess = false;
        event.msg = context.getString(R.string.dynamic_message_action_network_fail_tip);
        EventBus.post(event);
    }

    @Override
    public void start() {
        setLoading(false);
    }
}

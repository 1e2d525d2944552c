/*
 * Shows one note loaded by its id. onCreate reads intentNoteId, which the presenter gets back
 * through getNoteId, and connects a ZoneNoteDetailPresenter and a ZoneNoteAdapter through
 * ListState before it starts the presenter field. showNote sets the title bar's more action for
 * the loaded note. Delete requests and their results arrive as NoteEvents carrying this screen's
 * identity.
 */
package jalrotro.module.social.dynamicmh.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.event.EventBus;
import app.list.BaseListPresenter2;
import app.list.ListState;
import app.ui.toast.ToastUtil;
import social.contract.NoteDetailPresenter;
import social.contract.NoteDetailView;
import social.databinding.RefreshListTitleBindingBase;
import social.dynamic.adapter.ZoneNoteAdapter;

import jalrotro.component.common.activity.BaseBindingActivity;
import jalrotro.component.common.bean.dynamic.ZoneNoteBean;
import jalrotro.module.social.R;
import jalrotro.module.social.dynamicmh.event.NoteEvent;
import jalrotro.module.social.dynamicmh.presenter.ZoneNoteDetailPresenter;

/**
 * One zone note (intentNoteId), which its author can delete and anyone else report.
 */
public class ZoneNoteDetailActivity extends BaseBindingActivity<RefreshListTitleBindingBase> implements NoteDetailView {
    public NoteDetailPresenter presenter;
    public String noteId;
    public ZoneNoteBean note;
    public BaseListPresenter2 listView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_zone_note_detail_layout;
    }

    @Override
    public void setPresenter(@NonNull NoteDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getIdentity() {
        // The instance hash, given to the adapter so its NoteEvents can be matched to this screen.
        return hashCode();
    }

    @Override
    public String getNoteId() {
        return noteId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        noteId = getIntent().getStringExtra("intentNoteId");
        binding.titleBar.setTitle(getString(R.string.dynamic_zone_note_detail_title));
        listView = new BaseListPresenter2(binding.listWidget.getListView(), binding.listWidget.getLoadView()) {
        };
        ZoneNoteDetailPresenter detailPresenter = new ZoneNoteDetailPresenter(this, listView, this);
        new ListState.ListStateBuilder(this)
                .view(detailPresenter)
                .adapter(new ZoneNoteAdapter(this, null, getIdentity(), 3))
                .build();
        EventBus.register(this);
        presenter.start();
    }

    @Override
    public void onLoadFinished() {
        listView.setRefreshing(false);
    }

    @Override
    public void showNote(ZoneNoteBean data) {
        note = data;
        // The action calls presenter.reportNote with the note stored here; until showNote runs,
        // the title bar has no action.
        binding.titleBar.setAction(R.drawable.ic_more, v -> presenter.reportNote(note));
    }

    @Override
    public void showNoteDeleted(String message) {
        // The list moves to state 3, and that state's label is set to the deleted tip first.
        binding.listWidget.getLoadView().setStateLabel(3, getString(R.string.dynamic_zone_note_deleted_tip));
        listView.refreshPage(3);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NoteEvent event) {
        // Events for another screen, or events without extras, carry no note for this one and are
        // dropped.
        if (event.identity != getIdentity() || event.extras == null) {
            return;
        }
        ZoneNoteBean bean = (ZoneNoteBean) event.extras.get(ZoneNoteBean.class.getSimpleName());
        // Type 0 is a delete request and needs a note. Type 16 is its result: success closes the
        // screen and failure shows a toast.
        if (event.type == 0 && bean != null) {
            presenter.deleteNote(bean);
        } else if (event.type == 16) {
            if (event.isSuccess) {
                finish();
            } else {
                ToastUtil.showMessage(this, event.msg);
            }
        }
    }

    @Override
    public void onDestroy() {
        EventBus.unregister(this);
        super.onDestroy();
    }
}

/*
 * Runs a zone's note board. onCreate builds the list presenter, a ZoneNotePresenter and a
 * ZoneNoteAdapter, connects them through ListState and then starts the presenter field that
 * setPresenter fills. Sending and deleting are requested from that presenter. Their outcomes come
 * back as NoteEvents carrying this activity's identity, and onEvent applies them to the adapter
 * and the list. The screen stays registered with EventBus from onCreate until onDestroy.
 */
package jalrotro.module.social.dynamicmh.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.dynamic.presenter.ZoneNotePresenter;
import app.event.EventBus;
import app.list.BaseListPresenter2;
import app.list.ListState;
import app.ui.toast.ToastUtil;
import social.contract.ZoneNoteListView;
import social.databinding.ChatActivityBinding;
import social.dynamic.adapter.ZoneNoteAdapter;

import jalrotro.component.common.activity.BaseBindingActivity;
import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.bean.dynamic.ZoneNoteBean;
import jalrotro.module.social.R;
import jalrotro.module.social.dynamicmh.event.NoteEvent;

/**
 * The message board of a zone (intentBean, the zone's role): its notes, newest first, and an input
 * to leave one. Deleting a note is asked for by its row (NoteEvent 0).
 */
public class ZoneNoteActivity extends BaseBindingActivity<ChatActivityBinding> implements social.contract.ZoneNotePresenter {
    public ZoneNoteListView presenter;
    public GameRoleBean role;
    public ZoneNoteAdapter adapter;
    public BaseListPresenter2 listView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_note_layout;
    }

    @Override
    public void setPresenter(@NonNull ZoneNoteListView presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getIdentity() {
        // The instance hash, handed to the adapter so NoteEvents can be matched to this screen
        // rather than to another board that is open at the same time.
        return hashCode();
    }

    /**
     * A page has come in; the list stops its refresh.
     */
    @Override
    public void load() {
        listView.setRefreshing(false);
    }

    /**
     * The board's note count, shown in the title.
     */
    @Override
    public void setSortOrder(int total) {
        // For example, a total of 12 gives the note title followed by "(12)".
        binding.titleBar.setTitle(getString(R.string.dynamic_zone_note_title) + "(" + total + ")");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        role = (GameRoleBean) getIntent().getSerializableExtra("intentBean");
        binding.titleBar.setTitle(getString(R.string.dynamic_zone_note_title));
        listView = new BaseListPresenter2(binding.listWidget.getListView(), binding.listWidget.getLoadView()) {
        };
        // Without a role in the intent the zone id is null, and it is passed on as null to both
        // the presenter and the adapter.
        String zoneId = role == null ? null : role.tpuid;
        ZoneNotePresenter notePresenter = new ZoneNotePresenter(this, listView, this, zoneId);
        adapter = new ZoneNoteAdapter(this, zoneId, getIdentity(), 2);
        new ListState.ListStateBuilder(this)
                .view(notePresenter)
                .adapter(adapter)
                .refreshable(true)
                .loadMoreEnabled(true)
                .build();
        binding.sendButton.setOnClickListener(this::onSendClick);
        EventBus.register(this);
        presenter.start();
    }

    private void onSendClick(View view) {
        String content = binding.noteInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Only a type 18 NoteEvent enables the button again, so one note cannot be sent twice
        // while the first send is pending.
        binding.sendButton.setEnabled(false);
        // The trimmed text goes to presenter.onNoteDeleted, the call this screen uses to send a
        // new note.
        presenter.onNoteDeleted(content);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NoteEvent event) {
        // Events from other screens carry a different identity and are dropped.
        if (event.identity != getIdentity()) {
            return;
        }
        // The note travels in extras under the simple class name; when there are no extras, there
        // is no note.
        ZoneNoteBean bean = event.extras == null ? null
                : (ZoneNoteBean) event.extras.get(ZoneNoteBean.class.getSimpleName());
        switch (event.type) {
            // Type 0 is a delete request from a row, while 16 and 18 are the delete and send
            // results.
            case 0:
                if (bean != null) {
                    presenter.onNoteRemoved(bean);
                }
                break;
            case 16:
                if (event.isSuccess) {
                    adapter.removeNote(bean, listView);
                } else {
                    ToastUtil.showMessage(this, event.msg);
                }
                break;
            case 18:
                binding.sendButton.setEnabled(true);
                if (event.isSuccess) {
                    binding.noteInput.setText("");
                    // On success the input is cleared and the returned note is added to the
                    // adapter; on failure the text stays for another try.
                    adapter.addNote(bean, listView);
                } else {
                    ToastUtil.showMessage(this, event.msg);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        EventBus.unregister(this);
        super.onDestroy();
    }
}

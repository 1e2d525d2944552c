/*
 * Lists outfit posts in a picker and sends the picked ones to the chat that opened it.
 * DynamicListPresenterImpl loads pages into WardrobeAdapter, which is put in selection mode 1.
 * Each ChatDynAvtEvent updates the send action with the size of LoginHelper's selected list.
 * Tapping send posts a ChatSendDynAvtEvent carrying the from value and closes the screen.
 */
package jalrotro.module.social.chat.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.event.EventBus;
import app.list.BaseListPresenter2;
import app.list.ListState;
import social.databinding.TitleListPageBinding;
import social.dynamic.contract.DynamicListPresenterContract;
import social.dynamic.contract.DynamicListView;
import social.dynamic.presenter.DynamicListPresenterImpl;
import social.login.LoginHelper;
import social.wardrobe.adapter.WardrobeAdapter;

import jalrotro.component.common.activity.BaseBindingActivity;
import jalrotro.module.social.R;
import jalrotro.module.social.chat.event.ChatDynAvtEvent;
import jalrotro.module.social.chat.event.ChatSendDynAvtEvent;

/**
 * Picks outfit posts (at most LoginHelper's limit) to send into the chat that opened it ("from", a
 * ChatSendDynAvtEvent FROM_ value): each pick is counted on the send action, and sending posts
 * ChatSendDynAvtEvent for that chat, which sends the picks.
 */
@Route(path = "/social/chat/ChatDynWardrobe")
public class ChatDynWardrobeActivity extends BaseBindingActivity<TitleListPageBinding> implements DynamicListPresenterContract {
    public int from;
    public DynamicListView presenter;
    public WardrobeAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_dynamic;
    }

    @Override
    public void setPresenter(@NonNull DynamicListView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra defaults to the one-to-one chat.
        from = getIntent().getIntExtra("from", ChatSendDynAvtEvent.FROM_SINGLE_CHAT);
        binding.titleBar.setTitle(getString(R.string.chat_dyn_wardrobe_title));
        binding.titleBar.setAction(getString(R.string.dynamic_zone_note_send), this::send);
        // Both size arguments are half the screen width; for example, a 1080-pixel screen gives
        // 540 for each.
        int cell = getResources().getDisplayMetrics().widthPixels / 2;
        adapter = new WardrobeAdapter(this, cell, cell);
        adapter.selectionMode = 1;
        // The list view wraps the pull-to-refresh list and its load widget. The empty string and 0
        // are passed as they stand.
        DynamicListPresenterImpl list = new DynamicListPresenterImpl(this, new BaseListPresenter2(binding.pullRefreshList, binding.listLoadWidget) {
        }, this, "", 0);
        new ListState.ListStateBuilder(this)
                .view(list)
                .adapter(adapter)
                .loadMoreEnabled(true)
                .autoLoad(false)
                .build();
        EventBus.register(this);
        list.setLoading(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatDynAvtEvent event) {
        // The count comes from LoginHelper's shared selection. For example, three picks show the
        // send label followed by (3).
        binding.titleBar.setActionText(getString(R.string.dynamic_zone_note_send) + "(" + LoginHelper.getSelectedList().size() + ")");
    }

    private void send(View view) {
        // The picks are not carried in the event; they stay in LoginHelper's selected list.
        EventBus.post(new ChatSendDynAvtEvent(from));
        finish();
    }

    @Override
    public void onDestroy() {
        EventBus.unregister(this);
        super.onDestroy();
    }
}

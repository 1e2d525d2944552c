/*
 * Shows a non-refreshable list of chat rooms handed over in the intent, using the city presenter
 * when a city room list is present and the general one otherwise. The inner controller binds the
 * list and loading widgets, and ListState wires the chosen presenter to an adapter of chat room
 * item types.
 */
package jalrotro.module.social.chatroom.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;

import app.chatroom.adapter.ChatRoomItemTypes;
import app.chatroom.presenter.ChatRoomListPresenter;
import app.module.social.chatroom.presenter.CityChatRoomListPresenter;
import app.chatroom.view.ChatRoomExtraView;
import app.list.BaseListPresenter2;
import app.list.ListContract;
import app.list.ListState;
import social.databinding.ListLoadTitleBinding;

import java.util.List;

import jalrotro.component.common.activity.BaseBindingActivity;
import jalrotro.module.social.R;

@Route(path = "/social/chatroom/ChatRoomList")
public class ChatRoomListActivity extends BaseBindingActivity<ListLoadTitleBinding> {


    public String title;

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_room_list;
    }

    @Override
    public void setupImmersionBar() {
        super.setupImmersionBar();
        ImmersionBar.with(this)
                .titleBar(R.id.title_bar)
                .init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title = getIntent().getStringExtra("name");


        // Raw casts of serializable extras; a missing extra yields null.
        List chatRoomList = (List) getIntent().getSerializableExtra("chatRoomList");
        List cityChatRoomList = (List) getIntent().getSerializableExtra("cityChatRoomList");

        binding.titleBar.setTitle(title);

        ListContract presenter;

        ChatRoomListController controller = new ChatRoomListController();
        // If both lists are present, the city list wins and chatRoomList is ignored.
        if (cityChatRoomList != null) {
            presenter = new CityChatRoomListPresenter(this, controller, cityChatRoomList);
        } else {
            presenter = new ChatRoomListPresenter(this, controller, chatRoomList);
        }
        new ListState.ListStateBuilder(this)
                .refreshable(false)
                .view(presenter)
                .adapter(new ChatRoomItemTypes(this))
                .build();
        // The rooms already come from the intent, so the loading state is switched off right away.
        presenter.setLoading(false);
    }

    /**
     * As an inner class its constructor reads the activity's binding, and it is only created in
     * onCreate after super.onCreate.
     */
    public class ChatRoomListController extends BaseListPresenter2 implements ChatRoomExtraView {
        public ChatRoomListController() {
            super(binding.listWidget, binding.listLoadWidget);
        }
    }
}

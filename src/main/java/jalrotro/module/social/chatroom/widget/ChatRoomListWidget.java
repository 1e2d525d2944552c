/*
 * Builds a refreshable chat-room list view. The widget inflates a load-list layout and creates a
 * ChatRoomListPresenter fed by an inner data source that drives the same list view and load
 * widget. It then registers the built list state, with chat-room item types, through
 * ChatPageHelper. A RoleLoginEvent handler repeats the setLoading(false) call made at the end of
 * setup.
 */
package jalrotro.module.social.chatroom.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import app.databinding.LoadListBaseBinding;
import app.list.BaseListPresenter2;
import app.list.ListPresenter;
import app.list.ListState;
import app.chat.ChatPageHelper;
import app.chatroom.adapter.ChatRoomItemTypes;
import app.chatroom.presenter.ChatRoomListPresenter;
import app.chatroom.view.ChatRoomListView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import jalrotro.component.common.event.RoleLoginEvent;
import jalrotro.module.social.R;

public class ChatRoomListWidget extends FrameLayout {
    public LoadListBaseBinding binding;

    public ChatRoomListView presenter;

    public ChatRoomListWidget(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public void initView(Context context) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.widget_load_list, this, true);
        // This must follow the inflate above, because the inner ChatRoomListDataSource reads
        // binding.listView and binding.loadWidget in its constructor.
        presenter = new ChatRoomListPresenter(context, new ChatRoomListDataSource());
        ListState.ListStateBuilder stateBuilder = new ListState.ListStateBuilder(context);
        stateBuilder.refreshable(true);
        ChatPageHelper.register(context, stateBuilder.view(presenter).adapter(new ChatRoomItemTypes(context))
                .build());
        // 各加载状态下的提示文字与按钮文字
        binding.loadWidget.setStateLabel(3, "没有聊天室")
                .setStateLabel(4, "由于网络异常无法获取聊天室\n请刷新获取聊天室")
                .setStateLabel(5, "由于网络异常无法获取聊天室\n请刷新获取聊天室")
                .setCustomText(4, "刷新聊天室列表")
                .setCustomText(5, "刷新聊天室列表")
                .setCustomText(3, "刷新聊天室列表");

        // Setup ends with the same presenter call that the RoleLoginEvent handler makes.
        presenter.setLoading(false);
    }

    public void destroy(){
        if(presenter!=null){
            presenter.refresh();
        }
    }



    /**
     * The class is non-static so it can reach the outer binding. It only passes that list view and
     * load widget to BaseListPresenter2.
     */
    public class ChatRoomListDataSource extends BaseListPresenter2 implements ListPresenter {

        public ChatRoomListDataSource() {
            super(binding.listView, binding.loadWidget);
        }

    }

    /**
     * The event is delivered on the main thread, and only while this widget is registered with the
     * event bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RoleLoginEvent event) {
        presenter.setLoading(false);
    }
}

package app.module.social.chatroom.presenter;

import android.content.Context;

import java.util.List;

import app.list.ListItem;
import app.list.ListPresenter;
import jalrotro.component.common.list.BaseListPresenter;
import jalrotro.module.social.chatroom.bean.ChatRoom;

/**
 * "More rooms" page: shows the rooms handed over by the hall, two to a row; nothing is fetched.
 */
public class ChatRoomListPresenter extends BaseListPresenter {
    public final List<ChatRoom> rooms;

    public ChatRoomListPresenter(Context context, ListPresenter view, List<ChatRoom> rooms) {
        super(context, view);
        this.rooms = rooms;
    }

    @Override
    public void fetchPage(boolean isLoadMore, int pageNo, long itemId, int pageSize) {
        dispatchItems();
    }

    @Override
    public void dispatchItems() {
        helper.clearItems();
        int cols = 2;
        int rows = rooms == null ? 0 : (rooms.size() + cols - 1) / cols;
        for (int row = 0; row < rows; row++) {
            ChatRoom[] pair = new ChatRoom[cols];
            for (int i = 0; i < cols && row * cols + i < rooms.size(); i++) {
                pair[i] = rooms.get(row * cols + i);
            }
            helper.addItem(new ListItem(102, pair, row, ListItem.getPositionType(row, rows)));
        }
        if (helper.isEmpty()) {
            view.refreshPage(3);
        } else {
            view.reload();
        }
    }
}

package app.chatroom.view;

import app.list.ListContract;

/**
 * List screen contract: ListContract plus a refresh call.
 */
public interface ChatRoomListView extends ListContract {

    void refresh();

}

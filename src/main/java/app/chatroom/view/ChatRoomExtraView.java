package app.chatroom.view;

import app.list.ListPresenter;

/**
 * Marker interface that adds nothing to ListPresenter's own members.
 */
public interface ChatRoomExtraView extends ListPresenter {
}

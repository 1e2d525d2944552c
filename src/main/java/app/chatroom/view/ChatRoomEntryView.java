package app.chatroom.view;

/**
 * Entry screen contract; getRoomId returns a String, while removeRoom and updateRoom take a long
 * id.
 */
public interface ChatRoomEntryView {

    String getName();

    String getRoomId();

    void refresh();

    void removeRoom(long roomId);

    void updateRoom(long roomId, boolean isJoin);

}

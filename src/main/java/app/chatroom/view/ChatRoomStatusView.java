package app.chatroom.view;

/**
 * Screen contract for switching a loading state and showing an empty state.
 */
public interface ChatRoomStatusView {

    void setLoading(boolean isLoading);

    void showEmpty();

}

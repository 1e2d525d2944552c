/*
 * Screen contract for room selection: it exposes its RecyclerView, reacts to joins and full rooms,
 * and receives loaded data as a plain Object that implementers must cast.
 */
package app.chatroom.view;

import androidx.recyclerview.widget.RecyclerView;

import jalrotro.module.social.chatroom.bean.IChatRoomSelectItem;

public interface ChatRoomView {

    RecyclerView getRecyclerView();

    void showRoomFullDialog();

    void onRoomJoined();

    void onRoomFull(IChatRoomSelectItem targetRoom);

    void onDataLoaded(Object items);

}

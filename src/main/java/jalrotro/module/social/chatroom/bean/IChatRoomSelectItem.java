/*
 * The contract the room selector and full-room dialogs read; ChatRoomItem and CityChatRoomItem
 * both implement it.
 */
package jalrotro.module.social.chatroom.bean;

public interface IChatRoomSelectItem {
    String getId();

    String getName();

    int getMemberCount();

    int getMaxMemberCount();

}

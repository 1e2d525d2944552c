package jalrotro.module.social.chatroom.event;

import jalrotro.module.social.chatroom.bean.CityChatRoom;

/**
 * 聊天室状态更新
 */
public class CityChatRoomUpdateEvent {
    /**
     * type is expected to be TYPE_JOIN or TYPE_EXIT; the constructor accepts any int unchecked.
     */
    public static final int TYPE_JOIN = 1;
    public int type;
    public static final int TYPE_EXIT = 2;
    public CityChatRoom chatRoom;

    public CityChatRoomUpdateEvent(int type, CityChatRoom chatRoom) {
        this.type = type;
        this.chatRoom = chatRoom;
    }
}

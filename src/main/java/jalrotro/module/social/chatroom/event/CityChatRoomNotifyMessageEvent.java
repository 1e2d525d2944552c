package jalrotro.module.social.chatroom.event;

import jalrotro.module.social.chatroom.netcore.utils.CityChatRoomMessageImpl;

public class CityChatRoomNotifyMessageEvent {
    public CityChatRoomMessageImpl notifyMessage;

    /**
     * Wraps the raw notify message unparsed; the receiver reads notifyId and packageName itself.
     */
    public CityChatRoomNotifyMessageEvent(CityChatRoomMessageImpl notifyMessage) {
        this.notifyMessage = notifyMessage;
    }
}

/*
 * Event with no payload that signals the login state of the chat room service.
 */
package jalrotro.module.social.chatroom.event;

/**
 * 聊天室服务的登陆状态事件
 */
public class ChatRoomServiceLoginEvent {
    public ChatRoomServiceLoginEvent() {

    }
}

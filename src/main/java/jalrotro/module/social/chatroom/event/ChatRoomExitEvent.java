package jalrotro.module.social.chatroom.event;

/**
 * 退出聊天室通知消息
 */
public class ChatRoomExitEvent {
}

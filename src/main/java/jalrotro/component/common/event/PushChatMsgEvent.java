package jalrotro.component.common.event;

/**
 * 私聊推送事件
 */
public class PushChatMsgEvent {
}

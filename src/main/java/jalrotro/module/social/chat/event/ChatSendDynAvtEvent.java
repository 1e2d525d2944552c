/*
 * Event recording which kind of chat screen the send came from, as one of the four FROM_ constants
 * declared here.
 */
package jalrotro.module.social.chat.event;

public class ChatSendDynAvtEvent {
    //单聊
    public static final int FROM_SINGLE_CHAT = 0;
    //群聊
    public static final int FROM_GROUP_CHAT = 1;
    //房间
    public static final int FROM_ROOM_CHAT = 2;
    //同城聊天室
    public static final int FROM_CITY_ROOM_CHAT = 3;

    public int from;

    public ChatSendDynAvtEvent(int from) {
        this.from = from;
    }
}

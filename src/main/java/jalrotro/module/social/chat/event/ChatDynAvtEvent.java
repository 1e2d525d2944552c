/*
 * Event carrying a type code, which is one of the two constants declared here.
 */
package jalrotro.module.social.chat.event;

public class ChatDynAvtEvent {
    //动态消息
    public static final int DAYNAMIC = 1;
    //衣橱消息
    public static final int WARDOBE = 2;

    public int type;

    public ChatDynAvtEvent(int type) {
        this.type = type;
    }
}

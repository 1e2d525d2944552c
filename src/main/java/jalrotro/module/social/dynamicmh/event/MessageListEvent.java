package jalrotro.module.social.dynamicmh.event;

/**
 * Posted when a message list of the given identity has loaded: type 1 empty, 2 with items.
 */
public class MessageListEvent {
    public int type;
    public int identity;

    public MessageListEvent(int type, int identity) {
        this.type = type;
        this.identity = identity;
    }

    public boolean isTypeEmpty() {
        return type == 1;
    }
}

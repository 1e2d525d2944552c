package jalrotro.module.social.dynamicmh.event;

import jalrotro.component.common.bean.MessageBean;

/**
 * A post picked (result true) or dropped (false) while choosing posts to send into a chat.
 */
public class WardrobeEvent {
    public int type;
    public MessageBean message;
    public boolean result;

    public WardrobeEvent(int type, MessageBean message, boolean result) {
        this.type = type;
        this.message = message;
        this.result = result;
    }
}

package jalrotro.component.common.event;

/**
 * Pairs a free-form event type string with a message, both set once by the constructor;
 * RoleUnBindEvent extends it.
 */
public class BaseFetchEvent {
    public String eventType;
    public String message;

    public BaseFetchEvent(String eventType, String message) {
        this.eventType = eventType;
        this.message = message;
    }
}

package jalrotro.component.common.event;

/**
 * Extends BaseFetchEvent with a cguid, passing the event type and message to the base constructor.
 */
public class RoleUnBindEvent extends BaseFetchEvent {
    public String cguid;

    public RoleUnBindEvent(String eventType, String message, String cguid) {
        super(eventType, message);
        this.cguid = cguid;
    }
}

package app.event;

/**
 * Posted when a chat screen closes: message rows registered on the event bus unregister.
 */
public class HolderReleaseEvent {
}

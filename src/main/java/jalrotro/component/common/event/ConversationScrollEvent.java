/*
 * Has no fields or methods, so an instance carries no data beyond its class.
 */
package jalrotro.component.common.event;

public class ConversationScrollEvent {
}

/*
 * Carries no data, so the type of an instance is its only information.
 */
package jalrotro.module.social.contact.event;

public class UserConfigFetchedEvent {

    public UserConfigFetchedEvent() {
    }
}

/*
 * Carries only a single user id, stored as an int.
 */
package jalrotro.module.social.contact.event;

public class UserFetchedEvent {

    public int userId;

    public UserFetchedEvent(int userId) {
        this.userId = userId;
    }
}

package jalrotro.module.social.dynamicmh.event;

/**
 * A zone user list changed; type 2 means an entry was removed.
 */
public class UserListEvent {
    public int type;

    public UserListEvent(int type) {
        this.type = type;
    }
}

/*
 * Carries the result of an avatar update: a success flag, plus a message when the two-argument
 * constructor is used.
 */
package jalrotro.component.common.event;

public class AvatarUpdateEvent {

    public boolean isSuccess;
    public String message;

    public AvatarUpdateEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public AvatarUpdateEvent(boolean isSuccess, String message) {
        this.isSuccess = isSuccess;
        this.message = message;
    }
}

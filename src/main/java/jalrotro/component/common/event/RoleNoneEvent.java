/*
 * Signals that no role is bound, with an optional message and code. The no-argument constructor
 * leaves code at 0 and message null.
 */
package jalrotro.component.common.event;

/**
 * 圈子无绑定角色，绑定角色入口界面需要用到
 *
 */
public class RoleNoneEvent {

    public int code;
    public String message;

    public RoleNoneEvent() {
    }

    public RoleNoneEvent(String msg, int code) {
        this.message = msg;
        this.code = code;
    }
}

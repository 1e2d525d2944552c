/*
 * Carries one URL string for role information.
 */
package jalrotro.component.common.event;

/***
 * 角色信息
 */
public class RoleInfoEvent {
    public String url;

    public RoleInfoEvent(String url) {
        this.url = url;
    }
}

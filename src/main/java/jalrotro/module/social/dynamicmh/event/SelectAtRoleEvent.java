package jalrotro.module.social.dynamicmh.event;

import jalrotro.component.common.bean.GameRoleBean;

/**
 * A role picked in the @ picker, addressed to the screen whose hash code opened it.
 */
public class SelectAtRoleEvent {
    public GameRoleBean data;
    public int pageHashCode;

    public SelectAtRoleEvent(GameRoleBean data, int pageHashCode) {
        this.data = data;
        this.pageHashCode = pageHashCode;
    }

    @Override
    public String toString() {
        return "SelectAtRoleEvent{data=" + data + ", pageHashCode=" + pageHashCode + "}";
    }
}

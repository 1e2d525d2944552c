package jalrotro.module.social.dynamicmh.event;

import jalrotro.component.common.bean.GameRoleBean;

/**
 * Result of editing the zone signature: the signature and the message to show.
 */
public class UpdateSignEvent {
    public GameRoleBean.SelfSign mSelfSign;
    public String msg;
    public boolean isSuccess;

    public UpdateSignEvent(GameRoleBean.SelfSign selfSign, String msg, boolean isSuccess) {
        this.mSelfSign = selfSign;
        this.msg = msg;
        this.isSuccess = isSuccess;
    }
}

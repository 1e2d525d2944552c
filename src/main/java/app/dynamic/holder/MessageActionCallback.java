/*
 * Holds a message holder together with the game role and the message it acts on, as a listener for
 * the message action widget's more-actions menu; all three fields are final and are set once in
 * the constructor.
 */
package app.dynamic.holder;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.bean.MessageBean;
import jalrotro.module.social.dynamicmh.widget.MessageActionWidget;

public final class MessageActionCallback implements MessageActionWidget.MoreActionListener {
    public final BaseMessageHolder holder;
    public final GameRoleBean roleBean;
    public final MessageBean messageBean;

    public MessageActionCallback(BaseMessageHolder holder, GameRoleBean roleBean, MessageBean messageBean) {
        this.holder = holder;
        this.roleBean = roleBean;
        this.messageBean = messageBean;
    }
}

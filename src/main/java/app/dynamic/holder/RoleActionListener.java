/*
 * Holds an ArticleMessageHolder and a GameRoleBean, both fixed at construction, for use as a
 * MessageActionWidget.MoreActionListener.
 */
package app.dynamic.holder;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.module.social.dynamicmh.widget.MessageActionWidget;

public final class RoleActionListener implements MessageActionWidget.MoreActionListener {
    public final ArticleMessageHolder owner;
    public final GameRoleBean role;

    public RoleActionListener(ArticleMessageHolder owner, GameRoleBean role) {
        this.owner = owner;
        this.role = role;
    }
}

/*
 * View contract receiving message-action outcomes: a clear, a removed message, a role result and a
 * like result, each carrying the affected bean and an id.
 */
package social.contract;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.bean.MessageBean;

public interface MessageActionView {

    void start();

    void onCleared();

    void onMessageRemoved(MessageBean bean, int messageId);

    void onRoleResult(boolean success, GameRoleBean bean, int gameRoleId);

    void onMessageResult(boolean isLike, MessageBean bean, int likeRoleId);
}

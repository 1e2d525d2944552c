/*
 * Keyword-search role row whose click forwards a message to the role instead of opening a chat
 * with it.
 */
package app.social.contact.holder;

import android.view.View;

import app.databinding.AvatarItemBinding;
import app.list.ListItem;
import app.list.ListState;
import social.chat.forward.ForwardUtils;

import jalrotro.component.common.bean.GameRoleBean;

public class RoleSearchNoteHolder extends RoleKeywordHolder {
    public RoleSearchNoteHolder(ListState adapter, AvatarItemBinding binding) {
        super(adapter, binding);
    }

    @Override
    public void onPostClick(View view, int position) {
        ListItem listItem = getItem(position);
        final GameRoleBean roleBean = (GameRoleBean) listItem.getData();
        ForwardUtils.showForwardDialog(context, roleBean, roleBean.getRoleName(), new ForwardUtils.ForwardCallback() {

            @Override
            public void onConfirm(String message) {
                // On confirm, the message goes to the role's single chat by roleId, server and
                // cguid. Event 2 is posted whatever the forward result. Cancelling does nothing.
                ForwardUtils.forwardToSingle(roleBean.roleId, roleBean.server, roleBean.cguid, message);
                adapter.postEvent(2, roleBean);
            }

            @Override
            public void onCancel() {

            }
        });
    }
}

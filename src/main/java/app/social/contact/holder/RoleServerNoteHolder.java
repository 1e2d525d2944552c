/*
 * Server-info role row whose click forwards a message to the role rather than opening its zone.
 */
package app.social.contact.holder;

import android.view.View;

import app.list.ListItem;
import app.list.ListState;
import social.chat.forward.ForwardUtils;
import social.databinding.ServerInfoItemBinding;

import jalrotro.component.common.bean.GameRoleBean;

public class RoleServerNoteHolder extends RoleServerHolder {
    public RoleServerNoteHolder(ListState adapter, ServerInfoItemBinding binding) {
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
                // cguid. Event 2 is then posted without checking the result. Cancelling does
                // nothing.
                ForwardUtils.forwardToSingle(roleBean.roleId, roleBean.server, roleBean.cguid, message);
                adapter.postEvent(2, roleBean);
            }

            @Override
            public void onCancel() {

            }
        });
    }
}

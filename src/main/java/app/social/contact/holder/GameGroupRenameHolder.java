/*
 * Keeps GroupInfoHolder's row binding but turns a tap into a forward to the tapped game group.
 * Confirming the dialog forwards the message and posts adapter event 2 with the group, and
 * cancelling does nothing.
 */
package app.social.contact.holder;

import android.view.View;

import app.databinding.GroupInfoBinding;
import app.list.ListState;
import social.chat.forward.ForwardUtils;

import jalrotro.module.social.contact.bean.GameGroupInfo;

public class GameGroupRenameHolder extends GroupInfoHolder {

    public GameGroupRenameHolder(ListState state, GroupInfoBinding binding) {
        super(state, binding);
    }

    @Override
    public void onPostClick(View view, int position) {
        // The group comes from getItem(position), so it must be a GameGroupInfo.
        GameGroupInfo info = (GameGroupInfo) getItem(position).getData();
        ForwardUtils.showForwardDialog(context, info, info.name, new ForwardUtils.ForwardCallback() {
            @Override
            public void onConfirm(String msg) {
                ForwardUtils.forwardToGameGroup(info, msg);
                adapter.postEvent(2, info);
            }

            @Override
            public void onCancel() {

            }
        });
    }
}

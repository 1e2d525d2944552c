/*
 * Inherits GroupHolder's row binding and overrides only the tap. The tap shows a forward dialog
 * for the tapped game group; confirming forwards the message and posts adapter event 2 with that
 * group.
 */
package app.social.contact.holder;

import android.view.View;

import app.databinding.AvatarItemBinding2;
import app.list.ListState;
import social.chat.forward.ForwardUtils;

import jalrotro.module.social.contact.bean.GameGroupInfo;

public class GameGroupRenameSimpleHolder extends GroupHolder {

    public GameGroupRenameSimpleHolder(ListState state, AvatarItemBinding2 binding) {
        super(state, binding);
    }

    @Override
    public void onPostClick(View view, int position) {
        // The cast requires the clicked item's data to be a GameGroupInfo.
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

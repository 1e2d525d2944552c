/*
 * Keeps GroupInfoCompactHolder's row binding but makes a tap forward to a game group. A dialog
 * names the tapped group; confirming forwards the message to it and posts adapter event 2 with the
 * group. Cancel does nothing.
 */
package app.social.contact.holder;

import android.view.View;

import app.databinding.AvatarItemBinding;
import app.list.ListState;
import social.chat.forward.ForwardUtils;

import jalrotro.module.social.contact.bean.GameGroupInfo;

public class GameGroupRenameCompactHolder extends GroupInfoCompactHolder {
    public GameGroupRenameCompactHolder(ListState state, AvatarItemBinding binding) {
        super(state, binding);
    }

    @Override
    public void onPostClick(View view, int position) {
        // Data at the clicked position must be a GameGroupInfo, not just a GroupInfo, for this
        // cast.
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

/*
 * Reuses the gang-group row binding but replaces the tap action with a forward dialog prefilled
 * with the group name. On confirm it forwards to the group under the entered name and posts
 * adapter event 2.
 */
package app.social.contact.holder;

import android.view.View;

import app.databinding.AvatarItemBinding2;
import app.list.ListState;
import social.chat.forward.ForwardUtils;

import jalrotro.module.social.contact.bean.GangGroupInfo;

public class GangGroupRenameHolder extends GangGroupHolder {

    public GangGroupRenameHolder(ListState adapter,  AvatarItemBinding2 itemBinding) {
        super(adapter, itemBinding);
    }

    @Override
    public void onPostClick(View v, int position) {
        final GangGroupInfo groupData = (GangGroupInfo) item.getData();
        ForwardUtils.showForwardDialog(context, groupData, groupData.name, new ForwardUtils.ForwardCallback() {
            @Override
            public void onConfirm(String name) {
                ForwardUtils.forwardToGang(groupData, name);
                // Event 2 is posted only after forwarding; cancelling the dialog does nothing and
                // posts nothing.
                adapter.postEvent(2, groupData);
            }

            @Override
            public void onCancel() {

            }
        });
    }
}

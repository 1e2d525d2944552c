/*
 * Keyword-search role row used for picking: a click hands the role to the adapter as event 2
 * instead of opening a chat. Binding is left exactly as in the parent.
 */
package app.social.contact.holder;

import android.view.View;

import app.databinding.AvatarItemBinding;

import app.list.ListItem;
import app.list.ListState;

import jalrotro.component.common.bean.GameRoleBean;

public class RoleSearchSelectHolder extends RoleKeywordHolder {
    public RoleSearchSelectHolder(ListState adapter, AvatarItemBinding binding) {
        super(adapter, binding);
    }

    @Override
    public void onPostClick(View view, int position) {
        ListItem listItem = getItem(position);
        GameRoleBean data = (GameRoleBean) listItem.getData();
        adapter.postEvent(2, data);
    }

}

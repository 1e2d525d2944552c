/*
 * Account-search role row used for picking: a click posts the role to the adapter as event 2
 * instead of opening a chat. Binding stays as in the parent.
 */
package app.social.contact.holder;

import android.view.View;

import app.databinding.GroupInfoBinding;
import app.list.ListItem;
import app.list.ListState;

import jalrotro.component.common.bean.GameRoleBean;

public class RoleSelectHolder extends RoleSearchTopicHolder {
    public RoleSelectHolder(ListState adapter, GroupInfoBinding binding) {
        super(adapter, binding);
    }

    @Override
    public void onPostClick(View view, int position) {
        ListItem listItem = getItem(position);
        GameRoleBean data = (GameRoleBean) listItem.getData();
        adapter.postEvent(2, data);
    }

}

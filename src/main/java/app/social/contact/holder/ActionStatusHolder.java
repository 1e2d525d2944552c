/*
 * Extends the action row with a right-side status icon that is shown only when the current game
 * role carries a nearby mark.
 */
package app.social.contact.holder;

import android.view.View;

import app.databinding.OnlineItemBinding;
import app.list.ListState;
import app.chat.util.GameRoleHelper;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.module.social.contact.bean.ActionData;

public class ActionStatusHolder extends ActionHolder {

    public ActionStatusHolder(ListState adapter, OnlineItemBinding binding) {
        super(adapter, binding);
    }

    @Override
    public void onBind(int position) {
        // The parent bind runs first, so the base row is filled before the status icon is set.
        super.onBind(position);

        ActionData actionData = (ActionData) getItem(position).getData();
        binding.statusIcon.setImageResource(actionData.rightIcon);

        GameRoleBean currentRole = GameRoleHelper.getCurrentRoleOrEmpty();

        // The mark is looked up by joining server and roleId as plain strings; for example, server
        // "12" and roleId "345" give the key "12345".
        if (GameRoleHelper.hasNearByMark(currentRole.server + currentRole.roleId)) {
            binding.statusIcon.setVisibility(View.VISIBLE);
        } else {
            binding.statusIcon.setVisibility(View.GONE);
        }
    }
}

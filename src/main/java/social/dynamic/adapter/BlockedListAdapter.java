/*
 * Gives every row of this list the same holder: whatever viewType arrives, createDefaultHolder
 * inflates item_blocked through data binding and wraps it in a GameRoleHolder together with the
 * inherited adapter reference.
 */
package social.dynamic.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.dynamic.holder.GameRoleHolder;
import app.list.view.LoadFooterAdapter;
import social.databinding.UserItemBinding2;

import jalrotro.module.social.R;

public class BlockedListAdapter extends LoadFooterAdapter {
    public BlockedListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder createDefaultHolder(ViewGroup parent, int viewType) {
        // Passing false leaves attaching the view to RecyclerView, and parent supplies only the
        // layout parameters.
        UserItemBinding2 userItemBinding = DataBindingUtil.inflate(inflater, R.layout.item_blocked, parent, false);
        return new GameRoleHolder(this.adapter, userItemBinding);
    }
}

/*
 * Creates holders for the unread list: type 26 inflates holder_dynamic_unread_layout into a
 * NotificationHolder, and type 27 inflates holder_dynamic_unread_footer_layout into a
 * UserRemoveHolder.
 */
package social.dynamic.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.dynamic.holder.NotificationHolder;
import app.dynamic.holder.UserRemoveHolder;
import app.list.view.ItemViewHolder;
import app.list.view.LoadFooterAdapter;
import social.databinding.ContainerBaseBinding;
import social.databinding.UnreadMessageBindingBase;

import jalrotro.module.social.R;

public class UnreadAdapter extends LoadFooterAdapter {
    public UnreadAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder createDefaultHolder(ViewGroup parent, int viewType) {
        // No other type is handled; an unmatched viewType returns null from createDefaultHolder.
        ItemViewHolder holder = null;
        switch (viewType) {
            case 26:
                // 未读消息
                UnreadMessageBindingBase unreadMessageBinding = DataBindingUtil.inflate(inflater, R.layout.holder_dynamic_unread_layout, parent, false);
                // Both holders receive the inherited adapter reference together with their
                // binding.
                holder = new NotificationHolder(adapter, unreadMessageBinding);
                break;
            case 27:
                // 未读消息底部视图
                ContainerBaseBinding clearUnreadBinding = DataBindingUtil.inflate(inflater, R.layout.holder_dynamic_unread_footer_layout, parent, false);
                holder = new UserRemoveHolder(adapter, clearUnreadBinding);
                break;
        }
        return holder;
    }
}

/*
 * Backs a filterable list of account name strings where each row can show a delete button. Callers
 * fill the list with addItem and clearItems, toggle deletable, and register an OnDeleteListener
 * that receives the clicked row position. The filter never narrows the list: it returns all items
 * whatever the constraint, and publishing then refreshes the views or invalidates them depending
 * on whether any items exist. Rows reuse their inflated child views through an AccountViewHolder
 * stored as the view tag.
 */
package app.role.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jalrotro.module.mine.R;

/**
 * 已登入的帐号列表
 *
 */
public class LoginAccountAdapter extends BaseAdapter implements Filterable {

    public Context context;
    public AccountFilter filter;
    public List<String> items;
    public OnDeleteListener deleteListener;
    public boolean deletable;

    public LoginAccountAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
        deletable = false;
    }

    /**
     * Only the position is forwarded, and clicks are dropped when no listener is set.
     */
    private void onDeleteClicked(int position, View deleteView) {
        if (deleteListener != null) {
            deleteListener.onDelete(position);
        }
    }

    public void addItem(String item) {
        items.add(item);
    }

    public void clearItems() {
        items.clear();
    }

    public List<String> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        // items is public and can be replaced with null, so the count falls back to zero.
        return items == null ? 0 : items.size();
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new AccountFilter();
        }
        return filter;
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount there is no bounds check, so an out-of-range position throws from
        // List.get.
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AccountViewHolder holder;
        // Views are inflated and looked up only for a fresh row; a recycled row takes the holder
        // from its tag.
        if (convertView == null) {
            holder = new AccountViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.login_account_item, parent, false);
            holder.nameText = convertView.findViewById(R.id.tv_login_account);
            holder.deleteButton = convertView.findViewById(R.id.btn_login_clear);
            convertView.setTag(holder);
        } else {
            holder = (AccountViewHolder) convertView.getTag();
        }
        holder.nameText.setText(items.get(position));
        if (deletable) {
            holder.deleteButton.setVisibility(View.VISIBLE);
            // The listener is reattached on every bind so that it captures the position this
            // recycled row now shows.
            holder.deleteButton.setOnClickListener(v -> onDeleteClicked(position, v));
        } else {
            holder.deleteButton.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        deleteListener = listener;
    }

    public void setDeletable(boolean delete) {
        deletable = delete;
    }

    public class AccountFilter extends Filter {

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            // Initiate our results object
            FilterResults result = new FilterResults();

            // A null list is replaced by an empty one so the count below can be read; the
            // constraint is ignored.
            if (items == null) {
                items = new ArrayList<>();
            }
            // Count our generated result to FilterResults
            result.values = items;
            result.count = items.size();

            // Return our FilterResults object
            return result;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // With no items the adapter is marked invalid rather than just changed.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }

    }

    public class AccountViewHolder {
        public TextView nameText;
        public ImageButton deleteButton;
    }

    public interface OnDeleteListener {
        void onDelete(int position);
    }
}

/*
 * Lists game roles followed by an optional trailing add row in one RecyclerView. View type 1 is a
 * role row and type 2 is the add row at position roles.size(). hideAddButton drops that row from
 * the count and also switches role rows from showing a chosen mark to showing a delete button.
 * Both holders implement RoleViewHolderBinder, so onBindViewHolder just delegates to bind. Row
 * clicks and delete clicks are forwarded by position to listeners set by the caller.
 */
package app.role.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import image.picker.view.ImageUrlUtil;
import app.util.ServerNameHelper;
import app.mine.databinding.AddItemBindingBase;
import app.mine.databinding.ItemRoleBindingBase;

import java.util.ArrayList;
import java.util.List;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.module.mine.R;
import com.alibaba.android.arouter.launcher.ARouter;

public class RoleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts empty so that counting works before setRoles; setRoles swaps in the caller's list
     * reference.
     */
    public List<GameRoleBean> roles = new ArrayList<>();
    public OnDeleteClickListener deleteListener;
    // 是否隐藏添加按钮
    public boolean hideAddButton;
    public OnItemClickListener itemClickListener;

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public int getItemCount() {

        // Example: 3 roles give 4 items with the add row at index 3, or 3 items when the add row
        // is hidden.
        int count = roles.size();
        if (hideAddButton) {
            return count;
        }
        return count + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the index just past the last role is the add row; when the row is hidden that index
        // is never bound.
        if (position == roles.size()) {
            return 2;
        }
        return 1;
    }

    public void setDeleteListener(OnDeleteClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setHideAddButton(boolean hideAddButton) {
        this.hideAddButton = hideAddButton;
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setRoles(List<GameRoleBean> roles, boolean hideAddButton) {
        this.roles = roles;
        this.hideAddButton = hideAddButton;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Both holders built below implement the binder, so each of them is bound through it.
        if (holder instanceof RoleViewHolderBinder) {
            ((RoleViewHolderBinder) holder).bind(position);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than 2 gets a role row.
        if (viewType == 2) {
            AddItemBindingBase binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_add_third_role, parent, false);
            return new AddRoleViewHolder(binding);
        } else {
            ItemRoleBindingBase itemBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_role, parent, false);
            return new RoleViewHolder(itemBinding);
        }
    }

    public interface OnDeleteClickListener {
        void onDeleteClick(int position);
    }

    public interface RoleViewHolderBinder {
        void bind(int position);
    }

    public class RoleViewHolder extends RecyclerView.ViewHolder implements RoleViewHolderBinder{
        public ItemRoleBindingBase binding;

        public RoleViewHolder(ItemRoleBindingBase binding) {
            super(binding.itemLayout);
            this.binding = binding;
        }

        private void onItemClicked(int position, View view) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position);
            }
        }

        private void onDeleteClicked(int position, View view) {
            if (deleteListener != null) {
                deleteListener.onDeleteClick(position);
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void bind(int position) {
            // The position comes straight from the bind call, so listeners get the position as it
            // was at bind time.
            GameRoleBean role = roles.get(position);

            ImageUrlUtil.loadImage(binding.getRoot().getContext(), role.getGameAvatar(), binding.avatarView, role.getDefaultAvatar());
            binding.nickView.setText(role.roleName);
            String serverName = ServerNameHelper.getServerName(role.getServer());
            // The second line shows the school, a bar, then the server name that ServerNameHelper
            // resolves from the role's server value.
            binding.serverView.setText(role.getSchool() + " | " + serverName);

            // With the add row hidden, every row shows the delete button and no chosen mark;
            // otherwise delete is hidden and the chosen mark appears only on the chosen role.
            if (hideAddButton) {
                binding.deleteView.setVisibility(View.VISIBLE);
                binding.chooseView.setVisibility(View.GONE);
            } else {
                binding.deleteView.setVisibility(View.GONE);
                if (role.isChosen) {
                    binding.chooseView.setVisibility(View.VISIBLE);
                } else {
                    binding.chooseView.setVisibility(View.GONE);
                }
            }

            // Listeners are set again on every bind so the captured position matches the data now
            // in the row.
            itemView.setOnClickListener(v -> onItemClicked(position, v));
            binding.deleteView.setOnClickListener(v -> onDeleteClicked(position, v));

        }

    }

    public class AddRoleViewHolder extends RecyclerView.ViewHolder implements RoleViewHolderBinder{
        public AddItemBindingBase binding;

        public AddRoleViewHolder(AddItemBindingBase binding) {
            super(binding.rootLayout);
            this.binding = binding;
        }

        @Override
        public void bind(int position) {
            // Below 8 roles the add row opens the LoginUser route; at 8 or more it shows a limit
            // message in grey text and drops its click listener, so taps do nothing.
            if (roles.size() < 8) {
                itemView.setOnClickListener(v -> {
                    ARouter.getInstance().build("/mine/LoginUser").navigation();
                });
                binding.addView.setVisibility(View.VISIBLE);
                binding.text.setText(R.string.mine_role_add_new_role);
                binding.text.setTextColor(itemView.getContext().getResources().getColor(R.color.text_color_333333));
            } else {
                // Cleared explicitly, because this holder may have been bound earlier while the
                // list was under the limit.
                itemView.setOnClickListener(null);
                binding.text.setText(R.string.mine_role_band_limit);
                binding.text.setTextColor(itemView.getContext().getResources().getColor(R.color.text_color_999999));
                binding.addView.setVisibility(View.GONE);
            }
        }
    }
    
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}

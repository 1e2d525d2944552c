/*
 * Shows chat rooms in a grid whose rows hold spanCount cells, and pads the last row with invisible
 * cells. getItemCount stores the real count in totalItems, then rounds the count up to a multiple
 * of spanCount. HallItemHolder.onBind uses totalItems to hide the padding positions and uses
 * selectedRoom to choose highlighted or plain styling. Clicks go to clickListener with the
 * holder's position, and there is a single view type, 0.
 */
package app.chatroom.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.list.OnItemClickListener;
import app.list.view.LegacyBindingAdapter;
import app.list.view.SimpleViewHolder;

import social.databinding.ChatRoomHallBinding;

import jalrotro.module.social.R;
import jalrotro.module.social.chatroom.bean.IChatRoomSelectItem;

public class ChatRoomHallAdapter extends LegacyBindingAdapter<IChatRoomSelectItem> {

    /**
     * Real item count, rewritten on every getItemCount call; onBind compares positions against it,
     * so getItemCount must have run before binding.
     */
    public int totalItems;
    /**
     * Cells per row; getItemCount takes the count modulo this value, so it must not be zero.
     */
    public int spanCount = 4;

    /**
     * Room to highlight; onBind matches it by id, not by object identity.
     */
    public IChatRoomSelectItem selectedRoom;
    public final Context context;
    public OnItemClickListener clickListener;

    public ChatRoomHallAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public Object[][] getTypeTable() {
        return new Object[][]{
                {0, R.layout.item_chat_room_hall, HallItemHolder.class},
        };
    }

    @Override
    public RecyclerView.ViewHolder createDefaultHolder(ViewGroup parent, int type) {
        ChatRoomHallBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()), R.layout.item_chat_room_hall, parent, false);
        return new HallItemHolder(binding);
    }

    /** Pads the count up to a whole row; padding cells are shown invisible. */
    @Override
    public int getItemCount() {
        int count = super.getItemCount();
        this.totalItems = count;
        if (count % spanCount != 0) {
            // Rounds up to a full row: with 10 items and spanCount 4, 10 % 4 is 2, so (10 / 4 + 1)
            // * 4 gives 12 and the last two cells are padding; 8 or 0 items stay unchanged.
            count = (totalItems / spanCount + 1) * spanCount;
        }
        return count;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public void setSelectedRoom(IChatRoomSelectItem item) {
        this.selectedRoom = item;
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public class HallItemHolder extends SimpleViewHolder<ChatRoomHallBinding> implements View.OnClickListener {

        public HallItemHolder(ChatRoomHallBinding binding) {
            super(binding);
            binding.getRoot().setOnClickListener(this);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBind(int pos) {
            // Positions at or past totalItems are padding, and INVISIBLE keeps their space so the
            // grid row stays aligned.
            if (pos >= totalItems) {
                binding.getRoot().setVisibility(View.INVISIBLE);
                return;
            }
            // Needed because a recycled holder may have been hidden while it showed a padding
            // cell.
            binding.getRoot().setVisibility(View.VISIBLE);
            IChatRoomSelectItem item = items.get(pos);
            binding.nameText.setText("(" + item.getName() + ")");
            // A room at or above its maximum shows the full label instead of a member number.
            if (item.getMemberCount() >= item.getMaxMemberCount()) {
                binding.memberCountText.setText("满");
            } else {
                binding.memberCountText.setText(String.valueOf(item.getMemberCount()));
            }

            // No highlight when selectedRoom or its id is null; a different instance with an equal
            // id counts as selected.
            boolean selected = selectedRoom != null
                    && selectedRoom.getId() != null
                    && selectedRoom.getId().equals(item.getId());
            // Both branches set all four styles, so a recycled view never keeps a previous cell's
            // highlight.
            if (selected) {
                binding.bodyView.setBackgroundResource(R.drawable.shape_chatroom_hall_selected);
                binding.topView.setBackgroundResource(R.drawable.shape_chatroom_hall_top_selected);
                binding.labelText.setTextColor(context.getResources().getColor(R.color.color_ff8e11));
                binding.memberCountText.setTextColor(context.getResources().getColor(R.color.color_ff8e11));
            } else {
                binding.bodyView.setBackgroundResource(R.drawable.shape_chatroom_hall_unselected);
                binding.topView.setBackgroundResource(R.drawable.shape_chatroom_hall_top_unselected);
                binding.labelText.setTextColor(context.getResources().getColor(R.color.color_c0c5c8));
                binding.memberCountText.setTextColor(context.getResources().getColor(R.color.color_c0c5c8));
            }
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onItemClick(v, position);
            }
        }
    }
}

/*
 * Shows two CityChatRoom entries side by side in one list row. The item's data is a CityChatRoom
 * array: slot 0 fills the left cell and slot 1 the right. bindCityRoom hides a cell whose room is
 * null and tags the cell with its column index. onPostClick reads that index from the tapped view
 * to pick the room, then opens the city chat room page through ARouter.
 */
package social.chatroom.holders;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import app.list.ListState;
import app.list.view.ItemViewHolder;
import app.image.AvatarLoader;
import app.chat.ChatPageHelper;
import social.databinding.PairIncludeBaseBinding;
import social.databinding.UserRowBinding;

import jalrotro.module.social.R;
import jalrotro.module.social.chatroom.bean.CityChatRoom;

public class CityChatRoomPairHolder extends ItemViewHolder<PairIncludeBaseBinding> {
    public CityChatRoomPairHolder(ListState state, PairIncludeBaseBinding binding) {
        super(state, binding);
        this.binding.leftItem.rootLayout.setOnClickListener(this);
        this.binding.rightItem.rootLayout.setOnClickListener(this);
        // Halve the inner padding so the two columns share the gap between them
        View leftRoot = this.binding.leftItem.getRoot();
        // The right padding is halved and the bottom is set equal to the top. For example, 20px
        // sides leave 10px here plus 10px on the right cell's left, a 20px middle gap that matches
        // each outer edge.
        leftRoot.setPadding(leftRoot.getPaddingLeft(), leftRoot.getPaddingTop(), leftRoot.getPaddingRight() / 2, leftRoot.getPaddingTop());
        View rightRoot = this.binding.rightItem.getRoot();
        rightRoot.setPadding(rightRoot.getPaddingLeft() / 2, rightRoot.getPaddingTop(), rightRoot.getPaddingRight(), rightRoot.getPaddingTop());
    }

    @Override
    public void onBind(final int position) {
        // The array needs at least two slots and marks an empty cell with null rather than a
        // shorter length; otherwise rooms[1] throws.
        CityChatRoom[] rooms = (CityChatRoom[]) item.getData();
        bindCityRoom(rooms[0], binding.leftItem, 0);
        bindCityRoom(rooms[1], binding.rightItem, 1);
    }

    @Override
    public void onPostClick(View v, int position) {
        // The index comes from the tag bindCityRoom set on rootLayout, so it is 0 for the left
        // cell and 1 for the right.
        CityChatRoom room = ((CityChatRoom[]) item.getData())[(Integer) v.getTag(R.id.tag_index)];
        ARouter.getInstance()
                .build("/social/chatroom/CityChatRoom")
                .withString("cityCode", room.cityCode)
                .withString("cityName", room.cityName)
                .navigation();
    }

    public final void bindCityRoom(CityChatRoom room, UserRowBinding bind, int position) {
        if (room == null) {
            // INVISIBLE keeps the empty cell's space, so a lone left room keeps its width and
            // position instead of shifting.
            bind.getRoot().setVisibility(View.INVISIBLE);
        } else {
            bind.getRoot().setVisibility(View.VISIBLE);
            AvatarLoader.loadAvatar(ChatPageHelper.getContext(), bind.avatarImage, room);
            bind.subText.setText(room.cityName);
            // The count string uses chat_online_count_format, the same resource as the ChatRoom
            // pair holder.
            bind.nameText.setText(context.getString(R.string.chat_online_count_format, room.memberCount));
        }
        // The tag is set on both branches, so a recycled row never carries the column index of an
        // earlier item.
        bind.rootLayout.setTag(R.id.tag_index, position);
    }
}

/*
 * Shows two ChatRoom entries side by side in one list row. The item's data is a ChatRoom array:
 * slot 0 fills the left cell and slot 1 the right. bindRoom hides a cell whose room is null and
 * tags the cell's root layout with its column index. Both cells share this holder as their click
 * listener, and onPostClick reads the tag back to choose which room to open.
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
import jalrotro.module.social.chatroom.bean.ChatRoom;

public class ChatRoomPairHolder extends ItemViewHolder<PairIncludeBaseBinding> {
    public ChatRoomPairHolder(ListState state, PairIncludeBaseBinding binding) {
        super(state, binding);
        this.binding.leftItem.rootLayout.setOnClickListener(this);
        this.binding.rightItem.rootLayout.setOnClickListener(this);
        // Halve the inner padding so the two columns share the gap between them
        View leftRoot = this.binding.leftItem.getRoot();
        // The right padding is halved and the bottom is set equal to the top. For example, 16px on
        // every side gives the left cell 8px on its right; with the right cell's halved left
        // padding, the middle gap is 16px, the same as each outer edge.
        leftRoot.setPadding(leftRoot.getPaddingLeft(), leftRoot.getPaddingTop(), leftRoot.getPaddingRight() / 2, leftRoot.getPaddingTop());
        View rightRoot = this.binding.rightItem.getRoot();
        rightRoot.setPadding(rightRoot.getPaddingLeft() / 2, rightRoot.getPaddingTop(), rightRoot.getPaddingRight(), rightRoot.getPaddingTop());
    }

    @Override
    public void onBind(final int position) {
        // The array needs at least two slots and marks a missing room with null rather than a
        // shorter length; otherwise rooms[1] throws.
        ChatRoom[] rooms = (ChatRoom[]) item.getData();
        bindRoom(rooms[0], binding.leftItem, 0);
        bindRoom(rooms[1], binding.rightItem, 1);
    }

    @Override
    public void onPostClick(View v, int position) {
        // The tag holds 0 or 1 from bindRoom, which is the array slot of the tapped cell.
        ChatRoom room = ((ChatRoom[]) item.getData())[(Integer) v.getTag(R.id.tag_index)];
        ARouter.getInstance().build("/social/chatroom/ChatRoom").withString("groupId", room.id).withString("roomName", room.name).navigation();
    }

    public final void bindRoom(ChatRoom room, UserRowBinding bind, int position) {
        if (room == null) {
            // INVISIBLE, unlike GONE, keeps the empty cell's space, so a lone room in the left
            // slot keeps its width and position.
            bind.getRoot().setVisibility(View.INVISIBLE);
        } else {
            bind.getRoot().setVisibility(View.VISIBLE);
            AvatarLoader.loadAvatar(ChatPageHelper.getContext(), bind.avatarImage, room);
            bind.subText.setText(room.name);
            // Uses chat_online_count_format, a different string resource from the single-row
            // holder's chat_room_online_count_format.
            bind.nameText.setText(context.getString(R.string.chat_online_count_format, room.memberCount));
        }
        // The tag is written in both branches, so a recycled cell never keeps the index of an
        // earlier bind.
        bind.rootLayout.setTag(R.id.tag_index, position);
    }
}

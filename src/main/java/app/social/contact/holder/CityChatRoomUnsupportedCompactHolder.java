/*
 * Shows the compact city chat room row exactly as its parent does, but a tap only shows a fixed
 * toast and never opens the city room.
 */
package app.social.contact.holder;

import android.view.View;

import app.databinding.AvatarItemBinding;
import app.list.ListState;
import app.ui.toast.ToastUtil;

public class CityChatRoomUnsupportedCompactHolder extends CityChatRoomCompactHolder {

    public CityChatRoomUnsupportedCompactHolder(ListState state, AvatarItemBinding binding) {
        super(state, binding);
    }

    @Override
    public void onPostClick(View view, int position) {
        ToastUtil.show(context, "暂不支持同城聊天室");
    }
}

/*
 * Keeps CityChatRoomHolder's row binding but replaces its navigation with a fixed toast, so the
 * city room is never opened from here.
 */
package app.social.contact.holder;

import android.view.View;

import app.databinding.AvatarItemBinding2;
import app.list.ListState;
import app.ui.toast.ToastUtil;

public class CityChatRoomUnsupportedHolder extends CityChatRoomHolder {

    public CityChatRoomUnsupportedHolder(ListState state, AvatarItemBinding2 binding) {
        super(state, binding);
    }

    @Override
    public void onPostClick(View view, int position) {
        ToastUtil.show(context, "暂不支持同城聊天室");
    }
}

/*
 * Shows a section header with a title and a tappable tips line. The content is hidden unless tips
 * are switched on and non-empty, and the top margin is set from the item's flag. A tap on the tips
 * fetches the rooms for the header's tag from ChatPageHelper and opens the chat room list page
 * with them. The type of the first element decides which extra key carries the list, so the list
 * page receives either city rooms or plain rooms.
 */
package social.chatroom.holders;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;

import app.list.ListState;
import app.list.view.ItemViewHolder;
import app.chat.ChatPageHelper;
import social.databinding.ImageTextBindingBase;

import java.io.Serializable;
import java.util.List;

import jalrotro.module.social.R;
import jalrotro.module.social.chatroom.bean.CityChatRoom;
import jalrotro.module.social.contact.bean.TipsSubTitle;

public class TipsSubTitleHolder extends ItemViewHolder<ImageTextBindingBase> {
    /**
     * The divider dimension in pixels, read once at construction and used as the top margin for
     * flags 1 and 2.
     */
    public final int dividerHeight;

    public TipsSubTitleHolder(ListState state, ImageTextBindingBase binding) {
        super(state, binding);
        dividerHeight = binding.getRoot().getResources().getDimensionPixelSize(jalrotro.module.social.R.dimen.divider_height_10px);
        this.binding.subtitleText.setOnClickListener(this);
    }

    @Override
    public void onBind(int position) {
        TipsSubTitle tipsSubTitle = (TipsSubTitle) item.getData();
        binding.titleText.setText(tipsSubTitle.title);
        binding.subtitleText.setText(tipsSubTitle.tips);
        // Both conditions must hold: a header with showTips true but null or empty tips is hidden
        // too.
        if (tipsSubTitle.showTips && !TextUtils.isEmpty(tipsSubTitle.tips)) {
            binding.rootLayout.setVisibility(View.VISIBLE);
        } else {
            binding.rootLayout.setVisibility(View.GONE);
        }

        // The cast assumes the parent gave the root margin-capable layout params; the margin is
        // then changed in place.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) binding.getRoot().getLayoutParams();
        // Flags -1 and 0 give no top gap, and flags 1 and 2 give a divider-height gap. Any other
        // flag leaves the margin unchanged.
        switch (item.getFlag()) {
            case -1:
            case 0:
                marginLayoutParams.topMargin = 0;
                break;
            case 1:
            case 2:
                marginLayoutParams.topMargin = dividerHeight;
                break;
        }
    }

    @Override
    public void onPostClick(View v, int position) {
        TipsSubTitle subTitle = (TipsSubTitle) item.getData();
        // get(0) below throws on an empty result, so every tag that reaches a tap must map to at
        // least one room.
        final List<?> clubs = (List<?>) ChatPageHelper.getRoomsByTag(subTitle.tag);
        // The first element decides the type of the whole list, so the list must not mix
        // CityChatRoom with other rooms.
        if (clubs.get(0) instanceof CityChatRoom) {
            ARouter.getInstance()
                    .build("/social/chatroom/ChatRoomList")
                    .withString("name", subTitle.title)
                    .withSerializable("cityChatRoomList", (Serializable) clubs)
                    .navigation();
        } else {
            // Plain rooms go under the chatRoomList key. The list object itself is passed, so its
            // runtime class must be Serializable or the cast throws.
            ARouter.getInstance()
                    .build("/social/chatroom/ChatRoomList")
                    .withString("name", subTitle.title)
                    .withSerializable("chatRoomList", (Serializable) clubs)
                    .navigation();
        }
    }
}

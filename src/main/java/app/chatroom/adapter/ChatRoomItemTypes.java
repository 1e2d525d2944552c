/*
 * Maps each view type of the chat room list, which extends the load-footer adapter, to a layout
 * and a holder class.
 */
package app.chatroom.adapter;

import android.content.Context;

import app.base.common.list.holder.EmptySpaceHolder;
import app.list.view.LoadFooterAdapter;
import social.chatroom.holders.ChatRoomBannerHolder;
import social.chatroom.holders.ChatRoomHolder;
import social.chatroom.holders.ChatRoomPairHolder;
import social.chatroom.holders.CityChatRoomHolder;
import social.chatroom.holders.CityChatRoomPairHolder;
import social.chatroom.holders.TipsSubTitleHolder;

import jalrotro.module.social.R;

public class ChatRoomItemTypes extends LoadFooterAdapter {

    public ChatRoomItemTypes(Context context) {
        super(context);
    }

    /**
     * Two pairs share a layout: 101 and 104 use the room layout, and 102 and 105 use the row
     * layout, so only the holder class tells each pair apart.
     */
    @Override
    public Object[][] getTypeTable() {
        // rows of {view type, layout, holder class}
        return new Object[][]{
                {100, R.layout.item_empty_space, EmptySpaceHolder.class},
                {101, R.layout.item_chat_room, ChatRoomHolder.class},
                {104, R.layout.item_chat_room, CityChatRoomHolder.class},
                {103, R.layout.item_chat_room_no_location, ChatRoomBannerHolder.class},
                {102, R.layout.item_chat_room_row, ChatRoomPairHolder.class},
                {105, R.layout.item_chat_room_row, CityChatRoomPairHolder.class},
                {8, R.layout.item_chat_room_sub_title, TipsSubTitleHolder.class},
        };
    }

}

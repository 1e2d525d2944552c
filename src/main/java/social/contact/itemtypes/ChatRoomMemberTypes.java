/*
 * Maps chat room member rows to their layouts and holders for a footer-loading list. Each row
 * pairs a numeric item type code with a layout resource and a holder class.
 */
package social.contact.itemtypes;

import android.content.Context;

import app.list.view.LoadFooterAdapter;
import app.social.contact.holder.ChatRoomRoleHolder;
import app.social.contact.holder.GameRoleHolder;
import app.social.contact.holder.RoleOrgHolder;
import app.social.contact.holder.RoleOwnerHolder;

import jalrotro.module.social.R;

/**
 * 聊天室成员
 */
public class ChatRoomMemberTypes extends LoadFooterAdapter {
    public ChatRoomMemberTypes(Context context) {
        super(context);
    }

    @Override
    public Object[][] getTypeTable() {
        // Codes 110 and 111 share item_chat_room_member and differ only in holder class. Code 105
        // here maps to RoleOrgHolder, so codes are only meaningful within one adapter.
        return new Object[][]{
                {19, R.layout.item_group_member, GameRoleHolder.class},
                {105, R.layout.item_gang_group_member, RoleOrgHolder.class},
                {110, R.layout.item_chat_room_member, ChatRoomRoleHolder.class},
                {111, R.layout.item_chat_room_member, RoleOwnerHolder.class},
        };
    }
}

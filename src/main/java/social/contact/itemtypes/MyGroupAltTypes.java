/*
 * Alternate table for the my-groups list that uses rename or unsupported holders. It keeps
 * MyGroupTypes' codes and layouts, with a different holder on every row except the subtitle row.
 */
package social.contact.itemtypes;

import android.content.Context;

import app.list.view.LoadFooterAdapter;
import app.social.contact.holder.ChatRoomRenameSimpleHolder;
import app.social.contact.holder.CityChatRoomUnsupportedHolder;
import app.social.contact.holder.GameGroupRenameSimpleHolder;
import app.social.contact.holder.GangGroupRenameHolder;
import app.social.contact.holder.SubTitleHolder;

import jalrotro.module.social.R;

public class MyGroupAltTypes extends LoadFooterAdapter {
    public MyGroupAltTypes(Context context) {
        super(context);
    }

    @Override
    public Object[][] getTypeTable() {
        // All group codes share item_my_group, so the holder alone tells them apart. Code 101 is a
        // chat room here but a role in the search tables, so codes are scoped to each adapter.
        return new Object[][]{
                {13, R.layout.item_my_group, GangGroupRenameHolder.class},
                {10, R.layout.item_my_group, GameGroupRenameSimpleHolder.class},
                {101, R.layout.item_my_group, ChatRoomRenameSimpleHolder.class},
                {104, R.layout.item_my_group, CityChatRoomUnsupportedHolder.class},
                {8, R.layout.item_contact_sub_title, SubTitleHolder.class},
        };
    }
}

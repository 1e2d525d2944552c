/*
 * Gives the full search list its holders while keeping SearchTypes' item codes and layouts. The
 * override returns its own table without calling super, so the parent's table is not merged in.
 * Every code from 104 down to 112 uses the same layout as in SearchTypes but a rename or
 * unsupported holder in its place. Only code 8 keeps SubTitleHolder.
 */
package social.contact.itemtypes;

import android.content.Context;

import app.social.contact.holder.ChatRoomRenameCompactHolder;
import app.social.contact.holder.ChatRoomRenameHolder;
import app.social.contact.holder.CityChatRoomUnsupportedCompactHolder;
import app.social.contact.holder.GameGroupRenameCompactHolder;
import app.social.contact.holder.GameGroupRenameHolder;
import app.social.contact.holder.RoleNoteHolder;
import app.social.contact.holder.RoleSearchNoteHolder;
import app.social.contact.holder.SubTitleHolder;

import jalrotro.module.social.R;

public class FullSearchTypes extends SearchTypes {

    public FullSearchTypes(Context context) {
        super(context);
    }

    @Override
    public Object[][] getTypeTable() {
        // The by_name layout serves codes 104, 102, 106 and 112, all compact holders, and the
        // by_id layout serves 103, 101 and 105, the full holders. This split follows SearchTypes
        // row for row.
        return new Object[][]{
                {104, R.layout.item_search_result_by_name, GameGroupRenameCompactHolder.class},
                {103, R.layout.item_search_result_by_id, GameGroupRenameHolder.class},
                {102, R.layout.item_search_result_by_name, RoleSearchNoteHolder.class},
                {101, R.layout.item_search_result_by_id, RoleNoteHolder.class},
                {106, R.layout.item_search_result_by_name, ChatRoomRenameCompactHolder.class},
                {105, R.layout.item_search_result_by_id, ChatRoomRenameHolder.class},
                {112, R.layout.item_search_result_by_name, CityChatRoomUnsupportedCompactHolder.class},
                {8, R.layout.item_contact_sub_title, SubTitleHolder.class},
        };
    }
}

/*
 * Base search result table, pairing each item code with a layout and a holder class for a
 * footer-loading list. FullSearchTypes keeps these codes and layouts with other holders, and
 * NameSearchTypes keeps only the role and subtitle rows.
 */
package social.contact.itemtypes;

import android.content.Context;

import app.list.view.LoadFooterAdapter;
import app.social.contact.holder.ChatRoomCompactHolder;
import app.social.contact.holder.ChatRoomHolder;
import app.social.contact.holder.CityChatRoomCompactHolder;
import app.social.contact.holder.GroupInfoCompactHolder;
import app.social.contact.holder.GroupInfoHolder;
import app.social.contact.holder.RoleKeywordHolder;
import app.social.contact.holder.RoleSearchTopicHolder;
import app.social.contact.holder.SubTitleHolder;

import jalrotro.module.social.R;

public class SearchTypes extends LoadFooterAdapter {


    public SearchTypes(Context context) {
        super(context);
    }

    @Override
    public Object[][] getTypeTable() {
        // The by_name layout serves the compact results, codes 104, 102, 106 and 112. The by_id
        // layout serves the full results, codes 103, 101 and 105. City chat rooms appear only as
        // code 112, a compact result. Code 8 renders section subtitles.
        return new Object[][]{
                {104, R.layout.item_search_result_by_name, GroupInfoCompactHolder.class},
                {103, R.layout.item_search_result_by_id, GroupInfoHolder.class},
                {102, R.layout.item_search_result_by_name, RoleKeywordHolder.class},
                {101, R.layout.item_search_result_by_id, RoleSearchTopicHolder.class},
                {106, R.layout.item_search_result_by_name, ChatRoomCompactHolder.class},
                {105, R.layout.item_search_result_by_id, ChatRoomHolder.class},
                {112, R.layout.item_search_result_by_name, CityChatRoomCompactHolder.class},
                {8, R.layout.item_contact_sub_title, SubTitleHolder.class},
        };
    }
}

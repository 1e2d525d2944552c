/*
 * Maps the my-groups list rows to layouts and holders for a footer-loading list. Each row pairs an
 * item code with a layout resource and a holder class.
 */
package social.contact.itemtypes;

import android.content.Context;

import app.list.view.LoadFooterAdapter;
import app.social.contact.holder.ChatRoomSimpleHolder;
import app.social.contact.holder.CityChatRoomHolder;
import app.social.contact.holder.GangGroupHolder;
import app.social.contact.holder.GroupHolder;
import app.social.contact.holder.SubTitleHolder;

import jalrotro.module.social.R;

public class MyGroupTypes extends LoadFooterAdapter {
    public MyGroupTypes(Context context) {
        super(context);
    }

    @Override
    public Object[][] getTypeTable() {
        // Codes 13, 10, 101 and 104 all render item_my_group, so gang groups, groups, chat rooms
        // and city chat rooms differ only by holder. Code 8 supplies section subtitles.
        return new Object[][]{
                {13, R.layout.item_my_group, GangGroupHolder.class},
                {10, R.layout.item_my_group, GroupHolder.class},
                {101, R.layout.item_my_group, ChatRoomSimpleHolder.class},
                {104, R.layout.item_my_group, CityChatRoomHolder.class},
                {8, R.layout.item_contact_sub_title, SubTitleHolder.class},
        };
    }
}

/*
 * Maps game contact rows to layouts and holders for a footer-loading list; each row pairs a
 * numeric item code with a layout resource and a holder class.
 */
package social.contact.itemtypes;

import android.content.Context;

import app.list.view.LoadFooterAdapter;
import app.social.contact.holder.ActionHolder;
import app.social.contact.holder.FriendsGroupHolder;
import app.social.contact.holder.RoleServerNoteHolder;
import app.social.contact.holder.SearchResultHolder;

import jalrotro.module.social.R;

public class ContactGameTypes extends LoadFooterAdapter {
    public ContactGameTypes(Context context) {
        super(context);
    }

    @Override
    public Object[][] getTypeTable() {
        // Code 15 binds through RoleServerNoteHolder. GameContactTypes reuses code 15 with
        // RoleServerHolder, and otherwise has the same codes plus code 12.
        return new Object[][]{
                {4, R.layout.item_find_search, SearchResultHolder.class},
                {6, R.layout.item_start_action, ActionHolder.class},
                {15, R.layout.item_contact_game_user, RoleServerNoteHolder.class},
                {16, R.layout.item_friend_group_sub_title, FriendsGroupHolder.class}
        };
    }
}

/*
 * Maps game contact rows to layouts and holders for a footer-loading list. Each row pairs an item
 * code with a layout resource and a holder class.
 */
package social.contact.itemtypes;

import android.content.Context;

import app.list.view.LoadFooterAdapter;
import app.social.contact.holder.ActionHolder;
import app.social.contact.holder.ActionStatusHolder;
import app.social.contact.holder.FriendsGroupHolder;
import app.social.contact.holder.RoleServerHolder;
import app.social.contact.holder.SearchResultHolder;

import jalrotro.module.social.R;

public class GameContactTypes extends LoadFooterAdapter {

    public GameContactTypes(Context context) {
        super(context);
    }

    @Override
    public Object[][] getTypeTable() {
        // Rows need not be in code order. Codes 6 and 12 share item_start_action with different
        // holders, and code 15 uses RoleServerHolder where ContactGameTypes uses
        // RoleServerNoteHolder.
        return new Object[][]{
                {4, R.layout.item_find_search, SearchResultHolder.class},
                {6, R.layout.item_start_action, ActionHolder.class},
                {15, R.layout.item_contact_game_user, RoleServerHolder.class},
                {16, R.layout.item_friend_group_sub_title, FriendsGroupHolder.class},
                {12, R.layout.item_start_action, ActionStatusHolder.class},
        };
    }
}

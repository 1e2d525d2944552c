/*
 * Maps the rows of the forward-target picker to layouts and holders for a footer-loading list;
 * each row pairs an item code with a layout resource and a holder class.
 */
package social.contact.itemtypes;

import android.content.Context;

import app.list.view.LoadFooterAdapter;
import app.social.contact.holder.ActionHolder;
import app.social.contact.holder.ConversationHolder;
import app.social.contact.holder.ForwardGroupHolder;
import app.social.contact.holder.SearchResultHolder;

import jalrotro.module.social.R;

public class ForwardSelectTypes extends LoadFooterAdapter {

    public ForwardSelectTypes(Context context) {
        super(context);
    }

    @Override
    public Object[][] getTypeTable() {
        // Codes 4 and 6 match the contact adapters' search and action rows. The 107 and 108 rows
        // are unique to this picker, for conversations and groups.
        return new Object[][]{
                {4, R.layout.item_find_search, SearchResultHolder.class},
                {6, R.layout.item_start_action, ActionHolder.class},
                {107, R.layout.item_forward_select, ConversationHolder.class},
                {108, R.layout.item_group_data, ForwardGroupHolder.class},
        };
    }
}

/*
 * Narrows SearchTypes to role-only selection results. The override returns its own table without
 * calling super, so the group and chat room codes of the parent are absent here.
 */
package social.contact.itemtypes;

import android.content.Context;

import app.social.contact.holder.RoleSearchSelectHolder;
import app.social.contact.holder.RoleSelectHolder;
import app.social.contact.holder.SubTitleHolder;

import jalrotro.module.social.R;

public class NameSearchTypes extends SearchTypes {

    public NameSearchTypes(Context context) {
        super(context);
    }

    @Override
    public Object[][] getTypeTable() {
        // Codes 102 and 101 keep the parent's by_name and by_id layouts but swap in select
        // holders.
        return new Object[][]{
                {102, R.layout.item_search_result_by_name, RoleSearchSelectHolder.class},
                {101, R.layout.item_search_result_by_id, RoleSelectHolder.class},
                {8, R.layout.item_contact_sub_title, SubTitleHolder.class},
        };
    }
}

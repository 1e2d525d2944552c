/*
 * Maps the nearby list's single row kind to its layout and holder; each row pairs an item code
 * with a layout resource and a holder class.
 */
package social.contact.itemtypes;

import android.content.Context;

import app.list.view.LoadFooterAdapter;
import app.social.contact.holder.NearbyHolder;

import jalrotro.module.social.R;

public class NearbyTypes extends LoadFooterAdapter {

    public NearbyTypes(Context context) {
        super(context);
    }

    @Override
    public Object[][] getTypeTable() {
        // Only code 1 is declared, so every row in this list binds through NearbyHolder.
        return new Object[][]{
                {1, R.layout.item_near_by, NearbyHolder.class},
        };
    }

}

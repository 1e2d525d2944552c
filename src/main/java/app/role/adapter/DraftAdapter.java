/*
 * Configures a footer-loading list adapter with one row type and an edit-mode flag that rebinds
 * every row when toggled.
 */
package app.role.adapter;

import android.annotation.SuppressLint;
import android.content.Context;

import app.list.view.LoadFooterAdapter;
import app.role.DraftHolder;

import jalrotro.module.mine.R;

public class DraftAdapter extends LoadFooterAdapter {

    /**
     * Static, so one flag is shared by every instance of this adapter.
     */
    public static boolean editMode;


    public DraftAdapter(Context context) {
        super(context);
    }

    @Override
    public Object[][] getTypeTable() {
        // Each row gives a view type id, its layout and its holder class; only type 1 exists here.
        return new Object[][]{
                {1, R.layout.item_my_draft, DraftHolder.class},
        };
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setEditMode(boolean editMode) {
        DraftAdapter.editMode = editMode;
        notifyDataSetChanged();
    }
}

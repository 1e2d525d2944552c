/*
 * Binds a ranking row and fills the view fields that RankItemBaseBinding declares. The id table
 * assigns slots 1 to 9, mapBindings fills a ten-slot array from the inflated tree, and the array
 * constructor casts each slot to the type its base parameter expects. After that, the root's tag
 * is cleared, this binding is attached to the root, and invalidateAll schedules the first bind
 * pass.
 */
package social.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jalrotro.component.common.widget.DividinglineView;
import com.makeramen.roundedimageview.RoundedImageView;
import jalrotro.module.social.R;

public class RankItemBinding extends RankItemBaseBinding {
    @Nullable
    public static final IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts at -1 so the row is pending before any pass; executeBindings is the only place it
     * returns to 0.
     */
    public long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.cover, 1);
        sViewsWithIds.put(R.id.nick, 2);
        sViewsWithIds.put(R.id.vote_num, 3);
        sViewsWithIds.put(R.id.server_info, 4);
        sViewsWithIds.put(R.id.rank_layout, 5);
        sViewsWithIds.put(R.id.rank_top, 6);
        sViewsWithIds.put(R.id.rank_num, 7);
        sViewsWithIds.put(R.id.rank_tip, 8);
        sViewsWithIds.put(R.id.divider, 9);
    }

    public RankItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots cover the root at 0 plus indices 1 to 9 from the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True after construction and after each invalidateAll, false once executeBindings has
            // run.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    public RankItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument is taken in base order: cover from slot 1, divider 9, nick 2, rank layout
        // 5, rank number 7, tip 8, top image 6, root 0, server info 4 and vote count 3.
        super(bindingComponent, root, 0, (RoundedImageView) bindings[1], (DividinglineView) bindings[9], (TextView) bindings[2], (LinearLayout) bindings[5], (TextView) bindings[7], (TextView) bindings[8], (ImageView) bindings[6], (RelativeLayout) bindings[0], (TextView) bindings[4], (TextView) bindings[3]);
        // rootLayout is the RelativeLayout from slot 0, assigned by the base constructor just
        // above.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}

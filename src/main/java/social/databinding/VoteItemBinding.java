/*
 * Binds a vote item whose LinearLayout root holds a title, a type, an anonymous label, a checkbox
 * tip, a description, two option rows each with a text, an edit row, an end time and a delete
 * text. mapBindings fills thirteen slots using the id table. The array constructor casts twelve of
 * them in VoteBaseBinding's argument order and keeps slot 0 as mboundView0. The dirty flag is the
 * only state; executeBindings sets it to zero without touching any view.
 */
package social.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jalrotro.module.social.R;

public class VoteItemBinding extends VoteBaseBinding {
    @Nullable
    public static final IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * -1 at creation, 1 after invalidateAll, 0 after executeBindings.
     */
    public long mDirtyFlags = -1;
    @NonNull
    public final LinearLayout mboundView0;

    static {
        sViewsWithIds.put(R.id.vote_title, 1);
        sViewsWithIds.put(R.id.vote_type, 2);
        sViewsWithIds.put(R.id.vote_anonymous, 3);
        sViewsWithIds.put(R.id.vote_checkbox_tip, 4);
        sViewsWithIds.put(R.id.vote_desc, 5);
        sViewsWithIds.put(R.id.vote_item_ll1, 6);
        sViewsWithIds.put(R.id.vote_item_tv1, 7);
        sViewsWithIds.put(R.id.vote_item_ll2, 8);
        sViewsWithIds.put(R.id.vote_item_tv2, 9);
        sViewsWithIds.put(R.id.vote_item_edit, 10);
        sViewsWithIds.put(R.id.vote_end_time, 11);
        sViewsWithIds.put(R.id.vote_del, 12);
    }

    public VoteItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots: the root plus ids 1 to 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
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
            // True from creation until a bind pass has cleared the flag.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts every variableId and keeps nothing, so the call always succeeds.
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

    public VoteItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Base order starts with the anonymous label (slot 3), checkbox tip (4), delete (12),
        // description (5) and end time (11), then the edit row (10), the two option rows (6, 8),
        // their texts (7, 9), and last the title (1) and type (2).
        super(bindingComponent, root, 0, (TextView) bindings[3], (TextView) bindings[4], (TextView) bindings[12], (TextView) bindings[5], (TextView) bindings[11], (LinearLayout) bindings[10], (LinearLayout) bindings[6], (LinearLayout) bindings[8], (TextView) bindings[7], (TextView) bindings[9], (TextView) bindings[1], (TextView) bindings[2]);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's layout tag; setRootTag then attaches this binding to the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}

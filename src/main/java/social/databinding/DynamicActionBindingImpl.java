/*
 * Binds the comment and action bar layout, whose root is a LinearLayout. mapBindings maps eleven
 * ids into slots 1 to 11, and the long constructor passes them to DynamicActionBinding. It hands
 * them over in the order of that parent's parameters, so the calls there decide which field gets
 * which view. Binding does nothing beyond keeping mDirtyFlags, so the views are changed only by
 * code that reads the inherited fields.
 */
package social.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DynamicActionBindingImpl extends DynamicActionBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes =
    null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Eleven ids plus the root give the twelve slots requested from mapBindings; changing an
        // id's number here means changing the matching cast below too.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(jalrotro.module.social.R.id.right_layout, 1);
        sViewsWithIds.put(jalrotro.module.social.R.id.action_layout, 2);
        sViewsWithIds.put(jalrotro.module.social.R.id.comment_layout, 3);
        sViewsWithIds.put(jalrotro.module.social.R.id.comment_num_tv, 4);
        sViewsWithIds.put(jalrotro.module.social.R.id.forward_layout, 5);
        sViewsWithIds.put(jalrotro.module.social.R.id.zan_layout, 6);
        sViewsWithIds.put(jalrotro.module.social.R.id.zan_iv, 7);
        sViewsWithIds.put(jalrotro.module.social.R.id.zan_tv, 8);
        sViewsWithIds.put(jalrotro.module.social.R.id.send_view, 9);
        sViewsWithIds.put(jalrotro.module.social.R.id.input_view, 10);
        sViewsWithIds.put(jalrotro.module.social.R.id.emotion_view, 11);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout rootLayout;

    public DynamicActionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    public DynamicActionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts go in parameter order, not slot order. For example, slot 11 (emotion_view) is
        // passed fourth as an ImageView, and slot 1 (right_layout) is passed seventh.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.EditText) bindings[10]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[8]
            );
        // Slot 0 is kept here as its own rootLayout field, then its layout tag is cleared and the
        // binding is recorded on root.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Marks one pending rebind so that hasPendingBindings reports true until
                // executeBindings runs.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the all-ones value the field starts
            // with.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ignores both arguments and returns true for any id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flags under the same lock as invalidateAll keeps the two writes from
            // interleaving.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}

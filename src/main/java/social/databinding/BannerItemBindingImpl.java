/*
 * Binds a layout with a ConstraintLayout root and three id-marked views, and passes those views up
 * to BannerHeaderBinding. The short constructor has ViewDataBinding.mapBindings walk the inflated
 * tree into an array indexed by the slots in sViewsWithIds. The long constructor then casts each
 * slot and hands it to the parent. No variable or observable is bound, so invalidateAll,
 * requestRebind and executeBindings only set and clear mDirtyFlags.
 */
package social.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BannerItemBindingImpl extends BannerHeaderBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes =
    null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root view, and each id gets the slot number stored with it, so the
        // bindings array needs 1 + 3 = 4 entries.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(jalrotro.module.social.R.id.images, 1);
        sViewsWithIds.put(jalrotro.module.social.R.id.content, 2);
        sViewsWithIds.put(jalrotro.module.social.R.id.buy, 3);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public BannerItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public BannerItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameter order, not slot order: slot 3 comes
        // first and slot 1 last. A view of another type in a slot throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (jalrotro.component.common.widget.span.GifSpanTextView) bindings[2]
            , (jalrotro.component.common.widget.banner.CyclePagerBanner) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag that mapBindings used to find slot 0; setRootTag then records this
        // binding on root so it can be found from the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the all-ones start value with one dirty bit; requestRebind runs
                // outside the lock.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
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
            // Nothing is bound, so a rebind only clears the flags, which turns hasPendingBindings
            // to false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}

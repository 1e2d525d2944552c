/*
 * Concrete binding for the banner layout. mapBindings walks the inflated tree into a three-slot
 * array using viewsWithIds; the constructor then hands slot 1 to the base class as the pager, slot
 * 2 as the indicator, and keeps slot 0 as root. The layout declares no variables, so the binding
 * cycle only tracks a dirty flag: invalidateAll sets it and schedules a rebind, and
 * executeBindings clears it without touching any view.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class BannerBindingImpl extends BannerBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    public static final android.util.SparseIntArray viewsWithIds;
    static {
        includes = null;
        // Slot 0 is taken by the root, so view ids start at slot 1; the size 3 passed to
        // mapBindings must exceed the largest slot.
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(jalrotro.component.common.R.id.banner_pager, 1);
        viewsWithIds.put(jalrotro.component.common.R.id.banner_indicator, 2);
    }
    // views
    @NonNull
    public final com.gcssloop.widget.RCRelativeLayout root;

    public BannerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }
    public BannerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (jalrotro.component.common.widget.banner.IndicatorView) bindings[2]
            , (androidx.viewpager.widget.ViewPager) bindings[1]
            );
        this.root = (com.gcssloop.widget.RCRelativeLayout) bindings[0];
        // Clears the layout's own tag on the root before setRootTag attaches this binding to it.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports success for any variable id even though nothing is stored, since the layout has
        // no variables.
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
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}

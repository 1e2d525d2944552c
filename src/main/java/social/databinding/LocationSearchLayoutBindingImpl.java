/*
 * Concrete binding for the location search layout. sViewsWithIds maps each view id to a slot;
 * mapBindings fills a 14-entry array whose slot 0 is the root RelativeLayout, and the constructor
 * casts each slot into the base class's fields. mDirtyFlags, guarded by synchronized blocks,
 * tracks pending work. invalidateAll sets it, hasPendingBindings reads it and executeBindings
 * clears it. The layout declares no variables or observable fields, so binding does nothing beyond
 * clearing the flags.
 */
package social.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jalrotro.module.social.R;

public class LocationSearchLayoutBindingImpl extends LocationSearchLayoutBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slots 1 to 13 come from view ids; slot 0 is the root, which makes 14 slots, the count
        // passed to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.search_layout, 2);
        sViewsWithIds.put(R.id.search_real_layout, 3);
        sViewsWithIds.put(R.id.search_real_search, 4);
        sViewsWithIds.put(R.id.location_input, 5);
        sViewsWithIds.put(R.id.search_real_clear, 6);
        sViewsWithIds.put(R.id.search_cover_layout, 7);
        sViewsWithIds.put(R.id.pull_to_refresh_list, 8);
        sViewsWithIds.put(R.id.load_widget, 9);
        sViewsWithIds.put(R.id.location_view, 10);
        sViewsWithIds.put(R.id.location_image, 11);
        sViewsWithIds.put(R.id.location_tip, 12);
        sViewsWithIds.put(R.id.location_refresh, 13);
    }

    /**
     * Starts with every bit set; invalidateAll then sets it to 1, and executeBindings sets it to
     * 0.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final android.widget.RelativeLayout mboundView0;

    public LocationSearchLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    public LocationSearchLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument is cast from its slot; for example, the load widget comes from slot 9, the
        // slot that R.id.load_widget maps to.
        super(bindingComponent, root, 0
                , (jalrotro.component.common.widget.ListItemLoadWidget) bindings[9]
                , (android.widget.ImageView) bindings[11]
                , (android.widget.EditText) bindings[5]
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[12]
                , (android.widget.LinearLayout) bindings[10]
                , (jalrotro.component.common.widget.PullToRefreshCustomRecyclerView) bindings[8]
                , (android.widget.LinearLayout) bindings[7]
                , (android.widget.RelativeLayout) bindings[2]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.ImageView) bindings[4]
                , (jalrotro.component.common.widget.TitleBar) bindings[1]
        );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root view's tag.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests a rebind, so hasPendingBindings is true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is accepted and reported as set, although nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so every change report returns false.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // With nothing to bind, running the bindings only resets the flags, which makes
            // hasPendingBindings return false.
            mDirtyFlags = 0;
        }
    }
}

/*
 * Binding for a layout with a RelativeLayout root holding a TitleBar, a PagerSlidingTabStrip and a
 * ViewPager, which are passed to PagerTabsBinding from a 4-slot map. It applies no values:
 * invalidateAll marks a pass pending, executeBindings unmarks it, and field changes are never
 * observed.
 */
package social.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import jalrotro.component.common.widget.PagerSlidingTabStrip;
import jalrotro.component.common.widget.TitleBar;
import jalrotro.module.social.R;

public class TitleTabsBinding extends PagerTabsBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray viewIdMap;
    @NonNull
    public final RelativeLayout rootLayout;
    /**
     * 0 idle, 1 pending.
     */
    public long dirtyFlags;

    public TitleTabsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: root at 0 plus title bar, tabs and pager at 1 to 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Resets the flag and does nothing else.
            this.dirtyFlags = 0L;
        }
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Read under the same lock as the writes.
            return this.dirtyFlags != 0L;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns 1 and schedules a pass.
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields, so always false.
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object value) {
        // Returns true for any id, ignoring value.
        return true;
    }

    static {
        // No included layouts.
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.title_bar, 1);
        viewIdMap.put(R.id.tabs_view, 2);
        viewIdMap.put(R.id.view_pager, 3);
    }

    public TitleTabsBinding(DataBindingComponent component, View root, Object[] bindings) {
        // The base order is tabs, title bar, pager, so slots 2, 1, 3 are passed; a type mismatch
        // throws ClassCastException.
        super(component, root, 0, (PagerSlidingTabStrip) bindings[2], (TitleBar) bindings[1], (ViewPager) bindings[3]);
        // All bits set until invalidateAll assigns 1.
        this.dirtyFlags = -1L;
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        // Sets the flag to 1 and requests the first pass.
        this.invalidateAll();
    }
}

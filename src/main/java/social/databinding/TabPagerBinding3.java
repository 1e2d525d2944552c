/*
 * Concrete TabPagerBaseBinding for a layout with a LinearLayout root. It fills a 5-slot array:
 * root at 0, tab strip 1, action text 2, action icon 3, pager 4. It binds no values: invalidateAll
 * records that a pass is wanted, and executeBindings resets that record.
 */
package social.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import jalrotro.component.common.widget.PagerSlidingTabStrip;
import jalrotro.module.social.R;

public class TabPagerBinding3 extends TabPagerBaseBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray viewIdMap;
    @NonNull
    public final LinearLayout rootLayout;
    /**
     * 0 when idle; set to 1 by invalidateAll.
     */
    public long dirtyFlags;

    public TabPagerBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: the root plus four mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap));
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clears the flag only.
            this.dirtyFlags = 0L;
        }
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Read under the lock that guards all writes.
            return this.dirtyFlags != 0L;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Always 1, then a pass is scheduled.
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields exist, so this is always false.
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object value) {
        // Returns true for any id and ignores value.
        return true;
    }

    static {
        // No included layouts.
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.action_iv, 3);
        viewIdMap.put(R.id.action_tv, 2);
        viewIdMap.put(R.id.tabs_view, 1);
        viewIdMap.put(R.id.view_pager, 4);
    }

    public TabPagerBinding3(DataBindingComponent component, View root, Object[] bindings) {
        // The base order is icon, text, tabs, pager, so slots go in as 3, 2, 1, 4; a mismatched
        // view type throws ClassCastException.
        super(component, root, 0, (ImageView) bindings[3], (TextView) bindings[2], (PagerSlidingTabStrip) bindings[1], (ViewPager) bindings[4]);
        // All bits set until invalidateAll replaces them with 1.
        this.dirtyFlags = -1L;
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        // Sets the flag to 1 and requests the first pass.
        this.invalidateAll();
    }
}

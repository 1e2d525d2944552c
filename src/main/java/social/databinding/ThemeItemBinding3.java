/*
 * Binding for a theme list item with a RelativeLayout root. From a 5-slot map it passes
 * ThemeItemBaseBinding2 a RoundedImageView avatar, a DividinglineView and two TextViews. It
 * applies no data: invalidateAll sets a pending flag, executeBindings clears it, and no observable
 * field is tracked.
 */
package social.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jalrotro.component.common.widget.DividinglineView;
import com.makeramen.roundedimageview.RoundedImageView;
import jalrotro.module.social.R;

public class ThemeItemBinding3 extends ThemeItemBaseBinding2 {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray viewIdMap;
    @NonNull
    public final RelativeLayout rootLayout;
    /**
     * Pending-pass flag; 0 after executeBindings.
     */
    public long dirtyFlags;

    public ThemeItemBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: root at 0, mapped slots 1 to 4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap));
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Only the flag is reset.
            this.dirtyFlags = 0L;
        }
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Guarded by the instance lock.
            return this.dirtyFlags != 0L;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Set to 1 whatever it held before.
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // 0 observable fields, so false every time.
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object value) {
        // Returns true for any id; value is not kept.
        return true;
    }

    static {
        // No includes.
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.avatar, 2);
        viewIdMap.put(R.id.divider, 1);
        viewIdMap.put(R.id.theme_info, 4);
        viewIdMap.put(R.id.theme_name, 3);
    }

    public ThemeItemBinding3(DataBindingComponent component, View root, Object[] bindings) {
        // The base order is avatar, divider, info, name, so slots 2, 1, 4, 3 are passed; the
        // avatar view must be a RoundedImageView or the cast throws.
        super(component, root, 0, (RoundedImageView) bindings[2], (DividinglineView) bindings[1], (TextView) bindings[4], (TextView) bindings[3]);
        // Overwritten with 1 by invalidateAll below.
        this.dirtyFlags = -1L;
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        // Flag becomes 1 and the first pass is requested.
        this.invalidateAll();
    }
}

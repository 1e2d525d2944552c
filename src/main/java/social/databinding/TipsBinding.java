/*
 * Binds a tip text that has a dividing line on its left and on its right, inside a RelativeLayout
 * root. The id table gives the text slot 1 and the lines slots 2 and 3. The array constructor
 * passes the lines first and then the text to OrderDividerBinding. Each bind pass only clears
 * mDirtyFlags, because no variables are stored.
 */
package social.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jalrotro.component.common.widget.DividinglineView;
import jalrotro.module.social.R;

public class TipsBinding extends OrderDividerBinding {
    @Nullable
    public static final IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts at -1 so the binding is pending until executeBindings sets it to 0.
     */
    public long mDirtyFlags = -1;
    @NonNull
    public final RelativeLayout mboundView0;

    static {
        sViewsWithIds.put(R.id.tips, 1);
        sViewsWithIds.put(R.id.left_dividing_line, 2);
        sViewsWithIds.put(R.id.right_dividing_line, 3);
    }

    public TipsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: the root plus the three mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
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
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any variable without storing it.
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

    public TipsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base takes the left line (slot 2), the right line (slot 3), then the tip text (slot
        // 1), so its order differs from the id table.
        super(bindingComponent, root, 0, (DividinglineView) bindings[2], (DividinglineView) bindings[3], (TextView) bindings[1]);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass once every field is set.
        invalidateAll();
    }
}

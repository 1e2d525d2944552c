/*
 * Concrete DynamicActionBaseBinding for a layout with a LinearLayout root. It maps the inflated
 * tree into a 10-slot array, passes nine views to the base by slot and keeps the root itself. It
 * binds no data: the flag only records that a pass was requested, executeBindings resets it, and
 * no field change is ever reported.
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
import androidx.databinding.ViewDataBinding;

import jalrotro.module.social.R;

public class DynamicActionBinding2 extends DynamicActionBaseBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray viewIdMap;
    @NonNull
    public final LinearLayout rootLayout;
    /**
     * 0 means nothing pending; the constructor sets -1, then invalidateAll sets 1.
     */
    public long dirtyFlags;

    public DynamicActionBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots cover the root at 0 and viewIdMap slots 1 to 9.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, includedLayouts, viewIdMap));
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Only resets the flag; no view is updated.
            this.dirtyFlags = 0L;
        }
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Read under the same lock that guards every write.
            return this.dirtyFlags != 0L;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero observable fields, so nothing is ever marked changed.
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object value) {
        // Returns true for every id and keeps nothing from value.
        return true;
    }

    static {
        // This layout has no includes.
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.body_rl, 1);
        viewIdMap.put(R.id.comment_img, 5);
        viewIdMap.put(R.id.comment_layout, 4);
        viewIdMap.put(R.id.comment_num, 6);
        viewIdMap.put(R.id.forward_img, 3);
        viewIdMap.put(R.id.forward_layout, 2);
        viewIdMap.put(R.id.like_img, 8);
        viewIdMap.put(R.id.like_layout, 7);
        viewIdMap.put(R.id.like_num, 9);
    }

    public DynamicActionBinding2(DataBindingComponent component, View root, Object[] bindings) {
        // Arguments follow the base's order, not slot order, so forwardImage takes slot 3 and
        // forwardLayout slot 2; a type mismatch throws ClassCastException.
        super(component, root, 0, (RelativeLayout) bindings[1], (ImageView) bindings[5], (LinearLayout) bindings[4], (TextView) bindings[6], (ImageView) bindings[3], (LinearLayout) bindings[2], (ImageView) bindings[8], (LinearLayout) bindings[7], (TextView) bindings[9]);
        this.dirtyFlags = -1L;
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's plain tag; the binding is attached by setRootTag next.
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        // Sets the flag to 1 and calls requestRebind for the first pass.
        this.invalidateAll();
    }
}

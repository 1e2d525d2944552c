/*
 * Binds a time selection dialog layout with a RelativeLayout root. The two-argument constructor
 * asks mapBindings to fill an eight-slot array from the root. The array constructor casts the
 * slots into TimePickerBaseBinding's parameters and keeps the root in rootLayout3, then tags the
 * root with this binding and requests a rebind. No variables or observed fields exist, so
 * executeBindings only resets dirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jalrotro.component.common.R;
import jalrotro.component.common.widget.DividinglineView;

public class TimeSelectDialogBinding extends TimePickerBaseBinding {
    @Nullable
    public static final IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewsWithIds;

    static {
        // Seven ids fill slots 1 to 7, with slot 0 left for the root.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.tv_title, 1);
        viewsWithIds.put(R.id.ll_time_select, 2);
        viewsWithIds.put(R.id.number_picker1, 3);
        viewsWithIds.put(R.id.number_picker2, 4);
        viewsWithIds.put(R.id.v_divider, 5);
        viewsWithIds.put(R.id.tv_cancel, 6);
        viewsWithIds.put(R.id.tv_finish, 7);
    }

    @NonNull
    public final RelativeLayout rootLayout3;

    public long dirtyFlags = -1;

    public TimeSelectDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includedLayouts, viewsWithIds));
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value makes hasPendingBindings true until the scheduled rebind runs
            // executeBindings and sets the flags back to 0.
            this.dirtyFlags = 0x1;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    public TimeSelectDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the super parameters, not slot order: number_picker1 in slot 3 becomes
        // numberPicker1, number_picker2 in slot 4 becomes numberPicker2, and tv_title in slot 1
        // comes second to last.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[2]
                , (NumberPicker) bindings[3]
                , (NumberPicker) bindings[4]
                , (TextView) bindings[6]
                , (TextView) bindings[7]
                , (TextView) bindings[1]
                , (DividinglineView) bindings[5]
        );
        this.rootLayout3 = (RelativeLayout) bindings[0];
        this.rootLayout3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}

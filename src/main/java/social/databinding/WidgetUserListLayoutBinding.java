/*
 * Holds the views of a refreshable user list layout: the static map gives each view id a slot, and
 * the two-argument constructor collects the views into those slots and passes them to the parent
 * constructor. A single dirty bit tracks pending bindings. Construction and invalidateAll set it
 * and ask for a rebind, and executeBindings clears it without binding any value.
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
import jalrotro.component.common.widget.MHRefreshListWidget;
import jalrotro.module.social.R;

/**
 * Binds widget_user_list_layout.
 */
public class WidgetUserListLayoutBinding extends RefreshListBaseBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewIdMap;
    public long dirtyFlags;

    static {
        // Slot numbers must match the indices read in the three-argument constructor, which never
        // reads slot 0.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.refresh_list, 1);
        viewIdMap.put(R.id.layout, 2);
        viewIdMap.put(R.id.image_view, 3);
        viewIdMap.put(R.id.text_view, 4);
    }

    public WidgetUserListLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap));
    }

    public WidgetUserListLayoutBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0, (ImageView) bindings[3], (LinearLayout) bindings[2], (TextView) bindings[4], (MHRefreshListWidget) bindings[1]);
        // Starts fully dirty; invalidateAll then narrows this to 1 and schedules the first pass.
        this.dirtyFlags = -1L;
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Only clears the flag; no view value is set here.
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Stores nothing and reports every id as handled.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

/*
 * Finds the message board's four views in the inflated layout by id and hands them to
 * ChatActivityBinding. The layout has no variables or expressions, so the dirty flag only tracks
 * whether a requested rebind has run.
 */
package social.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import jalrotro.component.common.widget.MHRefreshListWidget;
import jalrotro.component.common.widget.TitleBar;
import jalrotro.module.social.R;

/**
 * Binds activity_note_layout.
 */
public class ChatActivityBindingImpl extends ChatActivityBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewIdMap;
    public long dirtyFlags;

    static {
        // The ids map to slots 1 to 4 and slot 0 is the root, so mapBindings gets a size of 5.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.title_bar, 1);
        viewIdMap.put(R.id.list_widget, 2);
        viewIdMap.put(R.id.note_input, 3);
        viewIdMap.put(R.id.send_button, 4);
    }

    public ChatActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap));
    }

    public ChatActivityBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        // The casts must match the view types in the layout; a mismatch throws ClassCastException
        // when the binding is built.
        super(component, root, 0, (TitleBar) bindings[1], (MHRefreshListWidget) bindings[2], (EditText) bindings[3], (TextView) bindings[4]);
        // All bits are set at first; invalidateAll right after leaves 1 and requests a rebind.
        this.dirtyFlags = -1L;
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // A rebind sets nothing on the views; resetting the flag ends the pending state that
            // hasPendingBindings reports.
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
        // Returns true for any variable id without keeping the value.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

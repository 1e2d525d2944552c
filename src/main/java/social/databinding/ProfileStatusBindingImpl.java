/*
 * Concrete binding for a feed header layout. mapBindings collects the tagged views into a ten-slot
 * array, and the second constructor casts slots 1 to 9 to the types ProfileStatusBinding expects.
 * A dirty flag, guarded by the instance lock, tells the framework whether a rebind is pending. No
 * variables or observed fields exist, so executeBindings only clears the flag, and all content is
 * set through the inherited view fields.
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
import jalrotro.component.common.widget.AvatarWidget;
import jalrotro.module.social.R;

/**
 * Binds dynamic_head_layout.
 */
public class ProfileStatusBindingImpl extends ProfileStatusBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewIdMap;
    public long dirtyFlags;

    static {
        // Slot numbers start at 1, leaving slot 0 for the root. Unlike MessageItemBindingImpl, the
        // root is not stored in any field.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.status_bar, 1);
        viewIdMap.put(R.id.avatar, 2);
        viewIdMap.put(R.id.nick, 3);
        viewIdMap.put(R.id.medal_icon, 4);
        // The id cxmd_enter2 feeds the cxmdEnter field. Changing either side must keep this
        // mapping in step.
        viewIdMap.put(R.id.cxmd_enter2, 5);
        viewIdMap.put(R.id.unread_layout, 6);
        viewIdMap.put(R.id.unread_holder, 7);
        viewIdMap.put(R.id.unread_msg_avatar, 8);
        viewIdMap.put(R.id.unread_msg_num, 9);
    }

    public ProfileStatusBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots: the root at 0 plus the nine ids above. With a smaller count, slot 9
        // (unread_msg_num) would be out of range.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, includedLayouts, viewIdMap));
    }

    public ProfileStatusBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0, (View) bindings[1], (AvatarWidget) bindings[2], (TextView) bindings[3], (ImageView) bindings[4], (ImageView) bindings[5], (LinearLayout) bindings[6], (LinearLayout) bindings[7], (AvatarWidget) bindings[8], (TextView) bindings[9]);
        // Every bit is set first. invalidateAll then replaces it with 1 and requests a rebind, so
        // a first executeBindings gets scheduled.
        this.dirtyFlags = -1L;
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Only clears the flag. There are no bound expressions, so nothing is written to the
            // views.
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
        // Returns true for any id and stores nothing.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false, because the super constructor was given 0 observed fields, so no field
        // change is ever reported.
        return false;
    }
}

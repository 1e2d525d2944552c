/*
 * Binds the header's avatar, badge animation, entry image, nickname and container into
 * UserAvatarBinding. With no variables, a rebind only clears a dirty flag.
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
import com.opensource.svgaplayer.SVGAImageView;
import jalrotro.component.common.widget.AvatarWidget;
import jalrotro.module.social.R;

/**
 * Binds dynamic_coolapsing_head_layout.
 */
public class AvatarStatusBinding extends UserAvatarBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewIdMap;
    public long dirtyFlags;

    static {
        // Five ids fill slots 1 to 5 of the bindings array, with slot 0 for the root, hence the
        // count of 6 given to mapBindings.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.avatar, 1);
        viewIdMap.put(R.id.badge_animation, 2);
        viewIdMap.put(R.id.cxmd_enter, 3);
        viewIdMap.put(R.id.nick, 4);
        viewIdMap.put(R.id.container, 5);
    }

    public AvatarStatusBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includedLayouts, viewIdMap));
    }

    public AvatarStatusBinding(DataBindingComponent component, View root, Object[] bindings) {
        // The casts follow the slot numbers above; moving an id to another slot in the map needs
        // the matching change here.
        super(component, root, 0, (AvatarWidget) bindings[1], (SVGAImageView) bindings[2], (ImageView) bindings[3], (TextView) bindings[4], (LinearLayout) bindings[5]);
        // Starts all-dirty; invalidateAll below lowers the flag to 1 and requests a rebind.
        this.dirtyFlags = -1L;
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction or invalidateAll until executeBindings resets the flag to 0.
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
        // Every variable id is accepted and nothing is kept.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so no field change causes a rebind.
        return false;
    }
}

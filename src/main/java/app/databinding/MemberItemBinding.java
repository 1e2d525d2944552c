/*
 * Binds a member row whose root is a LinearLayout. The two-argument constructor asks mapBindings
 * to fill a five-slot array from the root using viewsWithIds. The array constructor casts the
 * slots, passes them to MemberItemBaseBinding, tags the root with this binding and requests a
 * first rebind. Nothing is observed or bound, so that rebind only resets dirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jalrotro.component.common.R;
import jalrotro.component.common.widget.DividinglineView;
import com.makeramen.roundedimageview.RoundedImageView;

public class MemberItemBinding extends MemberItemBaseBinding {
    @Nullable
    public static final IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewsWithIds;

    static {
        // Four ids map to slots 1 to 4, and slot 0 is kept for the root, which is why mapBindings
        // is asked for 5 slots.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.iv_avatar, 1);
        viewsWithIds.put(R.id.tv_nickname, 2);
        viewsWithIds.put(R.id.tv_group_role, 3);
        viewsWithIds.put(R.id.divider, 4);
    }

    @NonNull
    public final LinearLayout rootLayout;

    public long dirtyFlags = -1;

    public MemberItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewsWithIds));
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

    public MemberItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order follows the super constructor, not the slots: the divider in slot 4 comes
        // first, then the avatar in slot 1, the group role in slot 3 and the nickname in slot 2.
        super(bindingComponent, root, 0
                , (DividinglineView) bindings[4]
                , (RoundedImageView) bindings[1]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}

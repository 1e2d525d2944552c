/*
 * Maps a six-slot tree, with the root in slot 0 and five id-mapped views in slots 1 to 5, and
 * passes them to NearbyItemBinding. The root itself is one of those arguments, so the superclass
 * holds it as an ordinary view field. The dirty flag follows the same cycle: all bits set, then 1
 * after the constructor's invalidateAll requests a rebind, then 0 after executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.base.common.databinding.NearbyItemBinding;

import jalrotro.component.common.R;

/**
 * Binding of item_near_by, the person-nearby row; the root is the clickable container.
 */
public class UserItemBinding2 extends NearbyItemBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.avatar_image, 1);
        sViewsWithIds.put(R.id.name_text, 2);
        sViewsWithIds.put(R.id.server_text, 3);
        sViewsWithIds.put(R.id.self_sign_text, 4);
        sViewsWithIds.put(R.id.distance_text, 5);
    }

    private long mDirtyFlags = -1L;

    public UserItemBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root plus the five ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private UserItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow NearbyItemBinding's parameter order, not the slot numbers. For example,
        // slot 5 (R.id.distance_text) goes third and slot 2 (R.id.name_text) goes fourth, so any
        // change to the id map needs these casts rechecked.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.view.View) bindings[0]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // False: this binding takes no variable id.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}

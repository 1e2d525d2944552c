/*
 * Binds a camera preview layout whose root is a RelativeLayout. mapBindings fills a three-slot
 * array from the inflated tree, with slot 0 for the root and slots 1 and 2 for cover and preview.
 * The long constructor casts those slots into the CameraPreviewBinding parent and tags the root.
 * No variables are observed, so the dirty-flag cycle never touches a view.
 */
package social.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CameraPreviewBindingImpl extends CameraPreviewBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes =
    null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Two ids plus the root slot give the count of 3 passed to mapBindings below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(jalrotro.module.social.R.id.cover, 1);
        sViewsWithIds.put(jalrotro.module.social.R.id.preview, 2);
    }
    // views
    @NonNull
    public final android.widget.RelativeLayout rootLayout;

    public CameraPreviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public CameraPreviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 0 matches onFieldChange, which always returns false. Slot 1
        // becomes cover and slot 2 becomes preview.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (jalrotro.module.social.dynamicmh.widget.CameraVideoView) bindings[2]
            );
        // Slot 0 is cast to RelativeLayout, so a root of another type fails here with
        // ClassCastException.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // mDirtyFlags starts at -1 from its initializer, which runs after super returns,
                // and is set to 1 here during construction.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public void executeBindings() {
        synchronized(this) {
            // The flag reset is the whole rebind, because no variable feeds any view.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}

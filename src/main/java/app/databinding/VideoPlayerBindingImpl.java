/*
 * Concrete binding for a video player layout built on VideoBaseBinding. mapBindings fills a
 * three-slot array with the RelativeLayout container in slot 0, the cover view in slot 1 and the
 * VideoView in slot 2. The constructor passes the cover and video to the superclass and keeps the
 * container here. Without layout variables, binding only tracks a dirty flag that invalidateAll
 * sets and executeBindings clears.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class VideoPlayerBindingImpl extends VideoBaseBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    public static final android.util.SparseIntArray viewsWithIds;
    static {
        includes = null;
        // The cover is slot 1 and the video slot 2; the count 3 given to mapBindings covers these
        // plus the root.
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(jalrotro.component.common.R.id.cover, 1);
        viewsWithIds.put(jalrotro.component.common.R.id.video, 2);
    }
    // views
    @NonNull
    public final android.widget.RelativeLayout container;

    public VideoPlayerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }
    public VideoPlayerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The cover is cast only to View, so any view type may serve as the cover, while slot 2
        // must be a VideoView or the cast fails.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (android.widget.VideoView) bindings[2]
            );
        this.container = (android.widget.RelativeLayout) bindings[0];
        // Clears the layout's own tag on the container before setRootTag attaches this binding.
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id without storing it, since the layout defines no variables.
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
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}

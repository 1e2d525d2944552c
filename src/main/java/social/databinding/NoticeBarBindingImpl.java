/*
 * Binds a four-view notice bar. The constructor maps the inflated tree into a 4-slot array through
 * sViewsWithIds and hands the views to NoticeBarBinding, root included. It then clears the root's
 * tag and marks the binding dirty. A dirty flag guarded by the instance lock links invalidateAll,
 * hasPendingBindings and executeBindings. A rebind only resets that flag.
 */
package social.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jalrotro.module.social.R;

public class NoticeBarBindingImpl extends NoticeBarBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    public NoticeBarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 is the root RelativeLayout and slots 1 to 3 come from sViewsWithIds. For example,
        // R.id.notice_close maps to 2, and bindings[2] is passed first because the parent lists
        // noticeClose first.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public NoticeBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (ImageView) bindings[1]
            , (RelativeLayout) bindings[0]
            , (TextView) bindings[3]
        );
        // this.root is the inherited field super filled from bindings[0]. Clearing its tag removes
        // the tag the inflated layout put there, and setRootTag(root) tags the passed-in view with
        // this binding instead.
        this.root.setTag(null);
        setRootTag(root);
        // The mDirtyFlags initializer ran once super returned, so this replaces its all-ones value
        // with 0x1 and schedules the first rebind.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.notice_icon, 1);
        sViewsWithIds.put(R.id.notice_close, 2);
        sViewsWithIds.put(R.id.notice_text, 3);
    }
}

/*
 * Binds a notice layout under a relative layout root with no variables or observed fields. The
 * constructor gets a six-slot array, passes five views to the parent, keeps the root here and tags
 * it with this binding. It then calls invalidateAll, which sets the dirty bit and requests a
 * rebind; executeBindings only clears that bit.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TitleNoticeBinding extends TitleNoticeBaseBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slots 1 to 5 follow this table and slot 0 is the root, which gives the size 6 passed to
        // mapBindings.
        sViewsWithIds.put(jalrotro.component.common.R.id.title_bar, 1);
        sViewsWithIds.put(jalrotro.component.common.R.id.tv_time, 2);
        sViewsWithIds.put(jalrotro.component.common.R.id.divider, 3);
        sViewsWithIds.put(jalrotro.component.common.R.id.tv_notice, 4);
        sViewsWithIds.put(jalrotro.component.common.R.id.load_widget, 5);
    }
    // views
    @NonNull
    public final android.widget.RelativeLayout rootLayout;

    public TitleNoticeBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public TitleNoticeBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts are reordered to match the parent's parameter list: divider from slot 3, load
        // widget from 5, title bar from 1, notice text from 4 and time text from 2.
        super(bindingComponent, root, 0
            , (jalrotro.component.common.widget.DividinglineView) bindings[3]
            , (jalrotro.component.common.widget.ListItemLoadWidget) bindings[5]
            , (jalrotro.component.common.widget.TitleBar) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        // Only this class holds the root, so it is read from slot 0 and kept as rootLayout.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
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
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}

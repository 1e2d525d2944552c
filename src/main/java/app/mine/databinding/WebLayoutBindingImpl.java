/*
 * Builds a WebLayoutBinding from an inflated tree, for a layout with no binding variables or
 * expressions. The id table puts the title bar at slot 1, the web view at slot 2 and the load
 * widget at slot 3. mapBindings fills a 4-slot array, and the second constructor casts each slot
 * into its field. mDirtyFlags, under the instance lock, only records whether a rebind is pending.
 */
package app.mine.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jalrotro.module.mine.R;

public class WebLayoutBindingImpl extends WebLayoutBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.common_titlebar, 1);
        sViewsWithIds.put(R.id.web_view_layout, 2);
        sViewsWithIds.put(R.id.load_widget, 3);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout rootLayout;

    public WebLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public WebLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (jalrotro.component.common.widget.TitleBar) bindings[1]
            , (jalrotro.component.common.widget.LoadingWidget) bindings[3]
            , (jalrotro.component.common.web.GSWebView) bindings[2]
            );
        // rootLayout is slot 0, the root mapBindings was given, and it is kept only in this
        // subclass.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial mDirtyFlags with 0x1 and schedules a first rebind;
        // hasPendingBindings stays true until that rebind runs.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super call registered no observables, so the switch has no cases and false is
        // returned.
        switch (localFieldId) {
        }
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

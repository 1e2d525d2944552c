/*
 * Binds a commit screen whose root is a LinearLayout: the four child views are found by id and
 * cast into the base class fields, and the stub is wrapped in a proxy. The dirty flag starts with
 * all bits set, is set to one by invalidateAll, which also asks for a rebind, and is cleared by
 * executeBindings. No variables or observable fields are bound, so a rebind only forwards to the
 * stub's binding once the stub has been inflated.
 */
package social.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jalrotro.module.social.R;

public class DynamicCommitBinding extends DynamicCommitBaseBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Maps each view id to its slot in the bindings array; slot 0 is kept for the root, so
        // four ids need the array of five passed to mapBindings.
        sViewsWithIds.put(R.id.common_titlebar, 1);
        sViewsWithIds.put(R.id.viewstub_commit_suc, 2);
        sViewsWithIds.put(R.id.recycler_view, 3);
        sViewsWithIds.put(R.id.bt_commit, 4);
    }
    // Non-zero while a rebind is pending
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final android.widget.LinearLayout root;

    public DynamicCommitBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public DynamicCommitBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[4]
            , (jalrotro.component.common.widget.TitleBar) bindings[1]
            , (jalrotro.component.common.widget.CustomRecyclerView) bindings[3]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[2])
            );
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        // Ties the proxy to this binding so that a layout inflated from the stub is linked to it.
        this.viewStub.setContainingBinding(this);
        setRootTag(root);
        // Marks the binding dirty straight away so the first rebind runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used; hasPendingBindings treats any non-zero value as pending.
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
            mDirtyFlags = 0;
        }
        // The inflated stub layout, if any, is rebound along with this one
        if (this.viewStub.getBinding() != null) {
            executeBindingsOn(this.viewStub.getBinding());
        }
    }
}

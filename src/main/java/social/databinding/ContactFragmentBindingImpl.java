/*
 * Locates the contact page views and hands them to ContactFragmentBinding; there are no variables.
 * mapBindings fills a five-slot array, with slot 0 for the root and slots 1 to 4 taken from
 * sViewsWithIds. The private constructor casts each slot into the matching super parameter.
 * Rebinding comes down to one dirty bit, which invalidateAll sets and executeBindings clears.
 */
package social.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jalrotro.module.social.R;

/**
 * Binding of activity_conatct_at: the @-pick page.
 */
public class ContactFragmentBindingImpl extends ContactFragmentBinding {

    /**
     * Null because the layout includes no other layouts.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.contact_list, 1);
        sViewsWithIds.put(R.id.letter_index_view, 2);
        sViewsWithIds.put(R.id.recent_contact_list, 3);
        sViewsWithIds.put(R.id.search_layout, 4);
    }

    /**
     * All bits are set until the constructor's invalidateAll narrows the value to 1.
     */
    private long mDirtyFlags = -1L;

    public ContactFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    /**
     * Private, so the only way in is the public two-argument constructor, which ensures the array
     * comes from mapBindings with five slots.
     */
    private ContactFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (jalrotro.component.common.widget.LetterIndexView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.view.View) bindings[4]);
        ((View) bindings[0]).setTag(null);
        // Slot 0's tag is cleared first, so after this call the root is tagged with this binding.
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
        // Returns false for every id, telling callers the layout declares no such variable.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The views need no updates, so clearing the bit is all a rebind does.
            mDirtyFlags = 0;
        }
    }
}

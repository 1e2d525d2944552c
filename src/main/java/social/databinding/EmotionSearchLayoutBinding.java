/*
 * Binds the sticker search panel: a close button, a keyword field with its clear button, a
 * text-search label and a refresh list. The parent EditListBindingBase takes the five children.
 * The root LinearLayout is kept in its own field here. mapBindings fills six slots using the id
 * map built in the static block at the bottom. mDirtyFlags follows the same cycle as the other
 * bindings: set by invalidateAll, read by hasPendingBindings and cleared by executeBindings, under
 * the instance lock.
 */
package social.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jalrotro.component.common.widget.MHRefreshListWidget;
import jalrotro.module.social.R;

/**
 * Binds the sticker search panel (emotion_search_layout): close, search field and its clear button, picked-image search, results.
 */
public class EmotionSearchLayoutBinding extends EditListBindingBase {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    /**
     * Root view from slot 0, kept here because the parent constructor only accepts the five child
     * views.
     */
    @NonNull
    public final LinearLayout mboundView0;

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Resetting the flag is all a rebind does, since no expressions are bound.
            mDirtyFlags = 0;
        }
    }

    public EmotionSearchLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots: the five ids from sViewsWithIds plus the root in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    public EmotionSearchLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots happen to match the parent parameter order one to one, from close in slot 1 to
        // search_clear in slot 5.
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (EditText) bindings[2]
            , (TextView) bindings[3]
            , (MHRefreshListWidget) bindings[4]
            , (ImageView) bindings[5]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tag on the root view after mapping, before setRootTag attaches this binding
        // to it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Queues the first rebind, so hasPendingBindings returns true until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Requested after the lock is released.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero bit counts as pending, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports every id as accepted without storing a value.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so this always returns false.
        return false;
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    static {
        // Static blocks run once when the class initializes, before any constructor. The finals
        // above are therefore set before the public constructor reads them, even though this block
        // comes last.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.close, 1);
        sViewsWithIds.put(R.id.et_keyword, 2);
        sViewsWithIds.put(R.id.tv_text_search, 3);
        sViewsWithIds.put(R.id.list_widget, 4);
        sViewsWithIds.put(R.id.search_clear, 5);
    }
}

/*
 * Finds the views of the chat tab layout and hands them to ChatTabsBinding, with no variables to
 * bind. mapBindings fills a five-slot array: slot 0 is the FrameLayout root and slots 1 to 4 are
 * the IDs in sViewsWithIds. The three-argument constructor casts those slots in order. One dirty
 * bit, set by invalidateAll and cleared by executeBindings, is all the rebind state.
 */
package social.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import jalrotro.component.common.widget.LoginGuideWidget;
import jalrotro.component.common.widget.PagerSlidingTabStrip;
import jalrotro.module.social.R;

/**
 * Binds the chat tab (chat_fragment_layout).
 */
public class ChatTabsBindingImpl extends ChatTabsBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    @NonNull
    public final FrameLayout mboundView0;

    @Override
    public void executeBindings() {
        synchronized (this) {
            // There is nothing to write to the views, so clearing the flag is the whole rebind.
            mDirtyFlags = 0;
        }
    }

    public ChatTabsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root plus login_guide, ll_content, chat_tab and view_pager.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public ChatTabsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts must line up with sViewsWithIds: slot 1 login_guide becomes loginPrompt, 2
        // ll_content becomes loggedInContainer, 3 chat_tab becomes tabLayout and 4 view_pager
        // becomes viewPager.
        super(bindingComponent, root, 0
            , (LoginGuideWidget) bindings[1]
            , (LinearLayout) bindings[2]
            , (PagerSlidingTabStrip) bindings[3]
            , (ViewPager) bindings[4]
        );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty bit and requests a rebind, so hasPendingBindings stays true until
        // executeBindings runs.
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
            // Any nonzero value counts as pending, including the all-ones initial value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ignores the value and reports every id as handled.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the count passed up is 0), so there is nothing to
        // react to.
        return false;
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.login_guide, 1);
        sViewsWithIds.put(R.id.ll_content, 2);
        sViewsWithIds.put(R.id.chat_tab, 3);
        sViewsWithIds.put(R.id.view_pager, 4);
    }
}

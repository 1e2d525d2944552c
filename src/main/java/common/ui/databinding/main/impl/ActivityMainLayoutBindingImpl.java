/*
 * Keeps one dirty bit for the view model. Setting the model, a change reported by the observed
 * model, or invalidateAll sets the bit and asks for a rebind. executeBindings clears it and pushes
 * currentTab and the red-point flag onto the views. The constructor finds the views through
 * mapBindings and sViewsWithIds, then invalidates so the first binding pass runs.
 */
package common.ui.databinding.main.impl;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.netease.gameforums.app.MainViewModel;
import com.netease.jalrotro.app.R;

import app.mine.core.BR;

/**
 * Binds mainViewModel: the selected tab button follows currentTab, the mine tab's red point follows
 * mineRedPoint.
 */
public class ActivityMainLayoutBindingImpl extends ActivityMainLayoutBinding {
    @Nullable
    public static final IncludedLayouts includedLayouts = null;
    /**
     * Maps each view id to its slot in the array that mapBindings returns; the slots must match
     * the indices the constructor casts.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Bit 1 means the view model or one of its properties changed; 0 means nothing is pending.
     */
    public long mDirtyFlags;

    static {
        ActivityMainLayoutBindingImpl.sViewsWithIds.put(R.id.main_container, 1);
        ActivityMainLayoutBindingImpl.sViewsWithIds.put(R.id.mine_red_point, 2);
        ActivityMainLayoutBindingImpl.sViewsWithIds.put(R.id.tab_chat, 3);
        ActivityMainLayoutBindingImpl.sViewsWithIds.put(R.id.tab_dynamic, 4);
        ActivityMainLayoutBindingImpl.sViewsWithIds.put(R.id.tab_match, 5);
        ActivityMainLayoutBindingImpl.sViewsWithIds.put(R.id.tab_mine, 6);
    }

    public ActivityMainLayoutBindingImpl(@Nullable final DataBindingComponent dataBindingComponent, @NonNull final View view) {
        // Seven slots: the root at 0 and the six ids at 1 through 6.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 7, ActivityMainLayoutBindingImpl.includedLayouts, ActivityMainLayoutBindingImpl.sViewsWithIds));
    }

    public ActivityMainLayoutBindingImpl(final DataBindingComponent dataBindingComponent, final View view, final Object[] array) {
        super(dataBindingComponent, view, 1, (FrameLayout) array[1], (View) array[2], (TextView) array[3], (TextView) array[4], (TextView) array[5], (TextView) array[6]);
        // Starts fully dirty; invalidateAll below narrows this to bit 1 and schedules the first
        // pass.
        this.mDirtyFlags = -1L;
        ((View) array[0]).setTag(null);
        // The root is slot 0; its tag is cleared, and setRootTag then attaches this binding to the
        // view.
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public void setMainViewModel(@Nullable MainViewModel mainViewModel) {
        // Slot 0 is the only observed field. Registering replaces the previous model, so later
        // changes in the old model no longer mark this binding dirty.
        this.updateRegistration(0, mainViewModel);
        this.mMainViewModel = mainViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(BR.mainViewModel);
        this.requestRebind();
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        if (BR.mainViewModel == variableId) {
            // The cast throws ClassCastException for an object that is not a MainViewModel;
            // unknown ids return false.
            setMainViewModel((MainViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Flags are read and cleared under the lock, so a change that arrives during the pass
            // sets the bit again and triggers another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        MainViewModel viewModel = this.mMainViewModel;
        // With no view model, the pass does nothing and the views keep their last state.
        if ((dirtyFlags & 1L) != 0 && viewModel != null) {
            int tab = viewModel.getCurrentTab();
            // When currentTab equals TAB_CHAT, tabChat is selected and the other three are
            // cleared; a value that matches none of the four clears them all.
            this.tabMatch.setSelected(tab == MainViewModel.TAB_MATCH);
            this.tabDynamic.setSelected(tab == MainViewModel.TAB_DYNAMIC);
            this.tabChat.setSelected(tab == MainViewModel.TAB_CHAT);
            this.tabMine.setSelected(tab == MainViewModel.TAB_MINE);
            // GONE rather than INVISIBLE, so the hidden point takes no layout space.
            this.mineRedPoint.setVisibility(viewModel.isMineRedPoint() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        if (localFieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            // Returning true tells the base binding that the change matters, so it schedules a
            // rebind.
            return true;
        }
        return false;
    }
}

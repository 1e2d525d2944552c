/*
 * Binds a RoleListModel to the layout, so that two ObservableInt fields of the model set the
 * visibility of the RecyclerView and the loading widget. setViewModel and the two change callbacks
 * each OR a bit into mDirtyFlags. executeBindings takes and clears those flags under the lock,
 * re-reads only the observables whose bits are set, re-registers them as watched slots 0 and 1,
 * and then calls setVisibility. The bits are 0x1 for slot 0, 0x2 for slot 1, 0x4 for a new view
 * model and 0x8 for invalidateAll.
 */
package app.mine.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.mine.core.BR;
import mine.service.RoleListModel;
import jalrotro.module.mine.R;

public class RecyclerLayoutBindingImpl extends RecyclerLayoutBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the title bar is found by id. The RecyclerView (slot 1) and the loading widget
        // (slot 2) have binding expressions, so mapBindings locates them by their binding tags,
        // which the constructor then clears.
        sViewsWithIds.put(R.id.title_bar, 3);
    }
    // views
    @NonNull
    public final android.widget.RelativeLayout rootLayout;

    public RecyclerLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public RecyclerLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 reserves two observable slots: slot 0 for the model's emptyVisible and slot 1 for
        // its loadingVisible.
        super(bindingComponent, root, 2
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (jalrotro.component.common.widget.LoadingWidget) bindings[2]
            , (jalrotro.component.common.widget.TitleBar) bindings[3]
            );
        this.recyclerView.setTag(null);
        this.loadingWidget.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is covered by both masks, 0xd and 0xe, so the next executeBindings re-reads
                // and applies both visibilities.
                mDirtyFlags = 0x8L;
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
        // Only BR.viewModel is accepted. Any other id stores nothing and returns false.
        if (BR.viewModel == variableId) {
            setViewModel((RoleListModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable RoleListModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 is in both 0xd and 0xe, so a new model refreshes both views.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onLoadingVisibilityChanged((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onListVisibilityChanged((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    public final boolean onLoadingVisibilityChanged(androidx.databinding.ObservableInt ViewModelLoadingVisible, int fieldId) {
        // Reacts only to BR._all, the id an ObservableInt reports when its value is set. Any other
        // id leaves the flags unchanged and returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onListVisibilityChanged(androidx.databinding.ObservableInt ViewModelListVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock means that a change arriving during this pass
            // sets a fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults of 0 equal View.VISIBLE, so a null model or a null observable leaves the
        // affected view visible.
        int androidxDatabindingViewDataBindingSafeUnboxViewModelListVisible = 0;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingVisible = 0;
        RoleListModel viewModel = mViewModel;
        androidx.databinding.ObservableInt viewModelListVisible = null;
        androidx.databinding.ObservableInt viewModelLoadingVisible = null;

        if ((dirtyFlags & 0xfL) != 0) {

            // For example, a change in slot 1 alone gives dirtyFlags 0x2. Since 0x2 & 0xd is 0,
            // this block is skipped and only the RecyclerView branch runs.
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    // read viewModel.emptyVisible
                    viewModelLoadingVisible = viewModel.emptyVisible;
                }
                // Points slot 0 at the current observable, or drops the watch when it is null, so
                // set() calls on an old object stop marking this binding.
                updateRegistration(0, viewModelLoadingVisible);

                if (viewModelLoadingVisible != null) {
                    // read ViewModelLoadingVisible.get()
                    androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingVisible = viewModelLoadingVisible.get();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                if (viewModel != null) {
                    // read viewModel.loadingVisible
                    viewModelListVisible = viewModel.loadingVisible;
                }
                updateRegistration(1, viewModelListVisible);

                if (viewModelListVisible != null) {
                    // read ViewModelListVisible.get()
                    androidxDatabindingViewDataBindingSafeUnboxViewModelListVisible = viewModelListVisible.get();
                }
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            this.recyclerView.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelListVisible);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // The loading widget takes its visibility from the model's emptyVisible, read into
            // slot 0 above.
            this.loadingWidget.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingVisible);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}

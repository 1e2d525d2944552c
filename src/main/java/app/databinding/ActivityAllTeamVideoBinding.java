/*
 * Maps the root LinearLayout and its three children into public final fields. The layout has no
 * expressions, so the dirty flag only records whether the scheduled rebind has run.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jalrotro.component.common.widget.ListItemLoadWidget;
import jalrotro.component.common.widget.PullToRefreshCustomRecyclerView;
import jalrotro.component.common.widget.TitleBar;

/**
 * Binding for activity_all_team_video: a title bar over a refreshable list and its load widget.
 */
public class ActivityAllTeamVideoBinding extends ViewDataBinding {
  @Nullable
  public static final IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Slot 0 is the root.
    sViewsWithIds.put(jalrotro.module.video.R.id.title_bar, 1);
    // Slot numbers index the array that mapBindings fills. With the root in slot 0 there are 4
    // slots, matching the count passed below.
    sViewsWithIds.put(jalrotro.module.video.R.id.list_widget, 2);
    sViewsWithIds.put(jalrotro.module.video.R.id.list_load_widget, 3);
  }

  /**
   * Public and starting at -1, so hasPendingBindings reports true until executeBindings clears it.
   */
  public long mDirtyFlags = -1L;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final PullToRefreshCustomRecyclerView listWidget;

  @NonNull
  public final ListItemLoadWidget listLoadWidget;

  @NonNull
  public final android.widget.LinearLayout rootLayout;

  public ActivityAllTeamVideoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  /**
   * The casts must match the slots in sViewsWithIds; if the layout moves or retypes a view, this
   * constructor fails with a ClassCastException.
   */
  public ActivityAllTeamVideoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.titleBar = (TitleBar) bindings[1];
    this.listWidget = (PullToRefreshCustomRecyclerView) bindings[2];
    this.listLoadWidget = (ListItemLoadWidget) bindings[3];
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    // Clearing the root's tag before setRootTag lets this binding be stored on the root view.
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
    // Returns true for any variable id and ignores the value; nothing here stores it.
    return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // There are no observable fields, so no field change ever asks for a rebind.
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // Clearing the pending flag is all a rebind does for this layout.
      mDirtyFlags = 0;
    }
  }
}

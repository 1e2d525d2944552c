/*
 * Finds the empty-list screen's views and passes them into EmptyListBinding's fields. The
 * two-argument constructor looks up views by id into a six-slot array, with the LinearLayout root
 * in slot 0. The three-argument constructor then casts each slot to its field type. There are no
 * variables to bind, so the dirty flag is the only state: invalidateAll sets it and requests a
 * rebind, and executeBindings clears it.
 */
package video.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jalrotro.module.video.R;

public class EmptyListBindingImpl extends EmptyListBinding {
  @Nullable
  public static final IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // The ids map to slots 1 to 5. The base constructor's argument order differs from slot order:
    // bottom_tip is slot 5 but is the first view argument.
    sViewsWithIds.put(R.id.common_titlebar, 1);
    sViewsWithIds.put(R.id.empty_list_layout, 2);
    sViewsWithIds.put(R.id.empty_tip, 3);
    sViewsWithIds.put(R.id.id_gridView, 4);
    sViewsWithIds.put(R.id.bottom_tip, 5);
  }

  /**
   * Every bit is set at construction, so the binding counts as pending until executeBindings runs.
   */
  public long mDirtyFlags = -1L;

  // views
  @NonNull
  public final LinearLayout rootLayout;

  public EmptyListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  public EmptyListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[5]
        , (jalrotro.component.common.widget.TitleBar) bindings[1]
        , (android.widget.LinearLayout) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.GridView) bindings[4]
        );
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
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
  }
}

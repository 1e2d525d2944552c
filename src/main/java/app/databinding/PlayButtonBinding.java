/*
 * Maps a two-slot view tree, with the root RelativeLayout in slot 0 and the R.id.frame_layout view
 * in slot 1, and hands the FrameLayout to PlayerLayoutBinding. Construction ends with
 * invalidateAll, so the dirty flag goes from all bits set (-1L) to bit 0 alone and a rebind is
 * requested. executeBindings then clears the flag to zero, and that cycle changes no view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jalrotro.module.video.R;

/**
 * Binding for widget_video_tip_no_wifi (registered by the common module mapper); with no
 * variables, rebinding only resets the flag.
 */
public class PlayButtonBinding extends PlayerLayoutBinding {
  @Nullable
  public static final IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Slot 0 is the root, slot 1 the continue button.
    sViewsWithIds.put(R.id.frame_layout, 1);
  }

  public long mDirtyFlags = -1L;

  // views
  @NonNull
  public final android.widget.RelativeLayout rootLayout;

  public PlayButtonBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The count 2 must be one more than the highest index in sViewsWithIds, so that the returned
    // array has room for slot 1.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  public PlayButtonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.FrameLayout) bindings[1]
        );
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    // Clears the root's plain tag, then setRootTag attaches this binding to the root view.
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
    // Accepts every variable id and reports it as used, without storing anything.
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

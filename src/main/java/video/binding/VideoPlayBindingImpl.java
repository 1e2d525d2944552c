/*
 * Looks up the video play screen's views by id and passes them to VideoPlayBinding, with a
 * ConstraintLayout root in slot 0. The two-argument constructor builds a five-slot array through
 * mapBindings. The three-argument constructor casts slots 1 to 4 into the base fields and marks
 * everything dirty. No variables are bound, so invalidateAll and executeBindings only set and
 * clear the flag.
 */
package video.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import jalrotro.module.video.R;

public class VideoPlayBindingImpl extends VideoPlayBinding {
  @Nullable
  public static final IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // title_layout gets slot 1 and post_sure_btn slot 4. The base constructor takes bottom tip,
    // button, title bar and pager in that order, so the slots are passed as 3, 4, 1, 2.
    sViewsWithIds.put(R.id.title_layout, 1);
    sViewsWithIds.put(R.id.video_play_vp, 2);
    sViewsWithIds.put(R.id.bottom_tip, 3);
    sViewsWithIds.put(R.id.post_sure_btn, 4);
  }

  /**
   * -1 sets every bit, which keeps hasPendingBindings true until the first bind.
   */
  public long mDirtyFlags = -1L;

  // views
  @NonNull
  public final ConstraintLayout rootLayout;

  public VideoPlayBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  public VideoPlayBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[3]
        , (android.widget.Button) bindings[4]
        , (jalrotro.component.common.widget.TitleBar) bindings[1]
        , (androidx.viewpager.widget.ViewPager) bindings[2]
        );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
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

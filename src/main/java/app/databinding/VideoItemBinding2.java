/*
 * Picks the six views of a video grid cell out of the inflated layout and keeps them as public
 * fields. With no variables to bind, the dirty flag only marks a pending rebind: invalidateAll
 * sets it and executeBindings clears it without writing any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for video_play_list_item_layout (a video in the two-column video grid); the root
 * LinearLayout is main_layout.
 */
public class VideoItemBinding2 extends ViewDataBinding {
  @Nullable
  public static final IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Slot 0 is the root.
    sViewsWithIds.put(jalrotro.module.video.R.id.iv_cover, 1);
    sViewsWithIds.put(jalrotro.module.video.R.id.tv_title, 2);
    sViewsWithIds.put(jalrotro.module.video.R.id.tv_username, 3);
    sViewsWithIds.put(jalrotro.module.video.R.id.tv_play_count, 4);
    sViewsWithIds.put(jalrotro.module.video.R.id.tv_time, 5);
  }

  public long mDirtyFlags = -1L;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUsername;

  @NonNull
  public final TextView tvPlayCount;

  @NonNull
  public final TextView tvTime;

  public VideoItemBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Six slots: the root at 0 and the five ids above at 1 to 5. The casts in the next constructor
    // rely on these positions.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  public VideoItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.mainLayout = (LinearLayout) bindings[0];
    this.ivCover = (ImageView) bindings[1];
    this.tvTitle = (TextView) bindings[2];
    this.tvUsername = (TextView) bindings[3];
    this.tvPlayCount = (TextView) bindings[4];
    this.tvTime = (TextView) bindings[5];
    // Drops the plain tag that mapBindings read to locate the root; setRootTag then stores this
    // binding on the root view.
    this.mainLayout.setTag(null);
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
    // Returns true for every id but stores nothing; executeBindings writes no values to the views.
    return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so a field change never requests a rebind.
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // Clearing the flag is the whole bind, since no view is written here.
      mDirtyFlags = 0;
    }
  }
}

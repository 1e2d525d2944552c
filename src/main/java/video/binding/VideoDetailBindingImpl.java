/*
 * Collects the video detail screen's views into VideoDetailBinding's fields: the status bar and
 * player widget, the title, the collect, download and share buttons, the two club rows and the
 * recommend list. The two-argument constructor maps 25 ids plus the root into a 26-slot array. The
 * three-argument constructor casts each slot into the base constructor in that class's parameter
 * order. No variables are bound, so rebinding only resets the dirty flag.
 */
package video.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jalrotro.module.video.R;

public class VideoDetailBindingImpl extends VideoDetailBinding {
  @Nullable
  public static final IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Slot numbers follow the order listed here, 1 to 25. mapBindings needs a count of 26 because
    // slot 0 holds the LinearLayout root. Adding a view means adding a new slot, raising the count
    // and adding a matching base constructor argument.
    sViewsWithIds.put(R.id.statusbar, 1);
    sViewsWithIds.put(R.id.widget_video_player, 2);
    sViewsWithIds.put(R.id.act_back_iv, 3);
    sViewsWithIds.put(R.id.tv_title, 4);
    sViewsWithIds.put(R.id.tv_upload_time, 5);
    sViewsWithIds.put(R.id.ll_collect, 6);
    sViewsWithIds.put(R.id.iv_collect, 7);
    sViewsWithIds.put(R.id.tv_collect, 8);
    sViewsWithIds.put(R.id.ll_down, 9);
    sViewsWithIds.put(R.id.iv_down, 10);
    sViewsWithIds.put(R.id.tv_down, 11);
    sViewsWithIds.put(R.id.ll_share, 12);
    sViewsWithIds.put(R.id.iv_share, 13);
    sViewsWithIds.put(R.id.tv_share, 14);
    sViewsWithIds.put(R.id.divider, 15);
    sViewsWithIds.put(R.id.tv_other_client, 16);
    sViewsWithIds.put(R.id.club_layout, 17);
    sViewsWithIds.put(R.id.club_win_1, 18);
    sViewsWithIds.put(R.id.club_icon_1, 19);
    sViewsWithIds.put(R.id.club_name_1, 20);
    sViewsWithIds.put(R.id.club_win_2, 21);
    sViewsWithIds.put(R.id.club_icon_2, 22);
    sViewsWithIds.put(R.id.club_name_2, 23);
    sViewsWithIds.put(R.id.recommend_ll, 24);
    sViewsWithIds.put(R.id.recommend_list, 25);
  }

  /**
   * Starts with every bit set, so the binding reports pending work until the first executeBindings
   * clears it.
   */
  public long mDirtyFlags = -1L;

  // views
  @NonNull
  public final LinearLayout rootLayout;

  public VideoDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
  }
  public VideoDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the base constructor's parameter order, not slot order: act_back_iv from
    // slot 3 comes first and the player widget from slot 2 comes last.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[3]
        , (android.widget.ImageView) bindings[19]
        , (android.widget.ImageView) bindings[22]
        , (android.widget.LinearLayout) bindings[17]
        , (android.widget.TextView) bindings[20]
        , (android.widget.TextView) bindings[23]
        , (android.widget.ImageView) bindings[18]
        , (android.widget.ImageView) bindings[21]
        , (jalrotro.component.common.widget.DividinglineView) bindings[15]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.ImageView) bindings[10]
        , (android.widget.ImageView) bindings[13]
        , (android.widget.LinearLayout) bindings[6]
        , (android.widget.LinearLayout) bindings[9]
        , (android.widget.LinearLayout) bindings[12]
        , (androidx.recyclerview.widget.RecyclerView) bindings[25]
        , (android.widget.LinearLayout) bindings[24]
        , (android.widget.LinearLayout) bindings[1]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[16]
        , (android.widget.TextView) bindings[14]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (jalrotro.module.video.widget.CcVideoPlayerWidget) bindings[2]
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
    // Pending while any dirty bit is set; only executeBindings resets it.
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
    // There is nothing to copy into the views, so clearing the flag is the whole bind.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}

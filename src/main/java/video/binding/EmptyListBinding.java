/*
 * Exposes the views of an empty-list screen: a title bar, the layout and tip shown when the list
 * is empty, a GridView for items and a bottom tip. The fields are final and set only in the
 * constructor, which the implementing binding calls with views it found by id.
 */
package video.binding;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jalrotro.component.common.widget.TitleBar;

public abstract class EmptyListBinding extends ViewDataBinding {
  @NonNull
  public final TextView bottomTip;

  @NonNull
  public final TitleBar commonTitleBar;

  @NonNull
  public final LinearLayout emptyListLayout;

  @NonNull
  public final TextView emptyTip;

  @NonNull
  public final GridView idGridView;

  public EmptyListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView bottomTip, TitleBar commonTitleBar, LinearLayout emptyListLayout, TextView emptyTip,
      GridView idGridView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomTip = bottomTip;
    this.commonTitleBar = commonTitleBar;
    this.emptyListLayout = emptyListLayout;
    this.emptyTip = emptyTip;
    this.idGridView = idGridView;
  }
}

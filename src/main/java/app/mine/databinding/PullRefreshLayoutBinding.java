/*
 * Holds typed references to a title bar, a pull-to-refresh list and a load widget from one layout,
 * each final and set once by the constructor.
 */
package app.mine.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jalrotro.component.common.widget.ListItemLoadWidget;
import jalrotro.component.common.widget.PullToRefreshCustomRecyclerView;
import jalrotro.component.common.widget.TitleBar;

public abstract class PullRefreshLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ListItemLoadWidget listLoadWidget;

  @NonNull
  public final PullToRefreshCustomRecyclerView pullRefreshList;

  @NonNull
  public final TitleBar titleBar;

  /**
   * PullRefreshLayoutBindingImpl passes the views in this order, which is the reverse of their
   * slots 3, 2 and 1, so the two must stay in step.
   */
  public PullRefreshLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ListItemLoadWidget listLoadWidget, PullToRefreshCustomRecyclerView pullRefreshList,
      TitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listLoadWidget = listLoadWidget;
    this.pullRefreshList = pullRefreshList;
    this.titleBar = titleBar;
  }
}

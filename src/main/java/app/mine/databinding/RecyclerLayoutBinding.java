/*
 * Holds typed references to a RecyclerView, a loading widget and a title bar, plus the bound view
 * model whose observable values set the visibility of the first two. RecyclerLayoutBindingImpl
 * supplies the views and implements setViewModel.
 */
package app.mine.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import mine.service.RoleListModel;
import jalrotro.component.common.widget.LoadingWidget;
import jalrotro.component.common.widget.TitleBar;

public abstract class RecyclerLayoutBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LoadingWidget loadingWidget;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Null until setViewModel is called. executeBindings in the subclass copies it into a local once
   * per pass.
   */
  @Bindable
  public RoleListModel mViewModel;

  public RecyclerLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, LoadingWidget loadingWidget, TitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.loadingWidget = loadingWidget;
    this.titleBar = titleBar;
  }

  public abstract void setViewModel(@Nullable RoleListModel viewModel);
}

/*
 * Base holder that refreshes its loading display on every bind: onBind runs the normal
 * ItemViewHolder bind, then passes the data source's footer visibility to the subclass's
 * updateLoading.
 */
package app.list.view;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.list.ListState;

/**
 * 绑定时根据加载脚可见状态更新的ViewHolder
 *
 */
public abstract class BaseBindingHolder<VDB extends ViewDataBinding>
    extends ItemViewHolder<VDB> {

  public abstract void updateLoading(boolean loading);

  public BaseBindingHolder(ListState adapter, VDB binding) {
    super(adapter, binding);
  }

  public BaseBindingHolder(ListState adapter, View view) {
    super(adapter, view);
  }

  @Override public void onBind(int position) {
    super.onBind(position);
    updateLoading(adapter.isFooterVisible());
  }
}

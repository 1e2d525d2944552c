/*
 * Holder for one list row that keeps its row position, list element, context, optional binding,
 * data source and attached flag, all written by the adapter. Clicks go through three overridable
 * hooks in a fixed order, and long clicks go through a single hook.
 */
package app.list.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.list.ListState;
import app.list.ListItem;

/**
 * 列表item的ViewHolder
 *
 */
public class ItemViewHolder<VDB extends ViewDataBinding> extends RecyclerView.ViewHolder
    implements View.OnClickListener, View.OnLongClickListener {
  /**
   * 当前位置对应的列表元素
   */
  public ListItem item;

  /**
   * 在adapter中的位置
   */
  public int position;

  /**
   * 上下文
   */
  public Context context;

  /**
   * item对应的视图绑定
   */
  public VDB binding;


  /**
   * 列表数据源
   */
  public ListState adapter;

  /**
   * 是否已附加到窗口
   */
  public boolean attached;

  public ItemViewHolder(ListState rustList, VDB binding) {
    super(binding.getRoot());
    this.context = binding.getRoot().getContext();
    this.adapter = rustList;
    this.binding = binding;
  }

  /**
   * The View constructor leaves binding null, so code that uses binding must only run for holders
   * built with a binding.
   */
  public ItemViewHolder(ListState rustList, View view) {
    super(view);
    this.context = view.getContext();
    this.adapter = rustList;
  }

  /**
   * 绑定指定位置的item
   *
   * @param position 在列表中的位置
   */
  public void onBind(int position) {

  }

  public ListItem getItem(int position) {
    return adapter.getItem(position);
  }

  /**
   * Uses the position field from the last bind, not a fresh adapter position; the holder only
   * receives clicks after a subclass registers it as a view's listener.
   */
  @CallSuper @Override public void onClick(View v) {
    onPreClick(v, position);
    onPostClick(v, position);
    onItemClick(v, position);
  }

  /**
   * 点击时首先调用
   */
  public void onPreClick(View v, int position) {

  }

  /**
   * 点击时第二个调用
   */
  public void onPostClick(View v, int position) {

  }

  /**
   * 点击时最后调用
   */
  public void onItemClick(View v, int position) {

  }

  @CallSuper @Override public boolean onLongClick(View v) {
    return onItemLongClick(v, position);
  }

  public boolean onItemLongClick(View v, int position) {
    return false;
  }
}

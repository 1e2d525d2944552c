/*
 * Minimal holder for LegacyBindingAdapter that keeps an optional binding, the bound position and
 * an attached flag, all written by the adapter; the View constructor leaves binding null.
 */
package app.list.view;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 可绑定视图的ViewHolder
 *
 */
public class SimpleViewHolder<VDB extends ViewDataBinding> extends RecyclerView.ViewHolder {

  public VDB binding;

  public int position;

  public boolean attached;

  public SimpleViewHolder(VDB binding) {
    super(binding.getRoot());
    this.binding = binding;
  }

  public SimpleViewHolder(View view) {
    super(view);
  }

  public void onBind(int position) {

  }
}

/*
 * Adds a loading footer to BaseItemAdapter: viewType Integer.MAX_VALUE always produces a
 * LoadFooterHolder, and loading changes are forwarded to the attached footer holder, if there is
 * one. Other viewTypes use the normal table and fallback path.
 */
package app.list.view;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.FootLoadingBaseBinding;

import jalrotro.component.common.R;

/**
 * 自带加载脚的ListItem适配器
 *
 */
public abstract class LoadFooterAdapter extends BaseItemAdapter
    implements LoadStateListener {

  public BaseBindingHolder footerHolder;

  public LoadFooterAdapter(Context context) {
    super(context);
  }

  @Override public void onLoadingChanged(boolean loading) {
    if (footerHolder != null) {
      footerHolder.updateLoading(loading);
    }
  }

  public BaseBindingHolder createFooterHolder(ViewGroup viewGroup) {
    FootLoadingBaseBinding binding =
        DataBindingUtil.inflate(inflater, R.layout.widget_load_footer, viewGroup, false);
    // The footer shares the bound ListState, so bindAdapter must run before the footer is created.
    return new LoadFooterHolder(adapter, binding);
  }

  // viewType为Integer.MAX_VALUE时创建加载脚
  @NonNull @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
    if (viewType == Integer.MAX_VALUE) {
      return createFooterHolder(viewGroup);
    }
    return super.onCreateViewHolder(viewGroup, viewType);
  }

  @Override public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
    super.onViewAttachedToWindow(holder);
    // Any attached BaseBindingHolder becomes footerHolder and replaces the previous one; it is
    // cleared only when that same holder detaches.
    if (holder instanceof BaseBindingHolder) {
      footerHolder = (BaseBindingHolder) holder;
    }
  }

  @Override public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
    super.onViewDetachedFromWindow(holder);
    if (footerHolder == holder) {
      footerHolder = null;
    }
  }

  /**
   * With no table, every non-footer viewType goes to createDefaultHolder unless a subclass
   * overrides this.
   */
  @Override public Object[][] getTypeTable() {
    return null;
  }
}

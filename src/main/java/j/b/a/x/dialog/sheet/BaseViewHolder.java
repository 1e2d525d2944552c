/*
 * Serves as the base for sheet rows, keeping the shown item, the previous one, the context and the
 * owning adapter, which ViewHolderFactory.createViewHolder assigns. Subclasses look up their views
 * in initViews and fill them in onBind; bind swaps in the new item before calling onBind.
 * getLastItem and isLast compare against the adapter's current count, so both need that adapter
 * set.
 */
package j.b.a.x.dialog.sheet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
  protected SheetAdapter<T> adapter;
  protected Context context;
  public T item;
  private T oldItem;

  public abstract void initViews();

  public abstract void onBind(T item, List<Object> diffData);

  public BaseViewHolder(ViewGroup parent, int layoutID) {
    this(LayoutInflater.from(parent.getContext()).inflate(layoutID, parent, false));
  }

  public BaseViewHolder(View itemView) {
    super(itemView);
    context = itemView.getContext();
  }

  public final void bindItem(T item) {
    bind(item, Collections.emptyList());
  }

  public final void bind(T newItem, List<Object> diffData) {
    oldItem = item;
    item = newItem;
    onBind(item, diffData);
  }

  public SheetAdapter getAdapter() {
    return adapter;
  }

  public T getLastItem() {
    if (adapter.getItemCount() > 0)
      return adapter.getItem(adapter.getItemCount() - 1);
    return null;
  }

  public boolean isLast() {
    return adapter.getItemCount() == getAdapterPosition() + 1;
  }

  public boolean isClickable() {
    return true;
  }

}

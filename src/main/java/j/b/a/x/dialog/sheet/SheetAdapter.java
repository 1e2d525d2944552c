/*
 * Adapts a caller-supplied list to a RecyclerView, building holders through a ViewHolderFactory
 * and forwarding clicks to an OnItemClickListener. The factory must be set before the RecyclerView
 * asks for view types or holders, since getItemViewType and onCreateViewHolder call it directly.
 * Each click or long click looks up the row position from the view's RecyclerView parent at event
 * time. The list is held by reference, not copied.
 */
package j.b.a.x.dialog.sheet;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import app.logging.AppLog;

public class SheetAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

  private final String tag = getClass().getName();

  private List<T> items;

  public final void setItems(List<T> items) {
    items = items == null ? Collections.<T>emptyList() : items;
    this.items = items;
  }

  public T getItem(int pos) {
    // A negative position, such as the -1 from getPosition, yields null instead of an index error;
    // positions past the end are not checked here.
    return pos >= 0 ? items.get(pos) : null;
  }

  public SheetAdapter(List<T> items) {
    this(items, null);
  }

  public SheetAdapter(List<T> items, OnItemClickListener<T> listener) {
    setItems(items);
    itemListener = listener;
  }

  protected OnItemClickListener<T> itemListener;

  private ViewHolderFactory<T> viewHolderFactory;

  private View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if (itemListener != null) {
        // All rows share this one listener, so the position comes from the clicked view rather
        // than a captured index; positions outside 0 to count−1 are only logged.
        int pos = getPosition(v);
        if (pos >= 0 && pos <= getItemCount() - 1)
          itemListener.onClick(v, pos, getItem(pos));
        else {
          AppLog.logDebugScoped(tag, "获取长按pos的时候，pos有误，pos是" + pos);
        }
      }
    }
  };

  @NonNull
  @Override
  public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // The factory also stores this adapter in the holder, which getLastItem and isLast rely on;
    // initViews runs once per holder, before any bind.
    BaseViewHolder holder = viewHolderFactory.createViewHolder(this, parent, viewType);
    if (holder != null) {
      holder.initViews();
    }
    return holder;
  }

  private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
    @Override
    public boolean onLongClick(View v) {
      if (itemListener != null) {
        int pos = getPosition(v);
        if (pos >= 0 && pos <= getItemCount() - 1)
          return itemListener.onLongClick(v, pos, getItem(pos));
        else {
          AppLog.logDebugScoped(tag, "获取长按pos的时候，pos有误，pos是" + pos);
        }
      }
      return false;
    }
  };

  /**
   * Returns -1 when the view is null or its parent is not a RecyclerView; otherwise returns the
   * adapter position the RecyclerView reports.
   */
  public static int getPosition(@Nullable View provider) {
    if (provider != null) {
      ViewParent parent = provider.getParent();
      if (parent instanceof RecyclerView) {
        return ((RecyclerView) parent).getChildAdapterPosition(provider);
      }
    }
    return -1;
  }

  public void bindClickListeners(BaseViewHolder holder) {
    // Listeners are attached only if an item listener exists when the row is bound and the holder
    // allows clicks.
    if (itemListener != null && holder.isClickable()) {
      holder.itemView.setOnClickListener(clickListener);
      holder.itemView.setOnLongClickListener(longClickListener);
    }
  }

  @Override
  public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
    if (holder == null)
      return;
    holder.bind(items.get(position), Collections.emptyList());
    bindClickListeners(holder);
  }

  @Override
  public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
    if (items != null && !items.isEmpty()) {
      // Payloads reach the holder as diffData; when the list is empty, this falls back to the
      // two-argument bind.
      holder.bind(items.get(position), payloads);
      bindClickListeners(holder);
    } else {
      onBindViewHolder(holder, position);
    }
  }

  @Override
  public int getItemCount() {
    return items == null ? 0 : items.size();
  }


  public void setViewHolderFactory(ViewHolderFactory<T> viewHolderFactory) {
    this.viewHolderFactory = viewHolderFactory;
  }

  @Override
  public int getItemViewType(int position) {
    return viewHolderFactory.getItemType(items.get(position), position);
  }

  public void setItemListener(OnItemClickListener<T> itemListener) {
    this.itemListener = itemListener;
  }

  public void replaceItems(List<? extends T> list) {
    // Clears and refills the held list in place, so the list first passed to setItems changes too.
    items.clear();
    if (list != null && list.size() > 0)
      items.addAll(list);
    notifyDataSetChanged();
  }

}

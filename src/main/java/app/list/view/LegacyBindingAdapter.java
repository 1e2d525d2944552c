/*
 * Deprecated adapter over a plain List of items, built from the same kind of viewType table as
 * BaseItemAdapter. Holders are SimpleViewHolder subclasses created by reflection, either from a
 * constructor taking the binding or, for inner classes, one taking the adapter and the binding;
 * when that fails, the abstract createDefaultHolder decides. setItems replaces the list and
 * redraws everything, and attach events update the holder's attached flag and any AttachListener.
 */
package app.list.view;

import android.content.Context;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.util.List;

//通过类型表反射创建ViewHolder的适配器，已废弃
@Deprecated
public abstract class LegacyBindingAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  public List<T> items;

  public LayoutInflater inflater;

  public SparseArray<Pair<Integer, Class>> viewTypes;

  public LegacyBindingAdapter(Context context) {
    inflater = LayoutInflater.from(context);

    // getTypeTable runs during construction, before subclass fields are initialised; rows follow
    // {viewType, layout id, holder class}, null rows are skipped, and a repeated viewType keeps
    // its last row.
    Object[][] typeTable = getTypeTable();
    if (typeTable != null) {
      viewTypes = new SparseArray<>();
      for (Object[] type : typeTable) {
        if (type == null) continue;
        Pair<Integer, Class> pair = new Pair<>((Integer) type[1], (Class) type[2]);
        viewTypes.put((Integer) type[0], pair);
      }
    }
  }

  public T getItem(int position) {
    // Returns null when no list is set or position is at or past its end, for example position 3
    // with 3 items.
    if (items != null && position < items.size()) {
      return items.get(position);
    }
    return null;
  }

  /**
   * 获取viewType所对应的布局和holder类
   */
  public abstract Object[][] getTypeTable();

  /**
   * 创建指定的ViewHolder
   *
   * @param clazz 指定viewHolder的类
   * @param binding 数据绑定
   * @return ViewHolder
   */
  @SuppressWarnings("unchecked")
  public final RecyclerView.ViewHolder createHolder(Class clazz, ViewDataBinding binding) {
    RecyclerView.ViewHolder viewHolder = null;
    Constructor constructor;

    // Needs a public constructor whose parameter accepts the binding, such as the declared type of
    // a generated subclass. Any failure is swallowed and falls through to the next attempt.
    try {
      // static 静态holder
      constructor = findConstructor(clazz, binding);
      if (!constructor.isAccessible()) {
        constructor.setAccessible(true);
      }
      viewHolder = (RecyclerView.ViewHolder) constructor.newInstance(binding);
    } catch (Exception e) {
    }

    if (viewHolder == null) {
      try {
        // 内部类holder
        constructor = findConstructor(clazz, this, binding);
        if (!constructor.isAccessible()) {
          constructor.setAccessible(true);
        }
        viewHolder = (RecyclerView.ViewHolder) constructor.newInstance(this, binding);
      } catch (Exception e) {
      }
    }

    // Null when neither constructor shape matches or the call throws; onCreateViewHolder then
    // falls back to createDefaultHolder.
    return viewHolder;
  }

  /**
   * The first public constructor of clazz whose parameters accept args in order.
   */
  private static Constructor findConstructor(Class clazz, Object... args) throws NoSuchMethodException {
    for (Constructor constructor : clazz.getConstructors()) {
      Class[] types = constructor.getParameterTypes();
      // Class.isInstance is false for a null argument and for primitive parameter types, so a null
      // binding matches no constructor. Example: with one binding argument, a constructor taking
      // ViewDataBinding fits, while one taking View or two parameters does not.
      boolean fits = types.length == args.length;
      for (int i = 0; fits && i < types.length; i++) {
        fits = types[i].isInstance(args[i]);
      }
      if (fits) {
        return constructor;
      }
    }
    throw new NoSuchMethodException(clazz.getName());
  }

  public void setItems(List<T> items) {
    // The list is kept by reference, so later changes to it need their own notify call.
    this.items = items;
    notifyDataSetChanged();
  }

  @Override public int getItemCount() {
    return items == null ? 0 : items.size();
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    // Only SimpleViewHolder subclasses get their position set and onBind called.
    if (holder instanceof SimpleViewHolder) {
      SimpleViewHolder viewHolder = (SimpleViewHolder) holder;
      viewHolder.position = position;
      viewHolder.onBind(position);
    }
  }

  @CallSuper @NonNull @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
    RecyclerView.ViewHolder holder = null;
    Pair<Integer, Class> entry = viewTypes == null ? null : viewTypes.get(viewType);
    if (entry != null) {
      ViewDataBinding binding =
          DataBindingUtil.inflate(inflater, entry.first, viewGroup, false);
      holder = createHolder(entry.second, binding);
    }
    // createDefaultHolder is abstract here, so each subclass must handle viewTypes missing from
    // the table; its result is returned as is.
    if (holder == null) {
      holder = createDefaultHolder(viewGroup, viewType);
    }
    return holder;
  }

  @CallSuper @Override public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
    super.onViewAttachedToWindow(holder);
    if (holder instanceof SimpleViewHolder) {
      ((SimpleViewHolder) holder).attached = true;
    }

    // 兼容旧adapter和新holder的处理
    if (holder instanceof AttachListener) {
      ((AttachListener) holder).onAttached();
    }
  }

  @CallSuper @Override public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
    super.onViewDetachedFromWindow(holder);
    if (holder instanceof SimpleViewHolder) {
      ((SimpleViewHolder) holder).attached = false;
    }

    // 兼容旧adapter和新holder的处理
    if (holder instanceof AttachListener) {
      ((AttachListener) holder).onDetached();
    }
  }

  public abstract RecyclerView.ViewHolder createDefaultHolder(ViewGroup viewGroup, int viewType);
}

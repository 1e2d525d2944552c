package j.b.a.x.dialog.sheet;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

/**
 * @description item样式设置工厂类
 */
public abstract class ViewHolderFactory<T> {

  /**
   * 创建ViewHolder
   *
   * @param adapter  adapter
   * @param parent   RecyclerView
   * @param viewType 视图类型
   * @return BaseViewHolder
   */
  public final BaseViewHolder createViewHolder(SheetAdapter<T> adapter, @NonNull ViewGroup parent,
                                               int viewType) {
    // Every holder made here gets the adapter, which BaseViewHolder needs for isLast and
    // getLastItem.
    BaseViewHolder holder = newViewHolder(parent, viewType);
    if (holder != null) holder.adapter = adapter;
    return holder;
  }

  /**
   * 返回ViewHolder
   *
   * @param parent   RecyclerView
   * @param viewType viewType
   * @return BaseViewHolder
   */
  public abstract BaseViewHolder newViewHolder(@NonNull ViewGroup parent, int viewType);

  /**
   * 返回当前Item的视图类型
   *
   * @param t        数据
   * @param position 数据下标
   * @return int
   */
  public abstract int getItemType(T t, int position);
}

/*
 * Adapts a ListState to RecyclerView: item count and view types come from the bound ListState, and
 * holders are built from a table that maps each viewType to a layout and a holder class.
 * onCreateViewHolder inflates that layout with data binding and builds the holder by reflection,
 * falling back to createDefaultHolder. The bind and attach callbacks copy position, item and
 * attached state into ItemViewHolder fields before notifying the holder. bindAdapter must be
 * called before the RecyclerView asks for the item count.
 */
package app.list.view;

import android.annotation.SuppressLint;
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

import app.list.ListState;
import app.logging.AppLog;

import java.lang.reflect.Constructor;

/**
 * RecyclerView的列表适配器，数据来自绑定的ListState
 *
 */
public abstract class BaseItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    implements ListItem {

    //inflater 用于将xml文件解析为view tree
    public LayoutInflater inflater;

    //列表数据源，提供元素数量和元素
    public ListState adapter;

    //viewType -> (布局id, holder类)
    public SparseArray<Pair<Integer, Class>> viewTypes;

    //构造器：初始化inflater，并根据类型表建立viewTypes
    public BaseItemAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        // getTypeTable runs inside this superclass constructor, before a subclass's own field
        // initializers, so it must not read subclass instance fields. Each row must hold Integer,
        // Integer, Class in that order or a cast fails here; null rows are skipped, and a repeated
        // viewType keeps the last row.
        Object[][] typeTable = getTypeTable();
        // A null table leaves viewTypes null, and every viewType then goes to createDefaultHolder.
        if (typeTable != null) {
            viewTypes = new SparseArray<>();
            for (Object[] type : typeTable) {
                if (type == null) continue;
                Pair<Integer, Class> pair = new Pair<>((Integer) type[1], (Class) type[2]);
                viewTypes.put((Integer) type[0], pair);
            }
        }
    }

    //类型表，每项为{viewType, 布局id, holder类}，在构造器中调用
    public abstract Object[][] getTypeTable();

    @Override public void bindAdapter(ListState adapter) {
        this.adapter = adapter;
    }

    /**
     * 创建指定的ViewHolder
     * 取holder类的第一个构造函数反射创建，先以(adapter, binding)调用，失败再以(this, adapter, binding)调用
     */
    @SuppressWarnings("unchecked") public final RecyclerView.ViewHolder createHolder(
            Class clazz, ViewDataBinding binding) {
        RecyclerView.ViewHolder viewHolder = null;
        Constructor constructor;
        try {
            // Both attempts use the same first public constructor, so its parameter list decides
            // which one can succeed: (ListState, binding) for a top-level or static holder, or an
            // inner class's enclosing instance followed by (ListState, binding).
            constructor = clazz.getConstructors()[0];
            boolean accessible = constructor.isAccessible();
            constructor.setAccessible(true);
            viewHolder = (RecyclerView.ViewHolder) constructor.newInstance(adapter, binding);
            constructor.setAccessible(accessible);//实例化后恢复accessible
        } catch (Exception e1) {
          AppLog.logErrorWithThrowable("ListItemBaseAdapter", "getViewHolder1", e1);
        }

        if (viewHolder != null) return viewHolder;

        // 内部类holder
        try {
            constructor = clazz.getConstructors()[0];
            boolean accessible = constructor.isAccessible();
            constructor.setAccessible(true);
            viewHolder = (RecyclerView.ViewHolder) constructor.newInstance(this, adapter, binding);
            constructor.setAccessible(accessible);//实例化后恢复accessible
        } catch (Exception e2) {
            AppLog.logErrorWithThrowable("ListItemBaseAdapter", "getViewHolder2", e2);
        }
        // Null when both attempts throw; each failure is logged separately.
        return viewHolder;
    }

    //元素数量直接取自数据源
    @Override public int getItemCount() {
        // Throws if bindAdapter has not been called yet, because adapter is still null.
        return adapter.size();
    }

    //视图类型取自对应元素
    @Override public int getItemViewType(int position) {
        return adapter.getItem(position).getViewType();
    }

    //记录位置和元素，再通知holder绑定
    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                           @SuppressLint("RecyclerView") int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // position and item are set before onBind so the holder's bind code can read them;
            // holders that are not ItemViewHolder are left unbound.
            itemViewHolder.position = position;
            itemViewHolder.item = itemViewHolder.getItem(position);
            itemViewHolder.onBind(position);
        }
    }

    //先按类型表创建holder，失败时交给createDefaultHolder
    @CallSuper @NonNull @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        Pair<Integer, Class> entry = viewTypes == null ? null : viewTypes.get(viewType);
        if (entry != null) {
            // The binding is inflated without attaching to the parent, because RecyclerView
            // attaches the item view itself.
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, entry.first, viewGroup, false);
            holder = createHolder(entry.second, binding);
        }

        // If reflection fails, the inflated binding is dropped and createDefaultHolder builds a
        // fresh holder.
        if (holder == null) {
            holder = createDefaultHolder(viewGroup, viewType);
        }
        // When neither path yields a holder, the viewType is logged and null is returned.
        if (holder == null) {
            AppLog.logError("ListItemBaseAdapter", "viewType:" + viewType);
        }

        return holder;
    }

    //类型表中没有对应项时创建holder，默认返回null
    public RecyclerView.ViewHolder createDefaultHolder(ViewGroup viewGroup, int viewType) {
        return null;
    }

    @CallSuper @Override public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The attached flag is set before onAttached runs, so the listener already sees the new
        // state; detach mirrors this with false.
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).attached = true;
        }
        if (holder instanceof AttachListener) {
            ((AttachListener) holder).onAttached();
        }
    }

    @CallSuper @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).attached = false;
        }
        if (holder instanceof AttachListener) {
            ((AttachListener) holder).onDetached();
        }
    }

    /**
     * Callback for passing an integer event code with any number of extra arguments.
     */
    public interface EventDispatcher {
        /**
         * 事件分发
         *
         * @param event 分发的事件
         * @param args 附加参数
         */
        void dispatch(int event, Object... args);
    }
}

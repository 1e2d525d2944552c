/*
 * Single-layout RecyclerView adapter. onCreateViewHolder inflates layoutId into a
 * RecyclerViewHolder, and onBindViewHolder passes each non-null item to the subclass's bindItem.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class RecyclerListAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    public Context context;
    public LayoutInflater inflater;
    public int layoutId;

    public List<T> items;

    public RecyclerListAdapter(Context context, int layoutId, List<T> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.items = items;

    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // A null item is skipped, so the recycled holder keeps what it showed before.
        if(items.get(position) != null){
            bindItem(holder, items.get(position), position);
        }
        
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RecyclerViewHolder.create(context, parent, layoutId);
    }

    public abstract void bindItem(RecyclerViewHolder viewHolder, T item, int position);

    public void setItems(List<T> items) {
        this.items = items;
        // Swaps the list reference and redraws every row; a null list gives zero rows through
        // getItemCount.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


}

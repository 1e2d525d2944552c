/*
 * Base for single-layout list adapters. getView gets a CommonViewHolder, reusing the one tagged on
 * convertView when present. It passes that holder and the item to the subclass's bindView and
 * returns the holder's root view.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    public Context context;
    public final int layoutId;
    public List<T> items;

    public BaseListAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        // The list is kept by reference, so after changing it callers must call
        // notifyDataSetChanged.
        this.items = items;
        this.layoutId = layoutId;
    }

    public final CommonViewHolder obtainHolder(int position, View convertView, ViewGroup parent){
        return CommonViewHolder.obtain(context, convertView, parent, layoutId, position);
    }
    
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with items when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = obtainHolder(position, convertView, parent);
        bindView(holder, getItem(position), position);
        return holder.getItemView();
    }
    public abstract void bindView(CommonViewHolder holder, T item, int position);
}

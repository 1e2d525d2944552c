/*
 * Row holder for list adapters. It inflates the layout once and stores itself as the root view's
 * tag, so a recycled convertView hands it back. Child lookups are cached by id in a SparseArray,
 * so findViewById runs once per id per row. Setters return this for chaining.
 */
package app.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.ImageLoader2;


public class CommonViewHolder {

    public final SparseArray<View> views;
    public View itemView;

    public int position;

    public CommonViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.position = position;
        views = new SparseArray<View>();
        itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // obtain reads this tag back; putting anything else in the root view's tag breaks that
        // cast.
        itemView.setTag(this);
    }

    public static CommonViewHolder obtain(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        CommonViewHolder holder;
        if (convertView == null) {
            holder = new CommonViewHolder(context, parent, layoutId, position);
        } else {
            holder = (CommonViewHolder) convertView.getTag();
            // A recycled holder keeps its views and cache and only gets the new position, so
            // bindView must reset every view it touches.
            holder.position = position;
        }
        return holder;
    }

    public View getItemView() {
        return itemView;
    }

    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            // A missing id caches null, so each later call repeats the lookup and still returns
            // null.
            views.put(viewId, view);
        }
        // Unchecked cast: a wrong target type fails at the caller's assignment.
        return (T) view;
    }

    public CommonViewHolder setImageUrl(int viewId, String url) {
        // A null url leaves the image untouched, so a recycled row keeps its earlier picture.
        if(url != null) ImageLoader2.load(url, (ImageView) getView(viewId));
        return this;
    }

    public CommonViewHolder setImageVisibility(int viewId, int visibility) {
        ImageView view = getView(viewId);
        if (visibility == View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        } else if (visibility == View.INVISIBLE) {
            view.setVisibility(View.INVISIBLE);
        } else {
            // Any value other than VISIBLE or INVISIBLE becomes GONE.
            view.setVisibility(View.GONE);
        }

        return this;
    }

    public CommonViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

}

/*
 * Builds the one holder type this list handles: view type 31 inflates
 * holder_dynamic_location_layout into a PoiHolder.
 */
package social.dynamic.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.dynamic.holder.PoiHolder;
import app.list.view.ItemViewHolder;
import app.list.view.LoadFooterAdapter;
import social.databinding.LocationItemBinding;

import jalrotro.module.social.R;

public class LocationAdapter extends LoadFooterAdapter {
    public LocationAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder createDefaultHolder(ViewGroup parent, int viewType) {
        // Any other view type leaves holder null, and that null is what createDefaultHolder
        // returns.
        ItemViewHolder holder = null;
        switch (viewType) {
            case 31:
                // 位置视图
                LocationItemBinding binding = DataBindingUtil.inflate(inflater, R.layout.holder_dynamic_location_layout, parent, false);
                holder = new PoiHolder(adapter, binding);
                break;
        }
        return holder;
    }
}

/*
 * Lists one Baidu map PoiInfo as a pickable location; a tap posts SelectPoiForPostEvent with it
 * and closes the screen.
 */
package app.dynamic.holder;

import android.view.View;

import com.baidu.mapapi.search.core.PoiInfo;

import social.databinding.LocationItemBinding;
import app.list.ListState;
import app.list.view.ItemViewHolder;
import app.event.EventBus;

import jalrotro.component.common.activity.BaseLifeActivity;
import jalrotro.module.social.dynamicmh.event.SelectPoiForPostEvent;

public class PoiHolder extends ItemViewHolder<LocationItemBinding> {
    public PoiInfo poiInfo;
    public PoiHolder(ListState listState, LocationItemBinding binding) {
        super(listState, binding);
        binding.getRoot().setOnClickListener(this);
    }

    @Override
    public void onBind(int position) {
        poiInfo = (PoiInfo)getItem(position).getData();
        // name goes into locationAddress and address goes into locationName.
        binding.locationAddress.setText(poiInfo.name);
        binding.locationName.setText(poiInfo.address);
    }

    @Override
    public void onItemClick(View view, int position) {
        super.onItemClick(view, position);
        // The event is posted before the activity finishes; unwrapActivity resolves the activity
        // from this holder's context.
        EventBus.post(new SelectPoiForPostEvent(poiInfo));
        BaseLifeActivity.unwrapActivity(context).finish();
    }
}

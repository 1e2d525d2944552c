/*
 * Lets the user pick a place for a post. NearbyPresenter loads places near the cached location
 * into the list, and the search field narrows them by name. The activity is the presenter's
 * LocationPresenter: it supplies the context, the list view, the GCJ-02 position and the name to
 * search. A SelectPoiForPostEvent closes the screen, and the bus registration made in onCreate is
 * undone in onDestroy.
 */
package jalrotro.module.social.dynamicmh.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mapapi.model.LatLng;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.dynamic.presenter.NearbyPresenter;
import app.event.EventBus;
import app.list.BaseListPresenter2;
import app.list.ListPresenter;
import app.list.ListState;
import app.location.LocationCache;
import social.contract.LocationPresenter;
import social.contract.LocationView;
import social.databinding.LocationSearchLayoutBinding;
import social.dynamic.adapter.LocationAdapter;

import jalrotro.component.common.activity.BaseBindingActivity;
import jalrotro.module.social.R;
import jalrotro.module.social.dynamicmh.event.SelectPoiForPostEvent;

/**
 * Picks the place of a post: the places around the current location, or those matching a typed
 * name. A pick is posted as SelectPoiForPostEvent by the list row and closes this screen.
 */
public class DynamicLocationActivity extends BaseBindingActivity<LocationSearchLayoutBinding> implements LocationPresenter {
    /**
     * Filled through setPresenter; the search button starts it and onDestroy stops it.
     */
    public LocationView presenter;
    public NearbyPresenter nearbyPresenter;
    public ListPresenter listView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dynamic_location_layout;
    }

    @Override
    public void setPresenter(@NonNull LocationView presenter) {
        this.presenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public ListPresenter getListView() {
        // Created lazily the first time it is asked for, then the same instance is returned every
        // time.
        if (listView == null) {
            listView = new BaseListPresenter2(binding.pullToRefreshList, binding.loadWidget) {
            };
        }
        return listView;
    }

    @Override
    public LatLng getLatLng() {
        // Returns the cached position in GCJ-02 coordinates, not a fresh fix.
        return LocationCache.getGcj02LatLng();
    }

    /**
     * The typed name, else the city of the current location; searches are kept per name.
     */
    @Override
    public String getCityName() {
        // Example: "  park " gives "park"; blank input falls back to the cached city, and a
        // missing city gives "".
        String input = binding.locationInput.getText().toString().trim();
        if (!TextUtils.isEmpty(input)) {
            return input;
        }
        String city = LocationCache.getCity();
        return city == null ? "" : city;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding.titleBar.setTitle(getString(R.string.dynamic_location_title));
        nearbyPresenter = new NearbyPresenter(this, this);
        new ListState.ListStateBuilder(this)
                .view(nearbyPresenter)
                .adapter(new LocationAdapter(this))
                .loadMoreEnabled(true)
                .build();
        // Tapping the cover swaps it for the real search field and opens the keyboard.
        binding.searchCoverLayout.setOnClickListener(this::showSearch);
        binding.searchRealClear.setOnClickListener(v -> binding.locationInput.setText(""));
        // Restarting the presenter makes it read getCityName again, so the current input is used.
        binding.searchRealSearch.setOnClickListener(v -> presenter.start());
        binding.locationRefresh.setOnClickListener(v -> locate());
        EventBus.register(this);
        // The first load runs on create, and the refresh button runs the same step again.
        locate();
    }

    private void showSearch(View view) {
        binding.searchCoverLayout.setVisibility(View.GONE);
        binding.searchRealLayout.setVisibility(View.VISIBLE);
        binding.locationInput.requestFocus();
        setSoftInputVisible(true);
    }

    /**
     * Without a location only the tip shows; with one the places around it load.
     */
    public final void locate() {
        if (!LocationCache.hasLocation()) {
            binding.locationTip.setText(R.string.dynamic_location_none_tip);
            binding.locationView.setVisibility(View.VISIBLE);
            return;
        }
        binding.locationView.setVisibility(View.GONE);
        // Reverse geocoding runs only when the cache holds a location.
        nearbyPresenter.startReverseGeocode();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SelectPoiForPostEvent event) {
        // Any SelectPoiForPostEvent closes the screen; no request identity is checked.
        finish();
    }

    @Override
    public void onDestroy() {
        EventBus.unregister(this);
        presenter.stop();
        super.onDestroy();
    }
}

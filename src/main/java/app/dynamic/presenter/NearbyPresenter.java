/*
 * Feeds a paged list of nearby points of interest, using the city and coordinates held by a
 * LocationPresenter page. fetchPage runs a nearby search through a per-city PoiSearchResult cached
 * in poiResults. startReverseGeocode turns the page's coordinates into an address and posts the
 * POIs around it as a non-refresh first page. Both paths wrap their data in DataLoadedResult for
 * ResultConsumer, after which dispatchItems rebuilds the rows. The static locating flag is shared
 * by every instance and gates the geocoder callback; stop releases the geocoder and each cached
 * search.
 */
package app.dynamic.presenter;

import android.content.Context;
import android.widget.Toast;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import io.reactivex.Observable;

import app.list.ListItem;
import app.rx.RxUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import social.contract.LocationPresenter;
import social.contract.LocationView;
import jalrotro.component.common.list.BaseListPresenter;
import jalrotro.module.social.dynamicmh.bean.PoiSearchResult;

public class NearbyPresenter extends BaseListPresenter implements LocationView {
    /**
     * Page that supplies the city name, coordinates, context and list view; the constructor
     * registers this presenter with it.
     */
    public LocationPresenter pageView;

    /**
     * Static, so one flag is shared by all instances; it is set true just before a reverse geocode
     * and cleared when its result arrives.
     */
    public static boolean locating;
    public GeoCoder geoCoder;

    /**
     * Search state keyed by city name, filled lazily by getPoiSearch and released in stop.
     */
    public Map<String, PoiSearchResult> poiResults;

    public static boolean isLocating() {
        return locating;
    }

    public static boolean setLocating(boolean locating) {
        NearbyPresenter.locating = locating;
        return locating;
    }

    @Override
    public int getPageSize() {
        return 20;
    }

    public NearbyPresenter(Context context, LocationPresenter view) {
        super(context, view.getListView());
        this.pageView = view;
        pageView.setPresenter(this);
        poiResults = new HashMap<>();
    }

    @Override
    public void start() {
        // Clearing the flag here means a geocode result still pending from an earlier run is
        // dropped by the callback.
        locating = false;
        setLoading(false);
    }

    @Override
    public void stop() {
        if (geoCoder != null) {
            geoCoder.destroy();
        }

        for (String key : poiResults.keySet()) {
            if (poiResults.get(key) != null) {
                poiResults.get(key).destory();
            }
        }
    }

    @Override
    public void dispatchItems() {
        // Rows are rebuilt from the whole items list each time. Every item becomes view type 31,
        // followed by a load-more footer of type Integer.MAX_VALUE carrying the item count, added
        // only when no footer is showing and more pages are expected. An empty list shows page
        // state 3 instead.
        helper.clearItems();
        if (!items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                ListItem item = new ListItem(31, items.get(i));
                helper.addItem(item);
            }
            if (!helper.isFooterVisible() && shouldLoadMore()) {
                helper.addItem(new ListItem(Integer.MAX_VALUE, items.size()));
            }
            view.reload();
        } else {
            view.refreshPage(3);
        }

    }

    @Override
    public void fetchPage(boolean refresh, final int page, long since, int pageSize) {
        try {

            // The builder calls set page and size on the cached search for the current city before
            // searching. hasMore is true when at least two results arrived, and the next page is
            // page + 1, so page 0 returning 20 results moves on to page 1.
            getPoiSearch(pageView.getCityName()).buildPage(page).buildPageSize(pageSize).searchNearby((city, result) -> {
                // 切换城市之后，离开上个界面的结果不需要显示
                if (city.equals(pageView.getCityName())) {
                    RxUtils.fromCallable(() -> new DataLoadedResult(result, refresh, result.size() >= 2, page + 1))
                            .subscribe(new ResultConsumer(), new ErrorConsumer(refresh));
                }
            });
        } catch (Exception e) {
            // Any exception while starting the search only produces a long toast; no result or
            // error reaches the list.
            Toast.makeText(pageView.getContext(), "检测到手机位置信息关闭，请开启手机位置信息服务。", Toast.LENGTH_LONG).show();
        }
    }


    public void startReverseGeocode() {
        try {
            setLocating(true);
            // 经纬度换地址，获取周围poi信息
            geoCoder = GeoCoder.newInstance();
            geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                    // Results that arrive after start or an earlier callback cleared the flag are
                    // ignored, and the flag is cleared either way below.
                    if (isLocating()) {
                        Observable<List<PoiInfo>> resultLiveData = null;
                        // A null or failed result is turned into an empty list, so dispatchItems
                        // shows the empty state instead of rows.
                        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                            resultLiveData = RxUtils.fromCallable(() -> result.getPoiList());
                        } else {
                            resultLiveData = RxUtils.fromCallable(() -> new ArrayList<PoiInfo>());
                        }

                        // Always delivered as page 1, not a refresh, with no more pages expected.
                        resultLiveData.map(poiListResult -> new DataLoadedResult(poiListResult, false, false, 1))
                                .subscribe(new ResultConsumer(), new ErrorConsumer(false));


                    }
                    setLocating(false);
                }

                @Override
                public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

                }
            });
            ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption().location(pageView.getLatLng());
            geoCoder.reverseGeoCode(reverseGeoCodeOption);
        } catch (Exception e) {
            Toast.makeText(pageView.getContext(), "检测到手机位置信息关闭，请开启手机位置信息服务。", Toast.LENGTH_LONG).show();
        }


    }

    public PoiSearchResult getPoiSearch(String city) {
        // The first request for a city creates its search with page 0, size 20 and the page's
        // current coordinates. Later calls reuse that entry, so it keeps the coordinates captured
        // on first use.
        if (poiResults.get(city) == null) {
            PoiSearchResult newPoiSearch = new PoiSearchResult();
            newPoiSearch.poiSearch = PoiSearch.newInstance();
            newPoiSearch.page = 0;
            newPoiSearch.pageSize = 20;
            newPoiSearch.key = city;
            newPoiSearch.latlng = pageView.getLatLng();
            poiResults.put(city, newPoiSearch);
        }

        return poiResults.get(city);
    }

}

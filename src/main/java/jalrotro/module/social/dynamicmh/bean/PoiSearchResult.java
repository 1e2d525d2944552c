/*
 * Holds the parameters for one paged nearby place search and runs that search on a PoiSearch.
 * buildPage and buildPageSize return this, so calls can be chained. searchNearby sends the
 * keyword, location, page and page size, then reports back through a listener together with the
 * key. destory releases the PoiSearch.
 */
package jalrotro.module.social.dynamicmh.bean;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged nearby search of places around one location, kept per city by NearbyPresenter.
 */
public class PoiSearchResult {
    /**
     * Must be set before searchNearby is called, and is null after destory.
     */
    public PoiSearch poiSearch;
    public int page;
    public int pageSize;
    public String key;
    public LatLng latlng;

    public interface OnPoiResultListener {
        void onResult(String key, List<PoiInfo> result);
    }

    public PoiSearchResult buildPage(int page) {
        this.page = page;
        return this;
    }

    public PoiSearchResult buildPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    /**
     * Searches one page around latlng; a failed search hands back an empty list.
     */
    public void searchNearby(OnPoiResultListener listener) {
        // Each call replaces the PoiSearch result listener with one that forwards to this call's
        // listener.
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                // Never null: an error, a null result or a result with no places all give an empty
                // list.
                List<PoiInfo> list = new ArrayList<>();
                if (poiResult != null && poiResult.error == SearchResult.ERRORNO.NO_ERROR
                        && poiResult.getAllPoi() != null) {
                    list.addAll(poiResult.getAllPoi());
                }
                // The key is passed back so the caller can tell which search answered.
                listener.onResult(key, list);
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
            }
        });
        poiSearch.searchNearby(new PoiNearbySearchOption()
                .keyword(key)
                .location(latlng)
                .pageNum(page)
                .pageCapacity(pageSize));
    }

    public void destory() {
        // A second call does nothing, because the field has already been set to null.
        if (poiSearch != null) {
            poiSearch.destroy();
            poiSearch = null;
        }
    }
}

// Stand-in for the Baidu search SDK's place search (com.baidu.mapapi.search.poi.PoiSearch): a nearby search pages through
// the known places (PoiInfo.knownPlaces) matching the keyword, nearest first, answering on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        if (listener == null || option == null) return false;
        List<PoiInfo> all = PoiInfo.near(option.location, option.keyword);
        int from = Math.min(all.size(), option.pageNum * option.pageCapacity);
        PoiResult result = new PoiResult();
        result.allPoi = new ArrayList<>(all.subList(from, Math.min(all.size(), from + option.pageCapacity)));
        result.error = result.allPoi.isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR;
        OnGetPoiSearchResultListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> l.onGetPoiResult(result));
        return true;
    }

    public void destroy() {
        listener = null;
    }
}

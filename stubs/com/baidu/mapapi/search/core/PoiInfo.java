// Stand-in for the Baidu search SDK's place (com.baidu.mapapi.search.core.PoiInfo). The places the search stand-ins answer
// from are the ones the test or the start command puts in knownPlaces.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PoiInfo {
    public static final List<PoiInfo> knownPlaces = new CopyOnWriteArrayList<>();

    public String name;
    public String address;
    public String city;
    public LatLng location;

    /** Known places whose city or name holds the keyword (all for an empty one), nearest to the point first. */
    public static List<PoiInfo> near(LatLng point, String keyword) {
        List<PoiInfo> list = new ArrayList<>();
        for (PoiInfo p : knownPlaces) {
            if (keyword == null || keyword.isEmpty() || keyword.equals(p.city) || (p.name != null && p.name.contains(keyword))) list.add(p);
        }
        if (point != null) list.sort((x, y) -> Double.compare(DistanceUtil.getDistance(point, x.location), DistanceUtil.getDistance(point, y.location)));
        return list;
    }
}

/*
 * Turns a BDLocation into a map LatLng in GCJ-02 or WGS-84 by reading its coordinate-type string
 * and routing the point through CoordTransform. Each method first calls isValid and returns null
 * for a null or unset fix, and LocationCache relies on that null to clear its converted points.
 */
package app.location.util;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;

import app.location.coords.CoordTransform;

public class LocationConverter {


    public static LatLng toGcj02(BDLocation location) {
        if (LocationConverter.isValid(location)) {
            String coorType = location.getCoorType();
            LatLng latLng;
            // Unrecognised types fall through to the last branch and are treated as WGS-84 input.
            if ("gcj02".equals(coorType)) {
                latLng = new LatLng(location.getLatitude(), location.getLongitude());
            } else if ("wgs84".equals(coorType)) {
                CoordTransform.Point2 point2 = CoordTransform.convertWgs84ToGcj02(new CoordTransform.Point2(location.getLatitude(), location.getLongitude()));
                latLng = new LatLng(point2.getLat(), point2.getLng());
            } else if ("bd09ll".equals(coorType)) {
                CoordTransform.Point2 point2 = CoordTransform.convertBd09ToGcj02(new CoordTransform.Point2(location.getLatitude(), location.getLongitude()));
                latLng = new LatLng(point2.getLat(), point2.getLng());
            } else {
                CoordTransform.Point2 point2 = CoordTransform.convertWgs84ToGcj02(new CoordTransform.Point2(location.getLatitude(), location.getLongitude()));
                latLng = new LatLng(point2.getLat(), point2.getLng());
            }
            return latLng;
        }
        return null;
    }

    public static LatLng toWgs84(BDLocation location) {
        if (LocationConverter.isValid(location)) {
            String coorType = location.getCoorType();
            LatLng latLng;

            // Here the fallback treats unrecognised types as GCJ-02, so the two converters assume
            // different sources for the same unknown type.
            if ("wgs84".equals(coorType)) {
                latLng = new LatLng(location.getLatitude(), location.getLongitude());
            } else if ("gcj02".equals(coorType)) {
                CoordTransform.Point2 point2 = CoordTransform.convertGcj02ToWgs84(new CoordTransform.Point2(location.getLatitude(), location.getLongitude()));
                latLng = new LatLng(point2.getLat(), point2.getLng());
            } else if ("bd09ll".equals(coorType)) {
                // BD-09 reaches WGS-84 in two steps, going through GCJ-02 first.
                CoordTransform.Point2 point2 = CoordTransform.convertBd09ToWgs84(new CoordTransform.Point2(location.getLatitude(), location.getLongitude()));
                latLng = new LatLng(point2.getLat(), point2.getLng());
            } else {
                CoordTransform.Point2 point2 = CoordTransform.convertGcj02ToWgs84(new CoordTransform.Point2(location.getLatitude(), location.getLongitude()));
                latLng = new LatLng(point2.getLat(), point2.getLng());
            }
            return latLng;
        }
        return null;
    }


    /**
     * Copies the coordinates as they are, with no datum change.
     */
    public static LatLng toLatLng(BDLocation location) {
        return LocationConverter.isValid(location) ? new LatLng(location.getLatitude(), location.getLongitude()) : null;
    }

    /**
     * Double.MIN_VALUE, the smallest positive double, marks an unset coordinate here; any other
     * value, including 0.0, counts as valid.
     */
    public static boolean isValid(BDLocation location) {
        return location != null && location.getLatitude() != Double.MIN_VALUE && location.getLongitude() != Double.MIN_VALUE;
    }

}

/*
 * Converts points between WGS-84, GCJ-02 and BD-09 latitude/longitude. The WGS-84 to GCJ-02 shift
 * is the core: latOffset and lonOffset sum the eight transform helpers into metre-scale offsets,
 * and wgs84ToGcj02 scales these to degrees on an ellipsoid. GCJ-02 to WGS-84 reuses that forward
 * shift, BD-09 to GCJ-02 is a separate polar correction, and BD-09 to WGS-84 chains the two.
 */
package app.location.coords;

public class CoordTransform {

    /**
     * EARTH_R and EE act as the ellipsoid's semi-major axis in metres and its eccentricity squared
     * when offsets are scaled to degrees; the MIN/MAX values bound the box tested by isOutOfChina.
     */
    public static double EARTH_R = 6378245.0;
    public static double MAXLNG = 137.8347;
    public static double EE = 0.00669342162296594323;
    public static double MINLAT = 0.8293;
    public static double MINLNG = 72.004;
    public static double MAXLAT = 55.8271;


    /**
     * Mutable latitude/longitude pair; the no-argument constructor leaves both at 0.0 until they
     * are filled in.
     */
    public static class Point2 {
        public double lat, lng;

        public Point2(double lat, double lng) {
            this.lat = lat;
            this.lng = lng;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

        public Point2() {
        }
    }

    public static final double transformLatBase(double x, double y) {
        return -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
    }


    public static final double transformLatSin6(double x, double y) {
        return (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
    }

    public static final double transformLatSinY(double x, double y) {
        return (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
    }

    public static final double transformLatSinY12(double x, double y) {
        return (160.0 * Math.sin(y / 12.0 * Math.PI) + 320.0 *Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
    }

    public static final double transformLonBase(double x, double y) {
        return 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
    }

    public static final double transformLonSin6(double x, double y) {
        return (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
    }

    public static final double transformLonSinX(double x, double y) {
        return (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x /3.0* Math.PI)) * 2.0 / 3.0;
    }

    public static final double transformLonSinX12(double x, double y) {
        return (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
    }

    public static  Point2 convertWgs84ToGcj02( Point2 point){
        return wgs84ToGcj02(point.lat, point.lng);
    }

    /**
     * Callers pass the longitude offset as offx and the latitude offset as offy, both measured
     * from 105 and 35 degrees; for example (lng 116.4, lat 39.9) gives offx 11.4 and offy 4.9.
     */
    public static double latOffset(double offx, double offy) {
        return transformLatBase(offx, offy)
                +  transformLatSin6(offx, offy)
                +  transformLatSinY(offx, offy)
                +   transformLatSinY12(offx, offy);
    }

    public static double lonOffset(double offx, double offy) {
        return transformLonBase(offx, offy)
                + transformLonSin6(offx, offy)
                + transformLonSinX(offx, offy)
                +  transformLonSinX12(offx, offy);
    }

    /**
     * Points outside this rectangle come back unchanged from wgs84ToGcj02, and therefore also from
     * gcj02ToWgs84, because the forward shift is then zero.
     */
    public static boolean isOutOfChina(double lat, double lng) {
        if (lng < MINLNG || lng > MAXLNG)
            return true;
        if (lat < MINLAT || lat > MAXLAT)
            return true;
        return false;
    }

    public static  Point2 convertBd09ToGcj02(Point2 point){
        return bd09ToGCJ(point.lat, point.lng);
    }

    /**
     * Removes the fixed 0.0065/0.006 degree shift, then shrinks the radius and turns the angle by
     * small sinusoidal terms before converting the polar form back to longitude and latitude.
     */
    public static  Point2 bd09ToGCJ(double bdLat, double bdLon) {
        Point2 point = new Point2();
        double x = bdLon - 0.0065;
        double y = bdLat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
        point.lng = z * Math.cos(theta);
        point.lat = z * Math.sin(theta);
        return point;
    }


    public static  Point2 convertBd09ToWgs84(Point2 point){
        Point2 cord = convertBd09ToGcj02(point);
        return  gcj02ToWgs84(cord.lat, cord.lng);
    }

    public static Point2 convertGcj02ToWgs84( Point2 point){
         return   gcj02ToWgs84(point.lat, point.lng);
    }

    /**
     * Single-step inverse: the forward shift is measured at the GCJ-02 point itself and then
     * subtracted. If wgs84ToGcj02 moves that point by +0.002 latitude, the result is lat - 0.002,
     * so accuracy depends on the shift changing little over that distance.
     */
    public static Point2 gcj02ToWgs84(double lat, double lng) {
        /**
         *
         * 火星坐标系 (GCJ-02) to 84 。<br>
         * <br>
         * 将 GCJ-02 坐标转换成 GPS 坐标<br>
         *
         * */

        Point2 gps = wgs84ToGcj02(lat, lng);
        double lng2 = gps.lng - lng;
        double lat2 = gps.lat - lat;
        Point2 point = new Point2();
        point.lat = lat - lat2;
        point.lng = lng - lng2;
        return point;

    }

    public static Point2 wgs84ToGcj02(double lat, double lng) {
        Point2  point = new Point2();
        if (isOutOfChina(lat, lng)) {
            point.lat = lat;
            point.lng= lng;
            return point;
        }

        double dlat = latOffset(lng - 105.0, lat - 35.0);
        double dlng = lonOffset(lng - 105.0, lat - 35.0);
        double radlat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radlat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Dividing by the meridian radius a(1-e²)/(1-e²sin²φ)^1.5 and the parallel radius
        // a·cosφ/√(1-e²sin²φ) turns the metre offsets into degrees of latitude and longitude.
        dlat = (dlat * 180.0) / ((EARTH_R * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dlng = (dlng * 180.0) / (EARTH_R / sqrtMagic * Math.cos(radlat) * Math.PI);
        point.lat = lat + dlat;
        point.lng  = lng +dlng;
        return point;

    }
}

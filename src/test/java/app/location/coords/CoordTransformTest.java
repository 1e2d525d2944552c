/*
 * Checks CoordTransform's conversions. WGS-84 to GCJ-02 and back must return within 1e-5 degrees.
 * BD-09 to GCJ-02 must match fixed expected values. Points outside the area the shift applies to
 * must come back unchanged.
 */
package app.location.coords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

/** The GCJ-02 / WGS-84 rules that "locate me" rests on. */
public class CoordTransformTest {

    @Test
    public void gcjRoundTripStaysWithinAMetreInsideChina() {
        CoordTransform.Point2 gcj = CoordTransform.wgs84ToGcj02(39.9087, 116.3975);
        // With delta 1e-5 this proves the forward shift moves latitude by more than that, so the
        // round-trip test does not pass trivially.
        assertNotEquals(39.9087, gcj.lat, 1e-5);
        CoordTransform.Point2 back = CoordTransform.gcj02ToWgs84(gcj.lat, gcj.lng);
        assertEquals(39.9087, back.lat, 1e-5);
        assertEquals(116.3975, back.lng, 1e-5);
    }

    @Test
    public void aBaiduFixComesBackAsTheGcjPointItWasMadeFrom() {
        // Tian'anmen as Baidu gives it, and the GCJ-02 point the published BD-09 inverse gives
        CoordTransform.Point2 gcj = CoordTransform.convertBd09ToGcj02(new CoordTransform.Point2(39.915, 116.404));
        assertEquals(39.90865673957631, gcj.lat, 1e-7);
        assertEquals(116.39762729119315, gcj.lng, 1e-7);
    }

    @Test
    public void pointsOutsideTheBoxPassThrough() {
        CoordTransform.Point2 p = CoordTransform.wgs84ToGcj02(48.8566, 2.3522);
        assertEquals(48.8566, p.lat, 0);
        assertEquals(2.3522, p.lng, 0);
    }
}

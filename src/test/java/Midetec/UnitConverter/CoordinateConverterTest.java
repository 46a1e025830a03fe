/*
 * Checks CoordinateConverter's conversions between latitude/longitude, Web Mercator, UTM,
 * earth-centred Cartesian coordinates and datum shifts, plus AngleUtil's azimuth. Most tests
 * convert one point near Pattaya one way and back, comparing against fixed expected numbers. Metre
 * results are held to 0.01 or 0.001, and degrees to 1e-7 or 1e-9.
 */
package Midetec.UnitConverter;

import static Midetec.UnitConverter.GsUCEnum.GsDatum.Indian1975;
import static Midetec.UnitConverter.GsUCEnum.GsDatum.WGS84;
import static Midetec.UnitConverter.GsUCEnum.GsTransformationFactor.L7017;
import static Midetec.UnitConverter.GsUCEnum.GsTransformationFactor.L7018;
import static Midetec.UnitConverter.GsUCEnum.GsTransformationFactor.OPP_L7017;
import static Midetec.UnitConverter.GsUCEnum.GsTransformationFactor.OPP_L7018;
import static org.junit.Assert.assertEquals;

import Midetec.UnitAdapter.Cartesian;
import Midetec.UnitAdapter.GCS;
import Midetec.UnitAdapter.Transform;
import Midetec.UnitAdapter.UTM;
import Midetec.UnitAdapter.WebMercator;

import org.junit.Test;

public class CoordinateConverterTest {
	/**
	 * E and N are the WGS84 zone-47 easting and northing of LAT and LON, as the UTM test asserts.
	 */
	static final double LAT = 12.9276, LON = 100.8825, E = 704233.17, N = 1429880.11;

	@Test
	public void webMercatorFollowsTheClosedFormulasBothWays() {
		WebMercator w = CoordinateConverter.LLT2WebMercator(LAT, LON);
		// X is the radius 6378137 m times the longitude in radians, so 100.8825° (1.76074 rad)
		// gives about 11.23 million m. Y uses ln tan(pi/4 + lat/2).
		assertEquals(6378137 * Math.toRadians(LON), w.X, 0.001);
		assertEquals(6378137 * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(LAT) / 2)), w.Y, 0.001);
		GCS back = CoordinateConverter.WebMercator2LL(w.X, w.Y);
		assertEquals(LAT, back.Latitude, 1e-9);
		assertEquals(LON, back.Longitude, 1e-9);
	}

	@Test
	public void pattayaIsUtm47NorthBothWays() {
		// Zones are six degrees wide from 180°W: (100.8825 + 180) / 6 = 46.8 falls in zone 47, and
		// (-75.5 + 180) / 6 = 17.4 falls in zone 18.
		assertEquals(47, CoordinateConverter.Zone(GsUCEnum.GsLongtitudeDirection.East, LON));
		assertEquals(18, CoordinateConverter.Zone(GsUCEnum.GsLongtitudeDirection.West, -75.5));
		UTM u = CoordinateConverter.LL2UTM(WGS84, LAT, LON, 47);
		assertEquals(E, u.Easting, 0.01);
		assertEquals(N, u.Northing, 0.01);
		GCS g = CoordinateConverter.UTM2LL(WGS84, E, N, 47);
		assertEquals(LAT, g.Latitude, 1e-7);
		assertEquals(LON, g.Longitude, 1e-7);
	}

	@Test
	public void cartesianCoordinatesBothWays() {
		Cartesian c = CoordinateConverter.LL2Cartesian(WGS84, LAT, LON);
		assertEquals(-1173839.0215, c.X, 0.001);
		assertEquals(6105702.3280, c.Y, 0.001);
		assertEquals(1417599.7337, c.Z, 0.001);
		// A height of 100 m pushes the point outward along the ellipsoid normal, so each component
		// grows in magnitude. Cartesian2LL and CalcHeight must then recover the latitude, the
		// longitude and the 100 m.
		c = CoordinateConverter.LL2CartesianWithHeight(WGS84, LAT, LON, 100);
		assertEquals(-1173857.4225, c.X, 0.001);
		assertEquals(6105798.0406, c.Y, 0.001);
		assertEquals(1417622.1057, c.Z, 0.001);
		GCS g = CoordinateConverter.Cartesian2LL(WGS84, c.X, c.Y, c.Z);
		assertEquals(LAT, g.Latitude, 1e-9);
		assertEquals(LON, g.Longitude, 1e-9);
		assertEquals(100, CoordinateConverter.CalcHeight(WGS84, c.X, c.Y, c.Z), 0.001);
		// Repeats the round trip with negative latitude and western longitudes, so the inverse is
		// checked outside the first quadrant.
		for (double lon : new double[] { -75.5, -120.25 }) {
			c = CoordinateConverter.LL2Cartesian(WGS84, -LAT, lon);
			g = CoordinateConverter.Cartesian2LL(WGS84, c.X, c.Y, c.Z);
			assertEquals(-LAT, g.Latitude, 1e-9);
			assertEquals(lon, g.Longitude, 1e-9);
		}
		// c is still the last loop point here. Applying OPP_L7017 and then L7017 must return it to
		// 1e-6 m, so the two factor sets undo each other.
		Transform t = CoordinateConverter.Transform(c.X, c.Y, c.Z, OPP_L7017);
		t = CoordinateConverter.Transform(t.NewX, t.NewY, t.NewZ, L7017);
		assertEquals(c.X, t.NewX, 1e-6);
		assertEquals(c.Y, t.NewY, 1e-6);
		assertEquals(c.Z, t.NewZ, 1e-6);
	}

	@Test
	public void utmShiftsBetweenDatumsAndZones() {
		// WGS84 to Indian 1975 by the L7018 shift (204.5, 837.9, 294.8 m)
		UTM i = CoordinateConverter.UTM2UTM(WGS84, E, N, 47, Indian1975, 47, OPP_L7018);
		// Going to Indian 1975 moves the point by about +332.6 m in easting and -302.8 m in
		// northing.
		assertEquals(704565.776, i.Easting, 0.01);
		assertEquals(1429577.300, i.Northing, 0.01);
		// The overload that takes a height of 0 gives the same easting and also reports the height
		// in the target datum.
		UTM h = CoordinateConverter.UTM2UTM(WGS84, E, N, 47, 0, Indian1975, 47, OPP_L7018);
		assertEquals(i.Easting, h.Easting, 0.001);
		assertEquals(21.202, h.Height, 0.01);
		// L7018 applied to the shifted point must land back on E and N.
		UTM w = CoordinateConverter.UTM2UTM(Indian1975, i.Easting, i.Northing, 47, WGS84, 47, L7018);
		assertEquals(E, w.Easting, 0.01);
		assertEquals(N, w.Northing, 0.01);
		GCS g = CoordinateConverter.UTM2LL(WGS84, E, N, 47, Indian1975, 47, OPP_L7018);
		assertEquals(12.9258664, g.Latitude, 1e-7);
		assertEquals(100.8858088, g.Longitude, 1e-7);
		// Zone 48 is centred on 105°E, about 447 km east of the point, so its easting drops to
		// roughly 500000 - 447000.
		UTM z48 = CoordinateConverter.UTM2UTM(WGS84, E, N, 47, WGS84, 48);
		assertEquals(53014.953, z48.Easting, 0.01);
		assertEquals(1432727.032, z48.Northing, 0.01);
	}

	@Test
	public void azimuthIsClockwiseFromNorth() {
		// Equal first and third arguments with the second below the fourth give 0, and the swapped
		// case gives 180. Two identical points return -999.
		assertEquals(0, AngleUtil.Azimuth(1, 1, 1, 5), 1e-9);
		assertEquals(180, AngleUtil.Azimuth(1, 5, 1, 1), 1e-9);
		assertEquals(-999, AngleUtil.Azimuth(1, 1, 1, 1), 0);
	}
}

// Stand-in for the ArcGIS Runtime SDK for Android (com.esri.*): buffers points and projects points and paths through proj4j.
package com.esri.core.geometry;

import org.locationtech.proj4j.CoordinateTransform;
import org.locationtech.proj4j.CoordinateTransformFactory;
import org.locationtech.proj4j.ProjCoordinate;

public class GeometryEngine {
	private static final int CIRCLE_VERTICES = 72;

	/**
	 * This stub buffers only points and ignores unit, taking distance in coordinate units, while
	 * the SDK buffers any geometry and converts the distance from the given unit.
	 */
	public static Polygon buffer(Geometry geometry, SpatialReference spatialReference, double distance, Unit unit) {
		Point centre = (Point) geometry;
		Polygon circle = new Polygon();
		circle.startPath(centre.getX() + distance, centre.getY());
		for (int i = 1; i <= CIRCLE_VERTICES; i++) {
			double angle = 2 * Math.PI * i / CIRCLE_VERTICES;
			circle.lineTo(centre.getX() + distance * Math.cos(angle), centre.getY() + distance * Math.sin(angle));
		}
		circle.spatialReference = spatialReference;
		return circle;
	}

	public static Geometry project(Geometry geometry, SpatialReference from, SpatialReference to) {
		CoordinateTransform transform = new CoordinateTransformFactory().createTransform(from.crs(), to.crs());
		Geometry result;
		if (geometry instanceof Point) {
			result = project(transform, (Point) geometry);
		} else {
			MultiPath source = (MultiPath) geometry;
			MultiPath target = source instanceof Polygon ? new Polygon() : new Polyline();
			for (int i = 0; i < source.getPointCount(); i++) {
				Point p = project(transform, source.getPoint(i));
				if (source.starts.contains(i))
					target.startPath(p.getX(), p.getY());
				else
					target.lineTo(p.getX(), p.getY());
			}
			result = target;
		}
		result.spatialReference = to;
		return result;
	}

	private static Point project(CoordinateTransform transform, Point point) {
		ProjCoordinate out = transform.transform(new ProjCoordinate(point.getX(), point.getY()), new ProjCoordinate());
		return new Point(out.x, out.y);
	}
}

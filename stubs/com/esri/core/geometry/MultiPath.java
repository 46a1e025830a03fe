// Stand-in for the ArcGIS Runtime SDK for Android (com.esri.*): vertices in paths, shared by polylines and polygons.
package com.esri.core.geometry;

import java.util.ArrayList;

public abstract class MultiPath extends Geometry {
	final ArrayList<Point> points = new ArrayList<Point>();
	final ArrayList<Integer> starts = new ArrayList<Integer>();

	public void startPath(double x, double y) {
		starts.add(points.size());
		lineTo(x, y);
	}

	public void lineTo(double x, double y) {
		points.add(new Point(x, y));
	}

	public Point getPoint(int index) {
		return points.get(index);
	}

	public int getPointCount() {
		return points.size();
	}

	@Override
	public void queryEnvelope(Envelope envelope) {
		double xmin = Double.MAX_VALUE, ymin = Double.MAX_VALUE, xmax = -Double.MAX_VALUE, ymax = -Double.MAX_VALUE;
		for (Point p : points) {
			xmin = Math.min(xmin, p.getX());
			ymin = Math.min(ymin, p.getY());
			xmax = Math.max(xmax, p.getX());
			ymax = Math.max(ymax, p.getY());
		}
		// With no points this sets min above max (MAX_VALUE against -MAX_VALUE), whereas the
		// ArcGIS SDK leaves the envelope empty.
		envelope.set(xmin, ymin, xmax, ymax);
	}
}

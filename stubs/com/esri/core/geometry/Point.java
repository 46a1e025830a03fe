// Stand-in for the ArcGIS Runtime SDK for Android (com.esri.*): a point in map units.
package com.esri.core.geometry;

public class Point extends Geometry {
	private final double x;
	private final double y;

	public Point(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	@Override
	public void queryEnvelope(Envelope envelope) {
		envelope.set(x, y, x, y);
	}
}

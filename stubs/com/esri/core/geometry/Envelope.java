// Stand-in for the ArcGIS Runtime SDK for Android (com.esri.*): an axis-aligned rectangle in map units.
package com.esri.core.geometry;

public class Envelope extends Geometry {
	private double xmin, ymin, xmax, ymax;

	void set(double xmin, double ymin, double xmax, double ymax) {
		this.xmin = xmin;
		this.ymin = ymin;
		this.xmax = xmax;
		this.ymax = ymax;
	}

	public double getXMin() {
		return xmin;
	}

	public double getYMin() {
		return ymin;
	}

	public double getXMax() {
		return xmax;
	}

	public double getYMax() {
		return ymax;
	}

	@Override
	public void queryEnvelope(Envelope envelope) {
		envelope.set(xmin, ymin, xmax, ymax);
	}
}

// Stand-in for the ArcGIS Runtime SDK for Android (com.esri.*): the features a query returned.
package com.esri.core.map;

public class FeatureSet {
	private final Graphic[] graphics;

	public FeatureSet(Graphic[] graphics) {
		this.graphics = graphics;
	}

	public Graphic[] getGraphics() {
		return graphics;
	}
}

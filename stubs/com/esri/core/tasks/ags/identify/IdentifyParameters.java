// Stand-in for the ArcGIS Runtime SDK for Android (com.esri.*): what an identify asks of a map service.
package com.esri.core.tasks.ags.identify;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.SpatialReference;

import java.util.Map;

public class IdentifyParameters {
	Geometry geometry;
	Envelope mapExtent;
	SpatialReference spatialReference;
	int[] layers;
	int mapWidth;
	int mapHeight;
	int dpi;
	int tolerance;
	Map<String, String> layerDefs;

	public void setGeometry(Geometry geometry) {
		this.geometry = geometry;
	}

	public void setMapExtent(Envelope mapExtent) {
		this.mapExtent = mapExtent;
	}

	public void setSpatialReference(SpatialReference spatialReference) {
		this.spatialReference = spatialReference;
	}

	public void setLayers(int[] layers) {
		this.layers = layers;
	}

	public void setMapWidth(int mapWidth) {
		this.mapWidth = mapWidth;
	}

	public void setMapHeight(int mapHeight) {
		this.mapHeight = mapHeight;
	}

	public void setDPI(int dpi) {
		this.dpi = dpi;
	}

	public void setTolerance(int tolerance) {
		this.tolerance = tolerance;
	}

	public void setLayerDefs(Map<String, String> layerDefs) {
		this.layerDefs = layerDefs;
	}
}

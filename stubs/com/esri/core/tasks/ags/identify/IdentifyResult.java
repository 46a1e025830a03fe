// Stand-in for the ArcGIS Runtime SDK for Android (com.esri.*): one feature an identify found.
package com.esri.core.tasks.ags.identify;

import com.esri.core.geometry.Geometry;

import java.util.Map;

public class IdentifyResult {
	private final Map<String, Object> attributes;
	private final Geometry geometry;
	private final String displayFieldName;

	IdentifyResult(Map<String, Object> attributes, Geometry geometry, String displayFieldName) {
		this.attributes = attributes;
		this.geometry = geometry;
		this.displayFieldName = displayFieldName;
	}

	public Map<String, Object> getAttributes() {
		return attributes;
	}

	public Geometry getGeometry() {
		return geometry;
	}

	public String getDisplayFieldName() {
		return displayFieldName;
	}
}

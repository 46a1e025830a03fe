// Stand-in for the ArcGIS Runtime SDK for Android (com.esri.*): what a route solve asks for.
package com.esri.core.tasks.na;

import com.esri.core.geometry.SpatialReference;

public class RouteParameters {
	NAFeaturesAsFeature stops;
	SpatialReference outSpatialReference;
	String directionsLanguage;

	RouteParameters() {
	}

	public void setStops(NAFeaturesAsFeature stops) {
		this.stops = stops;
	}

	public void setOutSpatialReference(SpatialReference outSpatialReference) {
		this.outSpatialReference = outSpatialReference;
	}

	public void setDirectionsLanguage(String directionsLanguage) {
		this.directionsLanguage = directionsLanguage;
	}
}

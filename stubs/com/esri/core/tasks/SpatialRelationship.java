// Stand-in for the ArcGIS Runtime SDK for Android (com.esri.*): how a query geometry must relate to the features.
package com.esri.core.tasks;

public enum SpatialRelationship {
	/**
	 * Only INTERSECTS exists here; the ArcGIS enum also has CONTAINS, WITHIN, TOUCHES and other
	 * relations.
	 */
	INTERSECTS("esriSpatialRelIntersects");

	public final String restName;

	SpatialRelationship(String restName) {
		this.restName = restName;
	}
}

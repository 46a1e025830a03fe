// Stand-in for the ArcGIS Runtime SDK for Android (com.esri.*): what a query asks of a map service layer.
package com.esri.core.tasks.ags.query;

import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.tasks.SpatialRelationship;

public class Query {
	String where;
	Geometry geometry;
	SpatialRelationship spatialRelationship;
	boolean returnGeometry = true;
	String[] outFields;
	SpatialReference outSpatialReference;

	public void setWhere(String where) {
		this.where = where;
	}

	public void setGeometry(Geometry geometry) {
		this.geometry = geometry;
	}

	public void setSpatialRelationship(SpatialRelationship spatialRelationship) {
		this.spatialRelationship = spatialRelationship;
	}

	public void setReturnGeometry(boolean returnGeometry) {
		this.returnGeometry = returnGeometry;
	}

	public void setOutFields(String[] outFields) {
		this.outFields = outFields;
	}

	public void setOutSpatialReference(SpatialReference outSpatialReference) {
		this.outSpatialReference = outSpatialReference;
	}
}

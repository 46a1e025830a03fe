// Stand-in for the ArcGIS Runtime SDK for Android (com.esri.*): base of the geometries; carries the spatial reference it is known to be in.
package com.esri.core.geometry;

public abstract class Geometry {
	SpatialReference spatialReference;

	public abstract void queryEnvelope(Envelope envelope);
}

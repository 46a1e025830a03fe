// Stand-in for the ArcGIS Runtime SDK for Android (com.esri.*): geometries to and from ArcGIS REST JSON.
package com.esri.core.geometry;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GeometryJson {
	private GeometryJson() {
	}

	public static void put(Map<String, String> params, Geometry geometry, String srName) throws JSONException {
		params.put("geometry", toJson(geometry).toString());
		params.put("geometryType", geometry instanceof Point ? "esriGeometryPoint"
				: geometry instanceof Polyline ? "esriGeometryPolyline"
				: geometry instanceof Polygon ? "esriGeometryPolygon" : "esriGeometryEnvelope");
		if (geometry.spatialReference != null)
			params.put(srName, String.valueOf(geometry.spatialReference.getID()));
	}

	public static JSONObject toJson(Geometry geometry) throws JSONException {
		JSONObject json = new JSONObject();
		if (geometry instanceof Point) {
			json.put("x", ((Point) geometry).getX()).put("y", ((Point) geometry).getY());
		} else if (geometry instanceof Envelope) {
			Envelope e = (Envelope) geometry;
			json.put("xmin", e.getXMin()).put("ymin", e.getYMin()).put("xmax", e.getXMax()).put("ymax", e.getYMax());
		} else {
			MultiPath multiPath = (MultiPath) geometry;
			JSONArray paths = new JSONArray();
			JSONArray path = null;
			for (int i = 0; i < multiPath.getPointCount(); i++) {
				if (multiPath.starts.contains(i))
					paths.put(path = new JSONArray());
				path.put(new JSONArray().put(multiPath.getPoint(i).getX()).put(multiPath.getPoint(i).getY()));
			}
			json.put(geometry instanceof Polygon ? "rings" : "paths", paths);
		}
		if (geometry.spatialReference != null)
			json.put("spatialReference", new JSONObject().put("wkid", geometry.spatialReference.getID()));
		return json;
	}

	public static Geometry fromJson(JSONObject json, SpatialReference spatialReference) throws JSONException {
		if (json == null)
			return null;
		Geometry geometry;
		if (json.has("x")) {
			geometry = new Point(json.getDouble("x"), json.getDouble("y"));
		} else if (json.has("xmin")) {
			Envelope envelope = new Envelope();
			envelope.set(json.getDouble("xmin"), json.getDouble("ymin"), json.getDouble("xmax"), json.getDouble("ymax"));
			geometry = envelope;
		} else {
			MultiPath multiPath = json.has("rings") ? new Polygon() : new Polyline();
			JSONArray paths = json.has("rings") ? json.getJSONArray("rings") : json.getJSONArray("paths");
			for (int i = 0; i < paths.length(); i++) {
				JSONArray path = paths.getJSONArray(i);
				for (int j = 0; j < path.length(); j++) {
					JSONArray xy = path.getJSONArray(j);
					if (j == 0)
						multiPath.startPath(xy.getDouble(0), xy.getDouble(1));
					else
						multiPath.lineTo(xy.getDouble(0), xy.getDouble(1));
				}
			}
			geometry = multiPath;
		}
		JSONObject reference = json.optJSONObject("spatialReference");
		geometry.spatialReference = reference != null ? SpatialReference.create(reference.getInt("wkid")) : spatialReference;
		return geometry;
	}
}

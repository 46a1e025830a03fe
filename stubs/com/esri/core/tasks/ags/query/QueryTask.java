// Stand-in for the ArcGIS Runtime SDK for Android (com.esri.*): runs a query on a map service layer (GET <layer>/query).
package com.esri.core.tasks.ags.query;

import com.esri.core.geometry.GeometryJson;
import com.esri.core.io.Rest;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.FeatureSet;
import com.esri.core.map.Graphic;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;

public class QueryTask {
	private final String url;

	/**
	 * The credentials are ignored in this stub, while the SDK's query task uses them for secured
	 * services.
	 */
	public QueryTask(String url, UserCredentials credentials) {
		this.url = url;
	}

	public FeatureSet execute(Query query) throws Exception {
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (query.where != null)
			params.put("where", query.where);
		if (query.geometry != null)
			GeometryJson.put(params, query.geometry, "inSR");
		if (query.spatialRelationship != null)
			params.put("spatialRel", query.spatialRelationship.restName);
		if (query.outFields != null)
			params.put("outFields", String.join(",", query.outFields));
		params.put("returnGeometry", String.valueOf(query.returnGeometry));
		if (query.outSpatialReference != null)
			params.put("outSR", String.valueOf(query.outSpatialReference.getID()));
		JSONArray features = Rest.get(url + "/query", params).getJSONArray("features");
		Graphic[] graphics = new Graphic[features.length()];
		for (int i = 0; i < graphics.length; i++)
			graphics[i] = Rest.graphic(features.getJSONObject(i), query.outSpatialReference);
		return new FeatureSet(graphics);
	}
}

// Stand-in for the ArcGIS Runtime SDK for Android (com.esri.*): identifies features of a map service (GET <service>/identify).
package com.esri.core.tasks.ags.identify;

import com.esri.core.geometry.GeometryJson;
import com.esri.core.io.Rest;
import com.esri.core.io.UserCredentials;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

public class IdentifyTask {
	private final String url;

	public IdentifyTask(String url) {
		this.url = url;
	}

	/**
	 * The credentials are dropped here, while the SDK's task sends them with each request to a
	 * secured service.
	 */
	public IdentifyTask(String url, UserCredentials credentials) {
		this(url);
	}

	public IdentifyResult[] execute(IdentifyParameters parameters) throws Exception {
		Map<String, String> params = new LinkedHashMap<String, String>();
		GeometryJson.put(params, parameters.geometry, "sr");
		if (parameters.spatialReference != null)
			params.put("sr", String.valueOf(parameters.spatialReference.getID()));
		if (parameters.layers != null)
			params.put("layers", "all:" + Arrays.stream(parameters.layers).mapToObj(String::valueOf).collect(Collectors.joining(",")));
		if (parameters.layerDefs != null)
			params.put("layerDefs", parameters.layerDefs.entrySet().stream()
					.map(def -> def.getKey() + ":" + def.getValue()).collect(Collectors.joining(";")));
		params.put("tolerance", String.valueOf(parameters.tolerance));
		if (parameters.mapExtent != null)
			params.put("mapExtent", parameters.mapExtent.getXMin() + "," + parameters.mapExtent.getYMin() + ","
					+ parameters.mapExtent.getXMax() + "," + parameters.mapExtent.getYMax());
		params.put("imageDisplay", parameters.mapWidth + "," + parameters.mapHeight + "," + parameters.dpi);
		params.put("returnGeometry", "true");
		JSONArray results = Rest.get(url + "/identify", params).getJSONArray("results");
		IdentifyResult[] found = new IdentifyResult[results.length()];
		for (int i = 0; i < found.length; i++) {
			JSONObject result = results.getJSONObject(i);
			found[i] = new IdentifyResult(Rest.attributes(result.optJSONObject("attributes")),
					GeometryJson.fromJson(result.optJSONObject("geometry"), parameters.spatialReference),
					result.optString("displayFieldName"));
		}
		return found;
	}
}

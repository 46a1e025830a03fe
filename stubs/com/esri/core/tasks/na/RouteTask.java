// Stand-in for the ArcGIS Runtime SDK for Android (com.esri.*): solves a route on a network service (GET <route>/solve).
package com.esri.core.tasks.na;

import com.esri.core.geometry.GeometryJson;
import com.esri.core.io.Rest;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.Graphic;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RouteTask {
	private final String url;

	private RouteTask(String url) {
		this.url = url;
	}

	/**
	 * The credentials are ignored here, while the SDK's online route task uses them for a secured
	 * service.
	 */
	public static RouteTask createOnlineRouteTask(String url, UserCredentials credentials) {
		return new RouteTask(url);
	}

	/**
	 * This stub makes no request and returns empty parameters, while the SDK reads the default
	 * parameters from the route service.
	 */
	public RouteParameters retrieveDefaultRouteTaskParameters() {
		return new RouteParameters();
	}

	public RouteResult solve(RouteParameters parameters) throws Exception {
		JSONArray stops = new JSONArray();
		for (Graphic stop : parameters.stops.features)
			stops.put(new JSONObject().put("geometry", GeometryJson.toJson(stop.getGeometry())));
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("stops", new JSONObject().put("features", stops).toString());
		if (parameters.outSpatialReference != null)
			params.put("outSR", String.valueOf(parameters.outSpatialReference.getID()));
		params.put("returnDirections", "true");
		params.put("returnRoutes", "true");
		if (parameters.directionsLanguage != null)
			params.put("directionsLanguage", parameters.directionsLanguage);
		params.put("directionsLengthUnits", "esriNAUKilometers");
		JSONObject reply = Rest.get(url + "/solve", params);
		JSONArray routes = reply.getJSONObject("routes").getJSONArray("features");
		JSONArray directions = reply.getJSONArray("directions");
		List<Route> solved = new ArrayList<Route>();
		for (int i = 0; i < routes.length(); i++) {
			JSONArray steps = directions.getJSONObject(i).getJSONArray("features");
			List<RouteDirection> routeDirections = new ArrayList<RouteDirection>();
			for (int j = 0; j < steps.length(); j++) {
				JSONObject step = steps.getJSONObject(j);
				JSONObject attributes = step.getJSONObject("attributes");
				routeDirections.add(new RouteDirection(attributes.getString("text"), attributes.getDouble("length"),
						attributes.getDouble("time"), RouteManeuverType.fromRestName(attributes.optString("maneuverType")),
						GeometryJson.fromJson(step.optJSONObject("geometry"), parameters.outSpatialReference)));
			}
			solved.add(new Route(Rest.graphic(routes.getJSONObject(i), parameters.outSpatialReference), routeDirections));
		}
		return new RouteResult(solved);
	}
}

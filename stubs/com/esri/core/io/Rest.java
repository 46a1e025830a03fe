// Stand-in for the ArcGIS Runtime SDK for Android (com.esri.*): GET requests to ArcGIS REST services and reading their features.
package com.esri.core.io;

import com.esri.core.geometry.GeometryJson;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.map.Graphic;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class Rest {
	private Rest() {
	}

	public static JSONObject get(String url, Map<String, String> params) throws Exception {
		StringBuilder address = new StringBuilder(url).append("?f=json");
		for (Map.Entry<String, String> param : params.entrySet())
			address.append('&').append(param.getKey()).append('=').append(URLEncoder.encode(param.getValue(), StandardCharsets.UTF_8));
		HttpURLConnection connection = (HttpURLConnection) new URL(address.toString()).openConnection();
		try {
			if (connection.getResponseCode() >= 400)
				throw new Exception("HTTP " + connection.getResponseCode() + " from " + url);
			InputStream in = connection.getInputStream();
			JSONObject reply = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			if (reply.has("error"))
				throw new Exception(reply.getJSONObject("error").optString("message") + " from " + url);
			return reply;
		} finally {
			connection.disconnect();
		}
	}

	public static Map<String, Object> attributes(JSONObject json) throws JSONException {
		Map<String, Object> attributes = new HashMap<String, Object>();
		if (json != null) {
			for (Iterator<String> keys = json.keys(); keys.hasNext();) {
				String key = keys.next();
				attributes.put(key, json.isNull(key) ? null : json.get(key));
			}
		}
		return attributes;
	}

	public static Graphic graphic(JSONObject feature, SpatialReference spatialReference) throws JSONException {
		return new Graphic(GeometryJson.fromJson(feature.optJSONObject("geometry"), spatialReference), null,
				attributes(feature.optJSONObject("attributes")));
	}
}

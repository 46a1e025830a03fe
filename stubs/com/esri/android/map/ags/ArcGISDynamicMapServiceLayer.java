// Stand-in for the ArcGIS Runtime SDK for Android (com.esri.*): a dynamic map service layer and its sub-layers, read from its description.
package com.esri.android.map.ags;

import com.esri.android.map.Layer;
import com.esri.core.io.UserCredentials;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The credentials are ignored in this stub, while the SDK's layer uses them to reach secured
 * services.
 */
public class ArcGISDynamicMapServiceLayer extends Layer {
	private final int[] visibleLayers;
	private ArcGISLayerInfo[] layers = new ArcGISLayerInfo[0];

	public ArcGISDynamicMapServiceLayer(String url, int[] visibleLayers) {
		super(url);
		this.visibleLayers = visibleLayers;
	}

	public ArcGISDynamicMapServiceLayer(String url, int[] visibleLayers, UserCredentials credentials) {
		this(url, visibleLayers);
	}

	public ArcGISLayerInfo[] getLayers() {
		return layers;
	}

	@Override
	protected void onLoaded(JSONObject description) throws JSONException {
		JSONArray list = description.getJSONArray("layers");
		int count = 0;
		for (int i = 0; i < list.length(); i++)
			count = Math.max(count, list.getJSONObject(i).getInt("id") + 1);
		ArcGISLayerInfo[] infos = new ArcGISLayerInfo[count];
		for (int i = 0; i < list.length(); i++) {
			JSONObject layer = list.getJSONObject(i);
			int id = layer.getInt("id");
			boolean visible = layer.optBoolean("defaultVisibility", true);
			if (visibleLayers != null) {
				visible = false;
				for (int shown : visibleLayers)
					visible |= shown == id;
			}
			infos[id] = new ArcGISLayerInfo(layer.getString("name"), visible);
		}
		layers = infos;
	}
}

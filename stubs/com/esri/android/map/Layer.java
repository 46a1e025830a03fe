// Stand-in for the ArcGIS Runtime SDK for Android (com.esri.*): a layer of the map: its service address, visibility and opacity.
package com.esri.android.map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Layer {
	private final String url;
	private boolean visible = true;
	private float opacity = 1;

	protected Layer(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setOpacity(float opacity) {
		this.opacity = opacity;
	}

	protected void onLoaded(JSONObject description) throws JSONException {
	}
}

// Stand-in for the ArcGIS Runtime SDK for Android (com.esri.*): a sub-layer of a dynamic map service and whether it is shown.
package com.esri.android.map.ags;

public class ArcGISLayerInfo {
	private final String name;
	private boolean visible;

	ArcGISLayerInfo(String name, boolean visible) {
		this.name = name;
		this.visible = visible;
	}

	public String getName() {
		return name;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}

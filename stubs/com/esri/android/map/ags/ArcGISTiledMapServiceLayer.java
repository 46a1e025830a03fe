// Stand-in for the ArcGIS Runtime SDK for Android (com.esri.*): a tiled map service layer (loads its description; draws no tiles).
package com.esri.android.map.ags;

import com.esri.android.map.Layer;
import com.esri.core.io.UserCredentials;

public class ArcGISTiledMapServiceLayer extends Layer {
	public ArcGISTiledMapServiceLayer(String url) {
		super(url);
	}

	public ArcGISTiledMapServiceLayer(String url, UserCredentials credentials) {
		super(url);
	}
}

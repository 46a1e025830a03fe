// Stand-in for the ArcGIS Runtime SDK for Android (com.esri.*): the stops handed to the route service as features.
package com.esri.core.tasks.na;

import com.esri.core.map.Graphic;

public class NAFeaturesAsFeature {
	Graphic[] features;

	public void setFeatures(Graphic[] features) {
		this.features = features;
	}

	/**
	 * The flag is ignored here, whereas in the ArcGIS SDK it sends the stops in compressed form.
	 */
	public void setCompressedRequest(boolean compressed) {
		// requests are plain GETs here
	}
}

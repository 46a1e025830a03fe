// Stand-in for the ArcGIS Runtime SDK for Android (com.esri.*): hears whether a service layer of the map loaded.
package com.esri.android.map.event;

public interface OnStatusChangedListener {
	enum STATUS {
		LAYER_LOADED, LAYER_LOADING_FAILED
	}

	void onStatusChanged(Object source, STATUS status);
}

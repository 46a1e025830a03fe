// Stand-in for the ArcGIS Runtime SDK for Android (com.esri.*): hears a drag that pans the map.
package com.esri.android.map.event;

public interface OnPanListener {
	void prePointerMove(float fromx, float fromy, float tox, float toy);

	void postPointerMove(float fromx, float fromy, float tox, float toy);

	void prePointerUp(float fromx, float fromy, float tox, float toy);

	void postPointerUp(float fromx, float fromy, float tox, float toy);
}

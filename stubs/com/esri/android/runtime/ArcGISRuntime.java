// Stand-in for the ArcGIS Runtime SDK for Android (com.esri.*): records the app's client id (no licence is made).
package com.esri.android.runtime;

public class ArcGISRuntime {
	private static String clientId;

	public static void setClientId(String id) {
		clientId = id;
	}
}

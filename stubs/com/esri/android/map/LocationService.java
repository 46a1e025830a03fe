// Stand-in for the ArcGIS Runtime SDK for Android (com.esri.*): the device location from Android's LocationManager, also in map units.
package com.esri.android.map;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;

/**
 * Unlike the SDK's location service, this one draws no location symbol on the map; it only keeps
 * the latest fix, forwards it to the listener and can pan the map.
 */
public class LocationService {
	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };
	private final MapView map;
	private final LocationManager manager;
	private LocationListener listener;
	private Location location;
	private boolean autoPan;

	private final LocationListener updates = new LocationListener() {
		@Override
		public void onLocationChanged(Location fix) {
			location = fix;
			if (autoPan)
				map.centerAt(getPoint(), true);
			if (listener != null)
				listener.onLocationChanged(fix);
		}

		@Override
		public void onProviderEnabled(String provider) {
			if (listener != null)
				listener.onProviderEnabled(provider);
		}

		@Override
		public void onProviderDisabled(String provider) {
			if (listener != null)
				listener.onProviderDisabled(provider);
		}
	};

	LocationService(MapView map) {
		this.map = map;
		manager = (LocationManager) map.getContext().getSystemService(Context.LOCATION_SERVICE);
	}

	public void setLocationListener(LocationListener listener) {
		this.listener = listener;
	}

	public void start() {
		for (String provider : PROVIDERS) {
			if (manager.getAllProviders().contains(provider))
				manager.requestLocationUpdates(provider, 0, 0, updates, Looper.getMainLooper());
		}
	}

	public void stop() {
		manager.removeUpdates(updates);
	}

	public void setAutoPan(boolean autoPan) {
		this.autoPan = autoPan;
	}

	public void setAccuracyCircleOn(boolean on) {
		// nothing is drawn on the map
	}

	public Location getLocation() {
		if (location != null)
			return location;
		for (String provider : PROVIDERS) {
			Location last = manager.getLastKnownLocation(provider);
			if (last != null)
				return last;
		}
		return null;
	}

	public Point getPoint() {
		Location fix = getLocation();
		if (fix == null)
			return null;
		return (Point) GeometryEngine.project(new Point(fix.getLongitude(), fix.getLatitude()),
				SpatialReference.create(4326), map.getSpatialReference());
	}
}

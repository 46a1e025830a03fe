// Stand-in for the mixare library (org.mixare.lib): a point of interest in the AR view.
package org.mixare.lib.marker;

import android.location.Location;

public interface Marker {

	double getLatitude();

	double getLongitude();

	/** places the marker relative to the device at the given location */
	void update(Location curGPSFix);

	void setDistance(double distance);
}

/*
 * Mirrors a location provider's enabled state onto a CheckBox, checking it when the provider is
 * enabled and unchecking it when disabled; location and status updates are ignored.
 */
package garrerix.pattaya;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.widget.CheckBox;

class MyLocationListener implements LocationListener{
	CheckBox checkbox;
	public MyLocationListener(CheckBox checkbox){
		this.checkbox = checkbox;
	}
	@Override
	public void onLocationChanged(Location location) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		checkbox.setChecked(false);
	}

	@Override
	public void onProviderEnabled(String provider) {
		checkbox.setChecked(true);
	}
}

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
	public void onStatusChanged(String s, int i, Bundle bundle) {
		
	}

	@Override
	public void onProviderDisabled(String s) {
		checkbox.setChecked(false);
	}

	@Override
	public void onProviderEnabled(String s) {
		checkbox.setChecked(true);
	}
}

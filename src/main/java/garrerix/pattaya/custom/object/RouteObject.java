/*
 * Holds one route step: its text, symbol resource, coordinates and distance, formatted once at
 * construction with at most two fraction digits and later suffixed with the km string resource.
 */
package garrerix.pattaya.custom.object;

import android.content.Context;

import garrerix.pattaya.R;

import java.text.DecimalFormat;

public class RouteObject {
	String text;
	String dist;
	int symbolResource; 
	double lat;
	double lon;
	Context context;
	int index;
	public RouteObject(Context context,double dis, String text,
			int symbolResource,double lat,double lon) {
		// Uses the default pattern of the default locale, so grouping applies; e.g. 1234.567
		// becomes 1,234.57 in an English locale.
		DecimalFormat df = new DecimalFormat(); 
		df.setMaximumFractionDigits(2);
		this.dist = df.format(dis);
		this.text = text;
		this.symbolResource = symbolResource;
		this.lat = lat;
		this.lon = lon;
		this.context = context;
	}

	public String getText() {
		return text;
	}

	public int getSymbolResource() {
		return symbolResource;
	}

	public String getDistance() {
		return dist+context.getResources().getString(R.string.km);
	}
	
	public Double getLat() {
		return lat;
	}
	
	public Double getLon() {
		return lon;
	}
}

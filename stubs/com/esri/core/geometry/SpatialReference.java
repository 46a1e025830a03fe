// Stand-in for the ArcGIS Runtime SDK for Android (com.esri.*): a spatial reference by wkid, as a proj4 coordinate system.
package com.esri.core.geometry;

import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateReferenceSystem;

public class SpatialReference {
	private final int wkid;

	private SpatialReference(int wkid) {
		this.wkid = wkid;
	}

	public static SpatialReference create(int wkid) {
		return new SpatialReference(wkid);
	}

	public int getID() {
		return wkid;
	}

	CoordinateReferenceSystem crs() {
		String parameters;
		// Only these wkids are known here and any other throws, while the SDK's spatial references
		// cover many more systems.
		if (wkid == 102100 || wkid == 3857)
			parameters = "+proj=merc +a=6378137 +b=6378137 +lat_ts=0 +lon_0=0 +x_0=0 +y_0=0 +k=1 +units=m +nadgrids=@null +no_defs";
		else if (wkid == 4326)
			parameters = "+proj=longlat +datum=WGS84 +no_defs";
		else if (wkid > 32600 && wkid <= 32660)
			parameters = "+proj=utm +zone=" + (wkid - 32600) + " +datum=WGS84 +units=m +no_defs";
		else
			throw new IllegalArgumentException("Unknown wkid " + wkid);
		return new CRSFactory().createFromParameters("wkid" + wkid, parameters);
	}
}

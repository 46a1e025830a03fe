// Stand-in for the ArcGIS Runtime SDK for Android (com.esri.*): a marker drawn as a picture.
package com.esri.core.symbol;

import android.graphics.drawable.Drawable;

public class PictureMarkerSymbol extends Symbol {
	private final Drawable drawable;

	public PictureMarkerSymbol(Drawable drawable) {
		this.drawable = drawable;
	}
}

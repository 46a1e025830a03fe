// Stand-in for the ArcGIS Runtime SDK for Android (com.esri.*): an area fill colour with an outline.
package com.esri.core.symbol;

public class SimpleFillSymbol extends Symbol {
	private final int color;
	private SimpleLineSymbol outline;

	public SimpleFillSymbol(int color) {
		this.color = color;
	}

	public void setOutline(SimpleLineSymbol outline) {
		this.outline = outline;
	}
}

// Stand-in for the ArcGIS Runtime SDK for Android (com.esri.*): a stop of a route.
package com.esri.core.tasks.na;

import com.esri.core.geometry.Point;
import com.esri.core.map.Graphic;

public class StopGraphic extends Graphic {
	public StopGraphic(Point point) {
		super(point, null);
	}
}

// Stand-in for the ArcGIS Runtime SDK for Android (com.esri.*): a solved route, its line and its directions.
package com.esri.core.tasks.na;

import com.esri.core.map.Graphic;

import java.util.List;

public class Route {
	private final Graphic routeGraphic;
	private final List<RouteDirection> directions;

	Route(Graphic routeGraphic, List<RouteDirection> directions) {
		this.routeGraphic = routeGraphic;
		this.directions = directions;
	}

	public Graphic getRouteGraphic() {
		return routeGraphic;
	}

	public List<RouteDirection> getRoutingDirections() {
		return directions;
	}
}

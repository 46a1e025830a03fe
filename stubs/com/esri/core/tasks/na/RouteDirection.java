// Stand-in for the ArcGIS Runtime SDK for Android (com.esri.*): one step of a route's directions.
package com.esri.core.tasks.na;

import com.esri.core.geometry.Geometry;

public class RouteDirection {
	private final String text;
	private final double length;
	private final double minutes;
	private final RouteManeuverType maneuver;
	private final Geometry geometry;

	RouteDirection(String text, double length, double minutes, RouteManeuverType maneuver, Geometry geometry) {
		this.text = text;
		this.length = length;
		this.minutes = minutes;
		this.maneuver = maneuver;
		this.geometry = geometry;
	}

	public String getText() {
		return text;
	}

	public double getLength() {
		return length;
	}

	public double getMinutes() {
		return minutes;
	}

	public RouteManeuverType getManeuver() {
		return maneuver;
	}

	public Geometry getGeometry() {
		return geometry;
	}
}

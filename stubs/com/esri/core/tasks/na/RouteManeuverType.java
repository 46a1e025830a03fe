// Stand-in for the ArcGIS Runtime SDK for Android (com.esri.*): the kind of a route direction, read from its esriDMT name.
package com.esri.core.tasks.na;

public enum RouteManeuverType {
	BEAR_LEFT, BEAR_RIGHT, DEPART, DOOR_PASSAGE, ELEVATOR, END_OF_FERRY, ESCALATOR, FERRY, FORK_CENTER,
	FORK_LEFT, FORK_RIGHT, HIGHWAY_CHANGE, HIGHWAY_MERGE, PEDESTRIAN_RAMP, RAMP_LEFT, RAMP_RIGHT, ROUNDABOUT,
	SHARP_LEFT, SHARP_RIGHT, STAIRS, STOP, STRAIGHT, TRIP_ITEM, TURN_LEFT, TURN_LEFT_LEFT, TURN_LEFT_RIGHT,
	TURN_RIGHT, TURN_RIGHT_LEFT, TURN_RIGHT_RIGHT, UNKNOWN, U_TURN;

	static RouteManeuverType fromRestName(String restName) {
		for (RouteManeuverType type : values()) {
			StringBuilder name = new StringBuilder("esriDMT");
			for (String word : type.name().split("_"))
				name.append(word.charAt(0)).append(word.substring(1).toLowerCase());
			if (name.toString().equals(restName))
				return type;
		}
		return UNKNOWN;
	}
}

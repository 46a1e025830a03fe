/*
 * Builds a fixed lookup from each route maneuver type to the drawable resource id that pictures
 * it, filled once in the constructor so that navigation code can fetch an icon with get.
 */
package garrerix.pattaya;

import com.esri.core.tasks.na.RouteManeuverType;

import java.util.HashMap;

public class HashMapRouteManeuver extends HashMap<RouteManeuverType, Integer> {
	
	public HashMapRouteManeuver() {
		// Fallback icon shared by every type with no picture of its own: door passage, elevator,
		// escalator, pedestrian ramp, trip item, the four double turns and UNKNOWN.
		int value = R.drawable.icon;
		put(RouteManeuverType.BEAR_LEFT,R.drawable.bear_left);
		put(RouteManeuverType.BEAR_RIGHT,R.drawable.bear_right);
		put(RouteManeuverType.DEPART,R.drawable.ic_start);	
		put(RouteManeuverType.DOOR_PASSAGE,value);	
		put(RouteManeuverType.ELEVATOR,value);	
		put(RouteManeuverType.END_OF_FERRY,R.drawable.end_of_ferry);	
		put(RouteManeuverType.ESCALATOR,value);	
		put(RouteManeuverType.FERRY,R.drawable.take_ferry);	
		put(RouteManeuverType.FORK_CENTER,R.drawable.take_center_fork);	
		put(RouteManeuverType.FORK_LEFT,R.drawable.take_fork_left);	
		put(RouteManeuverType.FORK_RIGHT,R.drawable.take_fork_right);	
		put(RouteManeuverType.HIGHWAY_CHANGE,R.drawable.highway_change);	
		put(RouteManeuverType.HIGHWAY_MERGE,R.drawable.merge_onto_highway);	
		put(RouteManeuverType.PEDESTRIAN_RAMP,value);	
		put(RouteManeuverType.RAMP_LEFT,R.drawable.take_ramp_left);	
		put(RouteManeuverType.RAMP_RIGHT,R.drawable.take_ramp_right);	
		put(RouteManeuverType.ROUNDABOUT,R.drawable.round_about);	
		put(RouteManeuverType.SHARP_LEFT,R.drawable.turn_sharp_left);	
		put(RouteManeuverType.SHARP_RIGHT,R.drawable.turn_sharp_right);	
		// STAIRS reuses the straight arrow, so it draws the same as STRAIGHT.
		put(RouteManeuverType.STAIRS,R.drawable.straight_arrow);	
		put(RouteManeuverType.STOP,R.drawable.ic_destination);	
		put(RouteManeuverType.STRAIGHT,R.drawable.straight_arrow);	
		put(RouteManeuverType.TRIP_ITEM,value);	
		put(RouteManeuverType.TURN_LEFT,R.drawable.turn_left);	
		put(RouteManeuverType.TURN_LEFT_LEFT,value);	
		put(RouteManeuverType.TURN_LEFT_RIGHT,value);	
		put(RouteManeuverType.TURN_RIGHT,R.drawable.turn_right);	
		put(RouteManeuverType.TURN_RIGHT_LEFT,value);	
		put(RouteManeuverType.TURN_RIGHT_RIGHT,value);	
		put(RouteManeuverType.UNKNOWN,value);
		put(RouteManeuverType.U_TURN,R.drawable.u_turn);	
	}


	/**
	 * Only narrows the return type to Integer; a key never put above gives null, which throws if a
	 * caller unboxes it into an int.
	 */
	@Override
	public Integer get(Object key){
		return super.get(key);
	}
	
}
